/*
 * Starts image loads for the picture URLs in a JSON response, choosing the array and field to read
 * from a view type string. For "guest", each URL is the top-level filePath followed by that
 * guest's userIconURL. "media", "dining", "hotel", "logistics" and "device" read a whole URL from
 * one field of each element. Each URL goes to ImageLoader_Normal.loadDrawable with this object as
 * the listener. A malformed body or a missing key stops the pass, and items before it have already
 * been requested.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadImageUtil implements ImageLoader_Normal.OnImageLoadedListener {
	private Context context;
	private ImageLoader_Normal imageLoader;
	
   public DownloadImageUtil(Context context){
	   this.context = context;
	   imageLoader = new ImageLoader_Normal(this.context);   
	   
   }
	/**
	 * 加载图片
	 * @param viewType
	 * @param json
	 */
	public void loadImagesFromJson(String viewType,String json){
		try {
		JSONObject jsonObject = new JSONObject(json);
		if(viewType.equals("schedual")){
			
		}
		if(viewType.equals("guest")){//嘉宾 图片路径
			// getJSONArray throws when "guests" is absent, which ends the method with only a
			// printed stack trace.
			JSONArray guestArray = jsonObject.getJSONArray("guests");
			for(int i=0;i<guestArray.length();i++){
				JSONObject object = guestArray.getJSONObject(i);
				// The prefix is read from the top-level object, not the guest, so filePath
				// "files/" with userIconURL "a.png" gives "files/a.png".
				String iconURL = jsonObject.getString("filePath") + object.getString("userIconURL");
				imageLoader.loadDrawable(iconURL, this);
			}
		}
		if(viewType.equals("notice")){//公告通知
			JSONArray noticesArray = jsonObject.getJSONArray("notices");
			for(int i=0;i<noticesArray.length();i++){
				
			}
		}
		if(viewType.equals("media")){//媒体 
			JSONArray mediaArray = jsonObject.getJSONArray("medias");
			for(int i=0;i<mediaArray.length();i++){
				JSONObject mediaObject = mediaArray.getJSONObject(i);
				imageLoader.loadDrawable(mediaObject.getString("mediaIcon"), this);
			}
		}
		if(viewType.equals("dining")){//餐厅
			// dining, hotel, logistics and device all read the "results" array and differ only in
			// the field each element supplies.
			JSONArray resultsArray = jsonObject.getJSONArray("results");
			for(int i=0;i<resultsArray.length();i++){
				JSONObject object = resultsArray.getJSONObject(i);
				imageLoader.loadDrawable(object.getString("restaurantImage"), this);
			}
		}
		if(viewType.equals("hotel")){//宾馆
			JSONArray resultsArray = jsonObject.getJSONArray("results");
			for(int i=0;i<resultsArray.length();i++){
				JSONObject object = resultsArray.getJSONObject(i);
				imageLoader.loadDrawable(object.getString("hotelImage"), this);
			}
		}
		if(viewType.equals("logistics")){//物流
			JSONArray resultsArray = jsonObject.getJSONArray("results");
			for(int i=0;i<resultsArray.length();i++){
				JSONObject object = resultsArray.getJSONObject(i);
				imageLoader.loadDrawable(object.getString("logo"), this);
			}
		}
		if(viewType.equals("device")){//设备
			JSONArray resultsArray = jsonObject.getJSONArray("results");
			for(int i=0;i<resultsArray.length();i++){
				JSONObject object = resultsArray.getJSONObject(i);
				imageLoader.loadDrawable(object.getString("equitmentImage"), this);
			}
		}
		viewType.equals("survey");
			
		} catch (JSONException e) {
             e.printStackTrace();
		}
	}

	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		
	}
}
