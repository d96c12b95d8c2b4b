/*
 * Binds Downloaded_Package_Model entries to package_successed_item rows that show an image and a
 * name. When a row is first inflated, getView sets the image to a square size from
 * DevicesUtil.dpToPx and the row height to a third of Global.screenWidth. Recycled rows keep those
 * sizes and only get new content.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data_model.Downloaded_Package_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;

import java.util.ArrayList;

public class Downloaded_Package_Adapter extends BaseAdapter {
	
	/*数据源*/
    private ArrayList<Downloaded_Package_Model> foodlist;
    private Context mcontext;
    private LayoutInflater inflater;
    
    
    /*创建adapter*/
      public Downloaded_Package_Adapter(ArrayList<Downloaded_Package_Model> foodlist, Context context) {
    	  
          this.inflater = LayoutInflater.from(context);
          this.mcontext=context;
          this.foodlist = foodlist;
      
      }

      /*返回数据源数量*/
      public int getCount() {
          
    	  return foodlist.size();
      }
      
      /*返回每一个数据项*/
      public Object getItem(int position) {
          return foodlist.get(position);
      }

      /*返回每一个数据项的位置*/
      public long getItemId(int position) {
    	  
          return position;
      }

      /*自定义每一个数据项的显示*/
      public View getView(int position, View convertView, ViewGroup arg2) {
          Downloaded_Package_Adapter$ViewHolder holder;
          if (convertView == null) {
        	  convertView = inflater.inflate(R.layout.package_successed_item,
                      null);
        	  
              holder = new Downloaded_Package_Adapter$ViewHolder(this);
              holder.icon = (View) convertView.findViewById(R.id.chosefoodimageview);
              holder.name = (TextView) convertView.findViewById(R.id.foodtextview);

              // Both sides use the same input of 50, so the icon stays square at whatever pixel
              // size dpToPx returns.
              int dpWidth = DevicesUtil.dpToPx(mcontext,50);
              int dpHeight = DevicesUtil.dpToPx(mcontext, 50);
              // LinearLayout params only apply as intended if the icon's parent in the row layout
              // is a LinearLayout.
              LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpWidth, dpHeight);
              holder.icon.setLayoutParams(layoutParams);


              // The row's params must be AbsListView params because the row is placed in an
              // AbsListView. With a Global.screenWidth of 1080, integer division makes each row
              // 360 pixels high, while its width matches the list.
              AbsListView.LayoutParams param = new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, Global.screenWidth/3);
              convertView.setLayoutParams(param);

              convertView.setTag(holder);
              
          } else {
              holder = (Downloaded_Package_Adapter$ViewHolder) convertView.getTag();
          }
          
       	Downloaded_Package_Model pojo = foodlist.get(position);
       	// The image id is set as a background, which replaces whatever the recycled row showed
       	// before.
       	holder.icon.setBackgroundResource(pojo.getfoodimageid()); 
        holder.name.setText(pojo.getfoodname());

          return convertView;
      }
}
