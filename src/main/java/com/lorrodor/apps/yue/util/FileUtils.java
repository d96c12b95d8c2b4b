package com.lorrodor.apps.yue.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File and folder helpers for the SD-card caches. */
public class FileUtils {

	/** Deletes the files and folders inside dir, keeping dir itself. */
	public static void cleanDir(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) return;
		for (File f : files) {
			deleteFolder(f);
		}
	}

	public static void createDir(String dir) {
		new File(dir).mkdirs();
	}

	public static void deleteFile(File file) {
		if (file.exists()) file.delete();
	}

	/** Deletes file, or folder with all it holds. */
	public static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFolder(f);
			}
		}
		folder.delete();
	}

	/** Size of everything under folder, in megabytes rounded to two decimals. */
	public static double getFolderSize(File folder) {
		return Math.round(sizeOf(folder) * 100.0 / (1024 * 1024)) / 100.0;
	}

	private static long sizeOf(File file) {
		File[] files = file.listFiles();
		if (files == null) return file.length();
		long size = 0;
		for (File f : files) {
			size += sizeOf(f);
		}
		return size;
	}

	/** Writes the whole stream to path, creating its folder, and closes the stream. */
	public static void saveToFile(String path, InputStream is) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		OutputStream os;
		try {
			os = new FileOutputStream(file);
		} catch (IOException e) {
			is.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} finally {
			os.close();
			is.close();
		}
	}
}
