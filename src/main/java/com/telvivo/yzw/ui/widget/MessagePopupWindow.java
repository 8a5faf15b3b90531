/*
 * Builds full-screen popup menus whose rows all pass their clicks to one listener supplied by the
 * caller, while a tap on the root view closes the popup. Three constructors each inflate a fixed
 * layout and wire rows found by id. The fourth constructor takes a view built by the caller and
 * wires each child of that view's first child. Every complete variant sizes the window to match
 * its parent, draws a see-through black backdrop and allows outside touches. The caller's listener
 * receives the clicked row view and must tell rows apart by id, because a row click alone never
 * dismisses the popup.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telvivo.yzw.R;

public class MessagePopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;
	private LinearLayout allread;
	private LinearLayout tv_setting;
	/**
	 * my_qunliao and ll_scan are bound only by the String overload, and my_qunliao and ll_contact
	 * only by the int overload; in every other variant these fields stay null.
	 */
	private LinearLayout my_qunliao,ll_contact,ll_scan;

	/**
	 * Basic menu that inflates message_popwindow and wires its two rows, tv_allread and
	 * tv_setting, to itemsOnClick.
	 */
	public MessagePopupWindow(Context context, OnClickListener itemsOnClick) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null root means the layout's root layout params are not resolved
		// against a parent, so the width and height set below decide the size.
		mMenuView = inflater.inflate(R.layout.message_popwindow, null);
		setContentView(mMenuView);
		allread = (LinearLayout) mMenuView.findViewById(R.id.tv_allread);
		tv_setting = (LinearLayout) mMenuView.findViewById(R.id.tv_setting);
		allread.setOnClickListener(itemsOnClick);
		tv_setting.setOnClickListener(itemsOnClick);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// ARGB colour with alpha 0x80, about half-opaque black, drawn as the window background
		// behind the inflated view.
		ColorDrawable dw = new ColorDrawable(0x80000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
		
		// The root only receives taps that miss every wired row, because a row with a listener
		// consumes its own tap first, so tapping the backdrop area closes the popup.
		mMenuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	/**
	 * Passing any String selects this overload, which inflates newqunliao_popwindow and wires four
	 * rows to the same listener.
	 */
	public MessagePopupWindow(Context context, OnClickListener itemsOnClick,String type) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.newqunliao_popwindow, null);
		setContentView(mMenuView);
		allread = (LinearLayout) mMenuView.findViewById(R.id.tv_allread);
		tv_setting = (LinearLayout) mMenuView.findViewById(R.id.tv_setting);
		my_qunliao = (LinearLayout) mMenuView.findViewById(R.id.tv_myqunliao);
		ll_scan = (LinearLayout) mMenuView.findViewById(R.id.ll_scan);
		// Made visible in code, so this row appears even if the layout declares it hidden or gone.
		my_qunliao.setVisibility(View.VISIBLE);
		allread.setOnClickListener(itemsOnClick);
		tv_setting.setOnClickListener(itemsOnClick);
		my_qunliao.setOnClickListener(itemsOnClick);
		ll_scan.setOnClickListener(itemsOnClick);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
		
		mMenuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Passing any int selects this overload, which inflates home_add_popwindow and reuses allread,
	 * tv_setting and my_qunliao for that layout's ll_paifa, ll_daipai and ll_startmeeting rows,
	 * plus ll_contact.
	 */
	public MessagePopupWindow(Context context, OnClickListener itemsOnClick,int itemsOnClick2) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.home_add_popwindow, null);
		setContentView(mMenuView);
		allread = (LinearLayout) mMenuView.findViewById(R.id.ll_paifa);
		tv_setting = (LinearLayout) mMenuView.findViewById(R.id.ll_daipai);
	    my_qunliao = (LinearLayout) mMenuView.findViewById(R.id.ll_startmeeting);
		ll_contact = (LinearLayout) mMenuView.findViewById(R.id.ll_contact);
		allread.setOnClickListener(itemsOnClick);
		tv_setting.setOnClickListener(itemsOnClick);
		my_qunliao.setOnClickListener(itemsOnClick);
		ll_contact.setOnClickListener(itemsOnClick);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
		
		mMenuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	/**
	 * The view must be a ViewGroup whose first child is also a ViewGroup, and each direct child of
	 * that inner group becomes a row that passes clicks to itemsOnClick. Example: root, then a
	 * LinearLayout, then three TextViews gives three rows; deeper descendants are not wired.
	 */
	public MessagePopupWindow(Context context, OnClickListener itemsOnClick, View view) {
		
		super(context);
		mContext = context;
		
		// A null view or a view that is not a ViewGroup returns before any content is set, leaving
		// an empty popup.
		if(view == null || (!(view instanceof ViewGroup))){
			return;
		}
		
		if(mContext == null){
			return;
		}
		
		// Content is set before the child checks, so the early returns below keep the view as
		// content but skip the sizing, backdrop, outside-touch and dismiss setup.
		setContentView(view);
		ViewGroup group = (ViewGroup) view;
		if(group.getChildCount() <= 0){
			return;
		}
		
		if(group.getChildAt(0) instanceof ViewGroup){
			ViewGroup subGroup = (ViewGroup) group.getChildAt(0);
			for(int i = 0; i < subGroup.getChildCount(); i++){
				subGroup.getChildAt(i).setOnClickListener(itemsOnClick);
				
			}

		}else{
			return;
		}
		
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
		
		// Same dismiss-on-root-tap behaviour as the layout variants, attached here to the caller's
		// own root view.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
