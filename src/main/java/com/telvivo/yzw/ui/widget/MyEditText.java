/*
 * EditText that removes a fixed set of characters from every edit and shows a toast for each one
 * removed, while keeping any android:maxLength limit declared in XML. All constructors lead into
 * addListener, which reads maxLength from the attributes and installs the filter chain.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telvivo.yzw.utils.AlertUtil;

public class MyEditText extends EditText {
	
	/**
	 * -1 means no limit; only values above 0 add a LengthFilter.
	 */
	private int maxLength = -1;
	private Context mContext;
	
	public MyEditText(Context context) {
		super(context);
		mContext = context;
		addListener(null);
	}
	
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		addListener(attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		addListener(attrs);
	}
	
	private void addListener(AttributeSet attrs){
		
		
		if(attrs != null){
			// Read again here because setFilters below replaces every installed filter, including
			// the length filter TextView built from this same attribute.
			maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);
		}
		
		InputFilter i = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Rebuilds the inserted text one char at a time, keeping every char not listed
				// below. Example: inserting 'a', a listed char and 'b' (start 0, end 3) yields
				// "ab" and one toast.
				StringBuffer sb = new StringBuffer();
				for (int j = start; j < end; j++) {
					char chr = source.charAt(j);
					switch (chr) {
					case '\uD83C':
					case '\uD83D':
					case '\u274C':
					case '\u2615':
					case '\u26BD':
					case '\u2753':
					case '\u2728':
					case '\u2B50':
					case '\u26A1':
					case '\u2601':
					case '\u2B55':
					case '\u26C4':
						// also drop the following char (surrogate pair / variation selector)
						if (chr == '\uD83C' || chr == '\uD83D' || (j + 1 < end && source.charAt(j + 1) == '\uFE0F'))
							j++;
						// One toast per removed character, so a paste holding several listed chars
						// shows several toasts.
						AlertUtil.showToast(mContext, "特殊字符，无法输入!");
						break;
					default:
						sb.append(chr);
						break;
					}
				}
				// When nothing was removed, the spans are copied onto a new copy so styled input
				// keeps its styling; otherwise plain text comes back without spans, as in the "ab"
				// case, where 2 differs from 3.
				if (source instanceof Spanned && sb.length() == end - start) {
					SpannableString sp = new SpannableString(sb);
					TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
					return sp;
				} else {
					return sb;
				}
			}
		};
		
		// The character filter runs first, so the length limit counts the text after filtering.
		if(maxLength > 0)
			setFilters(new InputFilter[]{i, new InputFilter.LengthFilter(maxLength)});
		else
			setFilters(new InputFilter[]{i});
	}
}
