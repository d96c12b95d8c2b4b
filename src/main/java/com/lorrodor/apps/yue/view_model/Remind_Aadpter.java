/*
 * Feeds an expandable list whose groups are Remind_Group_Model entries labelled by username, and
 * whose children come from each group's getchild() list. Each child row shows a name, a date
 * formatted by DataFormatHelper, and a minute count rendered as a large number followed by a small
 * unit letter. Group and child ids are their positions. Both row types reuse inflated views
 * through holder objects kept in the view tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Remind_Child_Model;
import com.lorrodor.apps.yue.data_model.Remind_Group_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;

import java.util.List;

public class Remind_Aadpter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;

	private List<Remind_Group_Model> strList;

	public Remind_Aadpter(Context mContext, List<Remind_Group_Model> cartlist) {
		inflater = LayoutInflater.from(mContext);
		strList = cartlist;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 重写ExpandableListAdapter中的各个方法
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the group first, then that group's child list; an out-of-range position throws.
		return strList.get(groupPosition).getchild().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandableListChildHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(2130903176, null);
			holder = new ExpandableListChildHolder();
			holder.nameView =  (TextView) convertView.findViewById(R.id.name);
			holder.dateView =  (TextView) convertView.findViewById(R.id.date);
			holder.timeView =  (TextView) convertView.findViewById(R.id.time);
			holder.icon =  (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}else{
			holder = (ExpandableListChildHolder) convertView.getTag();
		}
		// Binding runs inside a try block. Any exception, such as a missing child or a non-numeric
		// time, blanks only the time text; a name or date set before the failure stays.
		try {
			Remind_Child_Model model = strList.get(groupPosition).getchild().get(childPosition);
			holder.nameView.setText(model.getname());
			holder.dateView.setText(DataFormatHelper.formatChineseDateTime(model.getdate()));
			// The time string is read as whole minutes; text that is not a number throws
			// NumberFormatException, which the catch below handles.
			int minute = Integer.parseInt(model.gettime());

			// number in large text, unit letter in small text
			if (minute < 60) {
				// For 45 minutes the text is "45m": characters 0 to 2 get a 36 dip span and the
				// last character gets 12 dip. The true flag makes the sizes device-independent.
				String time = minute + "m";
				SpannableString styledText = new SpannableString(time);
				styledText.setSpan(new AbsoluteSizeSpan(36, true), 0, time.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				styledText.setSpan(new AbsoluteSizeSpan(12, true), time.length() - 1, time.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.timeView.setText(styledText);
			} else {
				// Whole hours only: 150 minutes gives 150 / 60 = 2, shown as "2h", and the
				// 30-minute remainder is dropped.
				String time = minute / 60 + "h";
				SpannableString styledText = new SpannableString(time);
				styledText.setSpan(new AbsoluteSizeSpan(36, true), 0, time.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				styledText.setSpan(new AbsoluteSizeSpan(12, true), time.length() - 1, time.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.timeView.setText(styledText);
			}
		} catch (Exception e) {
			holder.timeView.setText("");
			e.printStackTrace();
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group's child list size; a group with an empty list shows no children when expanded.
		return strList.get(groupPosition).getchild().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return strList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return strList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ExpandableListGroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(2130903181, null);
			holder = new ExpandableListGroupHolder();
			holder.nameView =  (TextView) convertView.findViewById(R.id.name);
			convertView.setClickable(true);
			convertView.setTag(holder);
		}else{
			holder = (ExpandableListGroupHolder) convertView.getTag();
		}
		// Group rows show only the username, set on every bind so recycled views are relabelled.
		holder.nameView.setText(strList.get(groupPosition).getusername());
		return convertView;
	}

	public class ExpandableListChildHolder {
		public TextView nameView,dateView,timeView;
		public ImageView icon;
	}

	public class ExpandableListGroupHolder {
		public TextView nameView;
	}
}
