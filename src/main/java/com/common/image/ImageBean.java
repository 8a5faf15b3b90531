/*
 * Plain data holder with public fields and no behaviour; urls may carry several images.
 */
package com.common.image;

public class ImageBean {
	public  int id;
	public  String  name;
	public  String[] urls;
	public  String  content;
	public  String  time;
	public  String  avator;
}
