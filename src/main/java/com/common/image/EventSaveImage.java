package com.common.image;

/***
 * 保存图片消息
 */
public class EventSaveImage {
}
