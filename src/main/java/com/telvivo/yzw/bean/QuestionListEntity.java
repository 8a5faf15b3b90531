/*
 * Holds an id, a title and listContent as strings that start as "" and are stored unchanged by
 * their setters.
 */
package com.telvivo.yzw.bean;

public class QuestionListEntity {
	private String id = "";
	private String title = "";
	private String listContent = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getListContent() {
		return listContent;
	}

	public void setListContent(String listContent) {
		this.listContent = listContent;
	}
}
