/*
 * Holds only the callback that gets a finished upload's file name and path.
 */
package com.lorrodor.apps.yue.data;

/** File upload callbacks. */
public class Connection_UploadFile {
	public interface OnDataLoadedListener {
		void onFileUploaded(String fileName, String filePath);
	}
}
