package com.telvivo.yzw.interfaces;

public interface FragmentFunctionListener {
	public void checkPhoneCall(String eduNumber, String backMsg);
	public void onJumpClick(int number);
	public void onPhoneClick(String titleStr, String msgStr, String channelId);
	/**
	 * Asks the host for one page of results for keyWord; pageIndex and pageSize choose the page.
	 */
	public void onDataRequest(String keyWord, int pageIndex, int pageSize, int searchEnum, boolean searchByIndex, boolean showPopupMenu);
	public void onMoreClick(int i);
	public void onMessageClick(String channelId, String title);
}
