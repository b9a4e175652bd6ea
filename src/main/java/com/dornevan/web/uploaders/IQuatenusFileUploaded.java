package com.dornevan.web.uploaders;

/**
 * Follows the upload of a file; both calls arrive on the UI thread.
 */
public interface IQuatenusFileUploaded {

	/**
	 * The upload ended; the item holds the answer of the server, or null when there was none.
	 */
	void onFileUploaded(QuatenusFileUploadItem quatenusFileUploadItem);

	/**
	 * @param progressPercentage the part of the file sent so far, from 0 to 100
	 */
	void onFileUploadProgress(QuatenusFileUploadItem quatenusFileUploadItem, int progressPercentage);
}
