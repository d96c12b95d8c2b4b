/*
 * Lays out package-activity rows in one of three arrangements, chosen by which model fields are
 * empty. With no name, only a 100x70 dp photo centered in the row is shown. With a name but no
 * photo, name and address are pinned to the top-left and bottom-left with 15 dp margins. With
 * both, the layout params captured when the row was inflated are put back, which is what lets a
 * recycled row switch between arrangements.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Common_Activity_Package_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;

import java.util.ArrayList;

public class Common_Activity_Package_Adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;

	private ArrayList<Common_Activity_Package_Model> mylist;

	public Common_Activity_Package_Adapter(Context context,ArrayList<Common_Activity_Package_Model> milist){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mylist=milist;		
	}
	
	@Override
	public int getCount() {
		return this.mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_package_activity_manager, null);
			holder.photo=(ImageView)convertView.findViewById(R.id.imageview_activity_heading);
			holder.statusIcon=(ImageView)convertView.findViewById(R.id.imageview_status_icon);
			holder.nameText=(TextView)convertView.findViewById(R.id.textview_activity_name);
			holder.addressText=(TextView)convertView.findViewById(R.id.textview_address);			
			// Taken before any branch below changes them, so these are the XML layout's own
			// params, used to undo the custom params when a recycled row later shows both name and
			// photo.
			holder.defaultPhotoParams = holder.photo.getLayoutParams();
			holder.defaultNameParams = holder.nameText.getLayoutParams();
			holder.defaultAddressParams = holder.addressText.getLayoutParams();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}		
		
		Common_Activity_Package_Model mode = this.mylist.get(position);
		// Null and empty names are treated alike. This branch hides the status icon, name and
		// address and leaves their params as they were.
		if(mode.getname() == null || mode.getname().equals("")){
			// dpToPx turns 100 by 70 dp into pixels for the current screen density.
			android.widget.RelativeLayout.LayoutParams params = new   
		             android.widget.RelativeLayout.LayoutParams(DevicesUtil.dpToPx(this.mContext, 100),DevicesUtil.dpToPx(this.mContext, 70));		
			// -1 is RelativeLayout.TRUE, the value addRule expects for rules that take no anchor
			// view.
			params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
			holder.photo.setLayoutParams(params);
			holder.photo.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.GONE);
			holder.addressText.setVisibility(View.GONE);			
		}else{
			// Null and empty photos are treated alike. The photo is hidden, and fresh wrap-content
			// params pin the name to the parent's top and the address to its bottom, each 15 dp
			// from the left.
			if(mode.getphoto() == null || mode.getphoto().equals("")){
				holder.photo.setVisibility(View.GONE);
				android.widget.RelativeLayout.LayoutParams nameParams = new   
			             android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				nameParams.leftMargin = DevicesUtil.dpToPx(this.mContext, 15);
				nameParams.topMargin = DevicesUtil.dpToPx(this.mContext, 15);
				nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
				
				android.widget.RelativeLayout.LayoutParams addressParams = new   
			             android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				addressParams.leftMargin = DevicesUtil.dpToPx(this.mContext, 15);
				addressParams.bottomMargin = DevicesUtil.dpToPx(this.mContext, 15);				
				addressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
				
				holder.nameText.setText(mode.getname());
				holder.addressText.setText(mode.getaddress());
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.nameText.setVisibility(View.VISIBLE);
				holder.addressText.setVisibility(View.VISIBLE);
				holder.nameText.setLayoutParams(nameParams);
				holder.addressText.setLayoutParams(addressParams);

			}else{
				// With both a name and a photo, the inflated layout params and visibility are
				// restored and the text is set.
				holder.photo.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.nameText.setVisibility(View.VISIBLE);
				holder.addressText.setVisibility(View.VISIBLE);
				holder.photo.setLayoutParams(holder.defaultPhotoParams);
				holder.nameText.setLayoutParams(holder.defaultNameParams);
				holder.addressText.setLayoutParams(holder.defaultAddressParams);
				holder.nameText.setText(mode.getname());
				holder.addressText.setText(mode.getaddress());
			}
		}			
		return convertView;
	}
	
	
	/**
	 * Holds the row's views plus their inflated layout params, which stay fixed for the holder's
	 * life while the views' current params change.
	 */
	public final  class ViewHolder{
		public ImageView photo;
		public ImageView statusIcon;
		public ViewGroup.LayoutParams defaultPhotoParams;
		public ViewGroup.LayoutParams defaultNameParams;
		public ViewGroup.LayoutParams defaultAddressParams;
		public TextView nameText;
		public TextView addressText;	
		
	}
	
}
