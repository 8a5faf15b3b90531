package com.telvivo.yzw.interfaces;

public interface FragmentFunctionListener {
	public void checkPhoneCall(String number, String userId);
	public void onJumpClick(int position);
	public void onPhoneClick(String mobile, String telephone, String userId);
	/**
	 * Asks the host for one page of results of the given SearchEnums type for keyword; pageNo and
	 * pageSize choose the page.
	 */
	public void onDataRequest(String keyword, int type, int pageNo, int pageSize, boolean showDialog, boolean isRefresh);
	public void onMoreClick(int type);
	public void onMessageClick(String title, String userId);
}
