/*
 * Holds a serializable description of one in-app screen jump. It stores the target, source and
 * return activity names, the launch style, the auth flag and two parameter-supply flags, three
 * parameter lists, and a list of the pages in the current jump chain. The constructor sets every
 * string to "" and every list to an empty ArrayList, so readers need no null checks unless a
 * setter stores null. The flags are strings such as "0" and "1" rather than booleans, so compare
 * them with equals.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 本地跳转控制实体
 */
public class LocationJumpEntity implements Serializable {

	/**
	 * The constructor fills this with a random UUID for each new instance. setUid replaces it, so
	 * the value is unique only while no caller has set it.
	 */
	private String uid;
	// 将要跳转的activity的名字
	private String jumpToActivityName;

	// 跳转来源的activity的名字
	private String jumpFromActivityName;

	// 将要回退的activity的名字
	private String returnActivityName;

	// 跳转方式 startActivity、startActivityForResult
	private String type;

	// 是否需要验证权限
	private String isAuth;

	// 是否提供内部参数，即是否从登陆后的有send值的数据提取参数 0 不提供 1提供
	private String isProvideInsideParams;

	// 是否提供一部份参数，即是否从登陆前有send值的数据提取参数 0 不提供 1提供
	private String isProvideExternalParams;

	// 没有登录需要提供的参数
	private List<JumpParamEntity> noLoginParams;

	// 没有权限需要提供的参数
	private List<JumpParamEntity> noAuthParams;

	// 需要从其它activity提供的参数
	private List<JumpParamEntity> externalParams;

	// 当前activity跳转链的activity列表，栈式
	private List<JumpPageStackEntity> jumpPageStackEntities;

	public LocationJumpEntity() {
		// UUID.randomUUID().toString() gives a 36-character hyphenated string, different for each
		// instance.
		this.uid = UUID.randomUUID().toString();
		this.jumpToActivityName = "";
		this.jumpFromActivityName = "";
		this.returnActivityName = "";
		this.type = "";
		this.isProvideInsideParams = "";
		this.isProvideExternalParams = "";
		this.isAuth = "";
		// All four lists start empty rather than null, so callers can iterate or add at once. A
		// setter given null undoes this.
		this.noLoginParams = new ArrayList<>();
		this.noAuthParams = new ArrayList<>();
		this.externalParams = new ArrayList<>();
		this.jumpPageStackEntities = new ArrayList<>();
	}

	public String getJumpToActivityName() {
		return jumpToActivityName;
	}

	public void setJumpToActivityName(String jumpToActivityName) {
		this.jumpToActivityName = jumpToActivityName;
	}

	public String getJumpFromActivityName() {
		return jumpFromActivityName;
	}

	public void setJumpFromActivityName(String jumpFromActivityName) {
		this.jumpFromActivityName = jumpFromActivityName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getReturnActivityName() {
		return returnActivityName;
	}

	public void setReturnActivityName(String returnActivityName) {
		this.returnActivityName = returnActivityName;
	}

	public String getIsProvideInsideParams() {
		return isProvideInsideParams;
	}

	public void setIsProvideInsideParams(String isProvideInsideParams) {
		this.isProvideInsideParams = isProvideInsideParams;
	}

	public String getIsProvideExternalParams() {
		return isProvideExternalParams;
	}

	public void setIsProvideExternalParams(String isProvideExternalParams) {
		this.isProvideExternalParams = isProvideExternalParams;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to the result changes this entity.
	 */
	public List<JumpParamEntity> getExternalParams() {
		return externalParams;
	}

	public void setExternalParams(List<JumpParamEntity> externalParams) {
		this.externalParams = externalParams;
	}

	/**
	 * The list is returned as stored, so pushes and pops by callers act directly on this entity's
	 * chain.
	 */
	public List<JumpPageStackEntity> getJumpPageStackEntities() {
		return jumpPageStackEntities;
	}

	public void setJumpPageStackEntities(List<JumpPageStackEntity> jumpPageStackEntities) {
		this.jumpPageStackEntities = jumpPageStackEntities;
	}

	public List<JumpParamEntity> getNoLoginParams() {
		return noLoginParams;
	}

	public void setNoLoginParams(List<JumpParamEntity> noLoginParams) {
		this.noLoginParams = noLoginParams;
	}

	public List<JumpParamEntity> getNoAuthParams() {
		return noAuthParams;
	}

	public void setNoAuthParams(List<JumpParamEntity> noAuthParams) {
		this.noAuthParams = noAuthParams;
	}
}
