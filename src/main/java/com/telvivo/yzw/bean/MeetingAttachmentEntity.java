/*
 * Describes one meeting attachment by id, file name, file type and file path, all strings that
 * default to "". The type is stored separately and is never derived from the file name.
 */
package com.telvivo.yzw.bean;

public class MeetingAttachmentEntity {
	private String id = "";
	private String fileName = "";
	private String fileType = "";
	private String filePath = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
