/*
 * Full-screen chooser popup whose take_photo, select_photo and my_doc rows pass clicks to the
 * caller's listener, while the cancel row and taps on the root dismiss it. A type code picks which
 * rows show and how the two icon rows are labelled, so one layout serves several choosers.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;

public class SelectPhotoPopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;
	private RelativeLayout selectPhone;//相册
	private RelativeLayout my_doc;//我的文件
	private RelativeLayout cancel;//取消
	private RelativeLayout takePhone;//拍照
	private TextView tv_pic,tv_cam;
	private ImageView iv_cam,iv_pic;
	/**
	 * Must be non-null before initWidget runs, which is why the constructor assigns it first.
	 */
	private String type="";

	public SelectPhotoPopupWindow(Context context, OnClickListener itemsOnClick,String type) {
		super(context);
		this.type=type;
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.activity_head_pop, null);
		setContentView(mMenuView);
		initWidget(mMenuView);
		// Rows hidden by the type stay wired, but cannot be tapped while GONE.
		takePhone.setOnClickListener(itemsOnClick);
		selectPhone.setOnClickListener(itemsOnClick);
		my_doc.setOnClickListener(itemsOnClick);
	}

	private void initWidget(View mMenuView) {
		takePhone  = (RelativeLayout) mMenuView.findViewById(R.id.take_photo);
		selectPhone = (RelativeLayout) mMenuView.findViewById(R.id.select_photo);
		my_doc = (RelativeLayout) mMenuView.findViewById(R.id.my_doc);
		cancel = (RelativeLayout) mMenuView.findViewById(R.id.cancel);
        iv_pic = (ImageView) mMenuView.findViewById(R.id.iv_pic);
        iv_cam = (ImageView) mMenuView.findViewById(R.id.iv_cam);
        tv_cam = (TextView) mMenuView.findViewById(R.id.tv_cam);
        tv_pic = (TextView) mMenuView.findViewById(R.id.tv_pic);
        
		// "0" shows all three rows and "1" hides my_doc. "2" and "3" act the same, hiding my_doc
		// and the take-photo row and relabelling the picture row. "4" and "5" hide my_doc and
		// relabel both rows, using a different camera-row icon each. Any other code keeps the
		// layout's defaults, including my_doc's declared visibility.
		if (type.equals("1")){
			my_doc.setVisibility(View.GONE);
		}else if (type.equals("0")){
			my_doc.setVisibility(View.VISIBLE);
        }else if (type.equals("2")){
			my_doc.setVisibility(View.GONE);
            takePhone.setVisibility(View.GONE);
            iv_pic.setImageResource(R.mipmap.icon_shenfen);
            tv_pic.setText("身份验证");
         }else if (type.equals("3")){
			 my_doc.setVisibility(View.GONE);
			 takePhone.setVisibility(View.GONE);
			 iv_pic.setImageResource(R.mipmap.icon_shenfen);
			 tv_pic.setText("身份验证");
		 }else if (type.equals("4")){//指纹验证
			my_doc.setVisibility(View.GONE);
            iv_cam.setImageResource(R.mipmap.icon_zhiwen);
            tv_cam.setText("指纹验证登录");
            iv_pic.setImageResource(R.mipmap.icon_shenfen);
            tv_pic.setText("身份验证");
        }else if (type.equals("5")){//手势验证
            my_doc.setVisibility(View.GONE);
            iv_cam.setImageResource(R.mipmap.icon_shoushi);
            tv_cam.setText("手势验证登录");
            iv_pic.setImageResource(R.mipmap.icon_shenfen);
            tv_pic.setText("身份验证");
        }
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Taps that miss the wired rows and the cancel row reach the root and close the popup.
		mMenuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
		this.setFocusable(true);
	}
}
