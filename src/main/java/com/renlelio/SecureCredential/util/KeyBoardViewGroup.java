/*
 * Builds a 3×4 keypad: ten digit buttons in a random order, then two buttons with fixed labels.
 * init creates the buttons. onFinishInflate caches them in mButtons and derives every cell size
 * from the first button. onMeasure reports the grid size, and onLayout places the buttons row by
 * row at the bottom of the view. mButtons and the size fields are set only in onFinishInflate, so
 * layout and measure depend on it having run first.
 */
package com.renlelio.SecureCredential.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class KeyBoardViewGroup extends ViewGroup {
	private static final int COLUMNS = 3;
	private static final int ROWS = 4;
	private static final int NUM_BUTTON = 12;
	private int mWidth;
	private int mHeight;
	private int mButtonWidth;
	private int mButtonHeight;
	private int mWidthInc;
	private int mHeightInc;
	private int mPaddingLeft;
	private int mPaddingRight;
	private int mPaddingTop;
	private int mPaddingBottom;
	/**
	 * Children in add order: indices 0–9 are the digits and 10–11 the fixed-label keys. onLayout
	 * reads them left to right, top to bottom, so the bottom row is digit 9 followed by the two
	 * fixed keys.
	 */
	private View mButtons[] = new View[NUM_BUTTON];
	private Context mContext;

	public KeyBoardViewGroup(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public KeyBoardViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		// tempArray is a permutation of 0–9, and button i shows element i, so the digit positions
		// change with every instance.
		List<Integer> tempArray = randomNumber(10);
		Button sl1 = new Button(mContext);
		sl1.setGravity(Gravity.CENTER);
		sl1.setText(String.valueOf(tempArray.get(0)));
		// Raises the text to the default size plus 10 px; the two fixed-label keys keep the
		// default size.
		sl1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sl1.getTextSize() + 10);
		addView(sl1);

		Button sl2 = new Button(mContext);
		sl2.setText(String.valueOf(tempArray.get(1)));
		sl2.setGravity(Gravity.CENTER);
		sl2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sl2.getTextSize() + 10);
		addView(sl2);

		Button sl3 = new Button(mContext);
		sl3.setText(String.valueOf(tempArray.get(2)));
		sl3.setTextSize(TypedValue.COMPLEX_UNIT_PX, sl3.getTextSize() + 10);
		addView(sl3);

		Button sl4 = new Button(mContext);
		sl4.setText(String.valueOf(tempArray.get(3)));
		sl4.setTextSize(TypedValue.COMPLEX_UNIT_PX, sl4.getTextSize() + 10);
		addView(sl4);

		Button sl5 = new Button(mContext);
		sl5.setText(String.valueOf(tempArray.get(4)));
		sl5.setTextSize(TypedValue.COMPLEX_UNIT_PX, sl5.getTextSize() + 10);
		addView(sl5);

		Button sl6 = new Button(mContext);
		sl6.setText(String.valueOf(tempArray.get(5)));
		sl6.setTextSize(TypedValue.COMPLEX_UNIT_PX, sl6.getTextSize() + 10);
		addView(sl6);

		Button sl7 = new Button(mContext);
		sl7.setText(String.valueOf(tempArray.get(6)));
		sl7.setTextSize(TypedValue.COMPLEX_UNIT_PX, sl7.getTextSize() + 10);
		addView(sl7);

		Button sl8 = new Button(mContext);
		sl8.setText(String.valueOf(tempArray.get(7)));
		sl8.setTextSize(TypedValue.COMPLEX_UNIT_PX, sl8.getTextSize() + 10);
		addView(sl8);

		Button sl9 = new Button(mContext);
		sl9.setText(String.valueOf(tempArray.get(8)));
		sl9.setTextSize(TypedValue.COMPLEX_UNIT_PX, sl9.getTextSize() + 10);
		addView(sl9);

		Button sl10 = new Button(mContext);
		sl10.setText(String.valueOf(tempArray.get(9)));
		sl10.setTextSize(TypedValue.COMPLEX_UNIT_PX, sl10.getTextSize() + 10);
		addView(sl10);

		Button sl11 = new Button(mContext);
		// The last two keys get fixed labels and no digit value.
		sl11.setText("\ufffd\u02f8\ufffd");
		addView(sl11);

		Button sl12 = new Button(mContext);
		sl12.setText("\ufffd\ufffd\ufffd");
		addView(sl12);
	}
 
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View[] tempArray = mButtons;
		for (int i = 0; i < NUM_BUTTON; i++) {
			tempArray[i] = this.getChildAt(i);
			// measure(0, 0) passes UNSPECIFIED specs, so each button reports its natural size.
			tempArray[i].measure(0, 0);
		}
		View tempView = tempArray[0];
		// Every cell takes the first button's size, widened by 30 px.
		mButtonWidth = tempView.getMeasuredWidth()+30;
		mButtonHeight = tempView.getMeasuredHeight();

		mPaddingLeft = this.getPaddingLeft();
		mPaddingRight = this.getPaddingRight();
		mPaddingTop = this.getPaddingTop();
		mPaddingBottom = this.getPaddingBottom();

		// The group's own padding is added around every cell, not once around the grid. Example: a
		// button 100 px wide with 10 px left and right padding gives 120 px per column and an
		// mWidth of 360.
		mWidthInc = mButtonWidth + mPaddingLeft + mPaddingRight;
		mHeightInc = mButtonHeight + mPaddingTop + mPaddingBottom;

		mWidth = mWidthInc * COLUMNS;
		mHeight = mHeightInc * ROWS;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View[] tempArray = mButtons;
		int count = 0;
		int startXPos;
		int startYPos;
		// Puts the spare height above the grid so the keypad sits at the bottom. Example: a height
		// of 600 and an mHeight of 480 start the first row at 120 + paddingTop. If the view is
		// shorter than the grid, extraSpace is negative and the top rows start above it.
		int extraSpace = (b - t - mHeight);
		startYPos = extraSpace + mPaddingTop;
		for (int i = 0; i < ROWS; i++) {
			startXPos = mPaddingLeft;
			for (int j = 0; j < COLUMNS; j++) {
				tempArray[count].layout(startXPos, startYPos, startXPos + mButtonWidth, startYPos + mButtonHeight);
				startXPos += mWidthInc;
				count++;
			}
			startYPos += mHeightInc;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// resolveSize gives mWidth when the spec is UNSPECIFIED, the smaller of mWidth and the
		// spec size under AT_MOST, and the spec size under EXACTLY.
		int width = resolveSize(mWidth, widthMeasureSpec);
		int height = resolveSize(mHeight, heightMeasureSpec);
		this.setMeasuredDimension(width, height);
	}

	/**
	 * Draws values in [0, total) until it holds 10 distinct ones. total must be at least 10 or the
	 * loop never ends; with total 10 the result is a full permutation of 0–9.
	 */
	protected List<Integer> randomNumber(int total) {
		List<Integer> tmpArray = new ArrayList<Integer>();
		SecureRandom random = new SecureRandom();
		outer: do {
			int num = random.nextInt(total);
			for (int i = 0; i < tmpArray.size(); i++) {
				if (num == tmpArray.get(i)) {
					// A repeated draw jumps to the loop condition without adding, so duplicates
					// are discarded and redrawn.
					continue outer;
				}
			}
			tmpArray.add(num);
		} while (tmpArray.size() != 10);

		return tmpArray;
	}
}
