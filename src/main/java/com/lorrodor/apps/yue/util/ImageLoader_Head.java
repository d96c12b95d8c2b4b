/*
 * Sets up an empty in-memory map and a directory path on external storage for head images; the
 * constructor only assigns these two fields.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * 本地头像缓存
 */
public class ImageLoader_Head {
    
    private HashMap<String,Object> headCache;
    // sd卡的头像的存放路径
    private String headDir;
    
    public ImageLoader_Head(Context context){
    	headCache = new HashMap<String, Object>();
    	headDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"gao/images/head";
    }
   

}
