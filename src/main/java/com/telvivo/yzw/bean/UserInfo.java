/*
 * Profile of one user, mapped to the "userInfo" table through the framework's Entity and Column
 * annotations. Four fields carry @Column: userId as primary key, idCard, fingerprint and txAuth.
 * The rest hold name, phone, department, the IM token, the gesture password and role and device
 * codes, with no annotation. An instance initializer sets every field to "", so a fresh instance
 * has an empty userId, which UserInfoDao.isExist treats as no user.
 */
package com.telvivo.yzw.bean;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 用户信息实体
 */
@Entity(table = "userInfo")
public class UserInfo {
	/**
	 * Primary key of the table. Set it before saving, since UserInfoDao.isExist returns false for
	 * a row whose userId is empty.
	 */
	@Column(pk = true)
	private String userId;
	/**
	 * 用户身份证号码，登录时必填，用与比对
	 */
	@Column
	private String idCard;
	/**
	 * 用户指纹信息，登录是必填的
	 */
	@Column
	private String fingerprint;
	
	/**
	 * 锁定时间
	 */
	private String lockTime;
	
	private String name;
	private String position;
	private String mobilePhone;
	private String authority;
	private String userImg;
	private String imToken;
	private String deptId;
	private String deptName;
	private String userInitial;
	private String gesturePassword;
	/**
	 * The fourth field marked as a table column.
	 */
	@Column
	private String txAuth;
	
	/**
	 * 是否是CA的用户（0：不是 1：是）
	 */
	private String isCAUser;
	/**
	 * 重点人标志（1有 2无）
	 */
	private String keyworkRole;
	
	/**
	 * 系统角色（ 0普通用户 1管理员  2手机信息员 ）
	 */
	private String sysRole;
	
	/**
	 * 当前登陆设备类型（0：pc 1：安卓手机 2：IOS手机 3：安卓平板 4：IOS平板）
	 */
	private String mobileType;
	
	/**
	 * 是否进行过手势密码重置 0初始化 1 进行过第一次密码重置。
	 */
	private String isReset;
	
	/**
	 * 用户密级，空为根据当地习惯设定。1低2中3高
	 */
	private String lev;

	{
		// Fills all twenty-one fields with "" before the implicit constructor body, so getters
		// return "" rather than null on a new instance.
		userId = "";
		idCard = "";
		fingerprint = "";
		lockTime = "";
		name = "";
		position = "";
		mobilePhone = "";
		authority = "";
		userImg = "";
		imToken = "";
		deptId = "";
		deptName = "";
		userInitial = "";
		gesturePassword = "";
		txAuth = "";
		isCAUser = "";
		keyworkRole = "";
		sysRole = "";
		mobileType = "";
		isReset = "";
		lev = "";
	}
	

	public String getTxAuth() {
		return txAuth;
	}

	public void setTxAuth(String txAuth) {
		this.txAuth = txAuth;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getImToken() {
		return imToken;
	}

	public void setImToken(String imToken) {
		this.imToken = imToken;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getUserInitial() {
		return userInitial;
	}

	public void setUserInitial(String userInitial) {
		this.userInitial = userInitial;
	}

	public String getGesturePassword() {
		return gesturePassword;
	}

	public void setGesturePassword(String gesturePassword) {
		this.gesturePassword = gesturePassword;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public String getLockTime() {
		return lockTime;
	}

	public void setLockTime(String lockTime) {
		this.lockTime = lockTime;
	}

	public String getIsCAUser() {
		return isCAUser;
	}

	public void setIsCAUser(String isCAUser) {
		this.isCAUser = isCAUser;
	}

	public String getKeyworkRole() {
		return keyworkRole;
	}

	public void setKeyworkRole(String keyworkRole) {
		this.keyworkRole = keyworkRole;
	}

	/**
	 * Role codes are text ("0", "1", "2" per the field comment), so compare them with equals, not
	 * numerically.
	 */
	public String getSysRole() {
		return sysRole;
	}

	public void setSysRole(String sysRole) {
		this.sysRole = sysRole;
	}

	/**
	 * Device codes 0 to 4 are text. Check for "" before Integer.parseInt, which throws on an empty
	 * string.
	 */
	public String getMobileType() {
		return mobileType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	/**
	 * Text flag: "0" before the first gesture-password reset, "1" after it. "" is the unset
	 * default and equals neither.
	 */
	public String getIsReset() {
		return isReset;
	}

	public void setIsReset(String isReset) {
		this.isReset = isReset;
	}

	public String getLev() {
		return lev;
	}

	public void setLev(String lev) {
		this.lev = lev;
	}
	
	
}
