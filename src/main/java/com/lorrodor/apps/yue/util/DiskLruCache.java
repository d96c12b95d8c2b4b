/*
 * Writes bitmaps to files and reads them back by path. open creates the directory if it is absent
 * and returns an instance only when the path is a writable directory, otherwise null, so callers
 * must check the result. putBitmap compresses a bitmap as PNG at quality 100 through a buffered
 * stream to the given path. loadBitmap decodes a file at full size and returns null when the file
 * is missing or decoding runs out of memory. getCacheFile builds paths under the app's cache
 * directory without needing an instance.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskLruCache { 
	
	private static final FilenameFilter	cacheFilter = new CacheFileFilter(); //缓存文件过滤器
	
	private int 							entryCount = 0;	 //当前磁盘缓存的容量大小
	private int 							byteCount = 0;
	private final int 						maxEntries = 64; //缓存容量
	private long							maxSize = 5*1024*1024; //缓存大小(byte)
	private Bitmap.CompressFormat           compressFormat = Bitmap.CompressFormat.PNG; //图片压缩格式
	private int                             compressQuality = 100; //图片压缩比例  
	private final int						bufferSize = 4*1024; //缓冲器大小
	
	/**
	 * The third constructor argument true makes the LinkedHashMap access-ordered, so iteration
	 * runs from least to most recently read or written entry; the synchronized wrapper guards
	 * single calls, not iteration.
	 */
	private final Map<String, String>	    entries = Collections.synchronizedMap(new LinkedHashMap<String, String>(32,0.75f, true));
	private final File       				cacheDir;

	/** 
	 * 初始化DiskLruCache
	 */
	private DiskLruCache(File cacheDir,long maxSize ) { 
		this.cacheDir = cacheDir; 
   		this.maxSize = maxSize; 
	}  
	
	/** 
	 * 打开一个缓存
	 */
	public static DiskLruCache open(Context c, File cacheDir, long maxSize){
		if (!cacheDir.exists()) {
			// mkdir creates only the last path element; if a parent is missing it returns false,
			// and the isDirectory check below then yields null.
			cacheDir.mkdir();
		}

		if (cacheDir.isDirectory() && cacheDir.canWrite()) {
			return new DiskLruCache(cacheDir, maxSize);
		}
		
		return null;
	}
 
	/** 
	 * 返回一个缓存文件
	 */
	public static File getCacheFile(Context c, String url){
		File cacheDir = c.getCacheDir(); 
		// The url is appended as-is after a separator, so "a.png" gives <cacheDir>/a.png; only the
		// File object is built and nothing is created on disk.
		String cacheFilePath = cacheDir.getPath() + File.separator +  url; 
		File cacheFile = new File(cacheFilePath);
		return cacheFile;
	}
	
	private boolean writeBitmap(Bitmap bitmap,String filePath) throws FileNotFoundException, IOException {
		OutputStream out = null; 
        try { 
            out = new BufferedOutputStream(new FileOutputStream(filePath), bufferSize); 
            // compress returns false when it cannot encode or write; the finally block closes the
            // stream on both success and exception.
            return bitmap.compress(compressFormat, compressQuality, out); 
        } finally { 
            if (out != null) { 
                out.close(); 
            } 
        }
	}
	
	/** 
     * 加载sd卡中的内容 
     */ 
    public Bitmap loadBitmap(String filePath) {
        Bitmap bitmap = null;
        
      BitmapFactory.Options options = new BitmapFactory.Options();
      
      // A sample size of 1 decodes at full resolution, so a large image can hit the
      // OutOfMemoryError handled below.
      options.inSampleSize = 1; //图片压缩倍数
      
      FileInputStream fis = null;
      try {
    		fis = new FileInputStream(new File(filePath));
        	bitmap = BitmapFactory.decodeStream(fis,null,options);
		} catch (FileNotFoundException e) {
	        System.out.println("此图片/录音在sd卡还不存在");
	    } catch (OutOfMemoryError e) {
	    	e.printStackTrace();
	    } finally {
	    	if (fis != null) {
	    		try {
	    			fis.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	}
	    }
        
        return bitmap;
    } 
	
	/** 
	 * 将图片写入本地文件，即缓存 
	 */
	public void putBitmap(String cacheFilePath, Bitmap bitmap) {
		try {
			writeBitmap(bitmap,cacheFilePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
