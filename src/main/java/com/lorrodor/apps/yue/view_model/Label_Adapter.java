/*
 * Lists label strings, each with a checkbox. The first `usersize` labels start checked and the
 * rest unchecked. Check states live in a static map keyed by position, which `init` rebuilds from
 * the constructor and from `setNotify`. Because the map is static, every instance shares the most
 * recently built map. `getView` reads the map for each row.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义标签的适配类
 * 
 */

public class Label_Adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<String> labels;
	private int userlablesize;
	/**
	 * Maps each position from 0 to `labels.size()-1` to its checked state.
	 */
	public static HashMap<Integer, Boolean> isSelected;

	// 数据需要从外边设置
	public Label_Adapter(Context context, ArrayList<String> labels,
			int usersize) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.labels = labels;
		userlablesize = usersize;
		// 初始化数据
		init();
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = mInflater.inflate(R.layout.item_label, null);
			holder.label = (TextView) convertView
					.findViewById(R.id.id_item_label_label);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.id_item_label_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label.setText(labels.get(position));
		// The map value is unboxed, so every shown position needs an entry; `init` adds one for
		// each label present when it runs.
		holder.checkBox.setChecked(isSelected.get(position));
		return convertView;
	}

	public static final class ViewHolder {
		public TextView label;
		public CheckBox checkBox;

		public ViewHolder(Label_Adapter label_adapter) {
		}
	}

	public void init() {
		isSelected = new HashMap<Integer, Boolean>();
		// Example: with 5 labels and `usersize` 2, positions 0 and 1 are true and 2 to 4 are
		// false; if `usersize` is at least the label count, all are true.
		for (int n = 0; n < labels.size(); n++) {
			if (n < userlablesize)
				isSelected.put(n, true);
			else {
				isSelected.put(n, false);
			}
		}
	}

	/**
	 * Replaces the labels and rebuilds the check states from `usersize`, dropping any earlier
	 * check changes, then redraws.
	 */
	public void setNotify(ArrayList<String> labels, int usersize) {
		this.labels = labels;
		userlablesize = usersize;
		init();
		super.notifyDataSetChanged();
	}
}
