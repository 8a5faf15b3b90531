/*
 * Shows one important-notice row with its title and time in a RelativeLayout that inflates its own
 * layout into itself. All three constructors end in the three-argument one, which builds the
 * children and starts both texts empty. setData then fills them from the entity.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.HomeImportantNoticeEntity;

public class HomeImprotantNoticeView extends RelativeLayout {

	// 默认构造函数
	public HomeImprotantNoticeView(Context context) {
		this(context, null);
	}

	// 带属性的构造函数
	public HomeImprotantNoticeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private TextView mContent;
	private TextView mTime;
	private HomeImportantNoticeEntity mEntity;

	// 其他构造函数最终调用的构造函数
	public HomeImprotantNoticeView(Context context, AttributeSet attrs, int defStyleArr) {
		super(context, attrs, defStyleArr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_home_improtant_notice_layout, this);
		mContent = (TextView) findViewById(R.id.home_important_notice_content);
		mTime = (TextView) findViewById(R.id.home_important_notice_time);

		mContent.setText("");
		mTime.setText("");
	}

	public void setData(HomeImportantNoticeEntity data) {
		mEntity = data;
		// A null entity is stored but leaves both texts as they were.
		if (mEntity == null) {
			return;
		}
		mContent.setText(data.getTitle());
		mTime.setText(data.getTime());
	}
}
