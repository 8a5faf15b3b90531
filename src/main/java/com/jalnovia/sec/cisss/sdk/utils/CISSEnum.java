/*
 * Lists the accepted CISS app IDs as strings, and getCissID reports whether a given string equals
 * any of them.
 */
package com.jalnovia.sec.cisss.sdk.utils;

public enum CISSEnum {

	AHYIZHENGWANG("103"),
	GDMENGCHUANG("4404000001"),
	ZHUHAIJCY("4404000002"),
	HANGYAN("1010000000000008"),
	ZHUHAIFEIQI("1010000000000009"),
	TEST("100000001"),
	TEST2("100000002"),
	ZHUHAIZHUJIANJU("2000000000432001"),
	WHSheGuanTong("1010000000000014"),
	WHShiChangJianGuan("1010000000000015"),
	EASYCONNECT("1010000000000016"),
	ZHUHAI_YEWUXIEZOUPINGTAI("1010000000000017");
	
	
	private String cissAppid;
	

	private CISSEnum(String cissAppid) {
		this.cissAppid = cissAppid;
	}
	
	/**
	 * Scans every constant without stopping early; a null id gives false because equals(null) is
	 * false.
	 */
	public static boolean getCissID(String id){
		boolean flag=false;
		for(CISSEnum cissEnum : CISSEnum.values()){
			if(cissEnum.getCissAppid().equals(id)){
				flag=true;
			}
		}
		return flag;
	}

	public String getCissAppid() {
		return cissAppid;
	}

	/**
	 * The setter changes the ID of a shared enum constant for the whole process, which also
	 * changes what getCissID accepts.
	 */
	public void setCissAppid(String cissAppid) {
		this.cissAppid = cissAppid;
	}

	
}
