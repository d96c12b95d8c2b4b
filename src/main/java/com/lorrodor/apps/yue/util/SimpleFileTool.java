/*
 * Saves a Bitmap as a JPEG in the ngo/uploadfile folder on external storage, and reports whether
 * that storage is mounted. storageDir is read once, when the class loads.
 */
package com.lorrodor.apps.yue.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class SimpleFileTool {
    public final static String storageDir = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    /**
     * 在后台线程中将图片保存为JPEG文件，返回文件路径
     */
    public static String saveBitmap(final Bitmap bitmap) {

        // Creates the folder tree on first use; the result of mkdirs is not checked.
        File dir = new File(storageDir + "/ngo/uploadfile");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds, so two saves within the same millisecond
        // target the same file.
        final File file = new File(storageDir + "/ngo/uploadfile", new Date()
                .getTime() + ".jpg");
        // The write runs on a new thread and this method waits for it to finish. The returned path
        // can name a file that was never written if compression fails.
        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                try {
                    dir.createNewFile();
                    fileOutputStream = new FileOutputStream(file);
                    if (fileOutputStream != null) {
                        // Quality 100 is the highest JPEG setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                fileOutputStream);
                        fileOutputStream.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        saveThread.start();
        try {
            // If the caller is interrupted, the wait ends early and the interrupt flag is
            // restored. The path is then returned while the write may still be running.
            saveThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        return file.getAbsolutePath();
    }

    /**
     * 判断外置存储卡是否可以
     */
    public static boolean isStorageMounted() {
        boolean mExternalStorageAvailable;
        String sDStateString = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available, so read-only storage returns false.
        if (Environment.MEDIA_MOUNTED.equals(sDStateString)) {
            // 我们可以读写
            mExternalStorageAvailable = true;
        } else {
            // 不可以
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }
}
