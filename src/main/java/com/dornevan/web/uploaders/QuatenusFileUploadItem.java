/*
 * Plain mutable holder passed between the caller, QuatenusFileUploader and the listener, with no
 * checks on its values.
 */
package com.dornevan.web.uploaders;

/**
 * A file to upload to the server: its local path, the id of the object it belongs to and, once uploaded, the answer of the server (XML, read with QuatenusFileUploadResultXmlHandler); no answer is null. A file id of -1 means a new file.
 */
public class QuatenusFileUploadItem {

	/**
	 * Starts at 0, not -1, so a new file must have -1 set explicitly.
	 */
	private long fileId;
	private String fileName;
	private int parentId;
	/**
	 * The uploader clears this to null before each upload.
	 */
	private String result;

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
