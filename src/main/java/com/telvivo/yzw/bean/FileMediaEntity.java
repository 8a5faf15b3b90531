/*
 * Adds a thumbnail path, a duration in milliseconds and a video flag to the local file bean, and
 * inherits its newest-first ordering.
 */
package com.telvivo.yzw.bean;

/**
 * 本地图片/视频文件，按修改时间倒序排列
 */
public class FileMediaEntity extends FileEntity {
	// 缩略图路径
	private String thumb;
	// 视频时长(毫秒)
	private long time;
	/**
	 * Set apart from time, so a nonzero duration alone does not mark the entry as a video.
	 */
	private boolean video;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}
}
