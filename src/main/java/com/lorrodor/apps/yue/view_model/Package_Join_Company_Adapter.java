/*
 * Shows companies in an expandable list, grouped by the first letter of the exhibitor name. sort
 * builds the grouping from the names alone, then orders the groups and the names inside each with
 * a Chinese-language comparator. Every group and child method reads that grouping, so sort must
 * run again after the list changes. A child row maps its name back to a model by searching the
 * list, then shows that model's name and stand number.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Join_Company_Model;
import com.lorrodor.apps.yue.viewhelper.pinyin.AssortPinyinList;
import com.lorrodor.apps.yue.viewhelper.pinyin.LanguageComparator_CN;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * For joincompany.
 * 
 */

public class Package_Join_Company_Adapter extends BaseExpandableListAdapter
{
	/**
	 * Public and used in place. Editing or replacing it has no effect on the groups until sort is
	 * called.
	 */
	public List<Join_Company_Model> strList;
	private LayoutInflater inflater;
	public AssortPinyinList assort;
	private LanguageComparator_CN cnSort = new LanguageComparator_CN();

	public Package_Join_Company_Adapter(Context context, List<Join_Company_Model> strList)
	{
		this.inflater = LayoutInflater.from(context);
		this.strList = strList == null ? new ArrayList<Join_Company_Model>() : strList;
		sort();
	}

	/**
	 * Linear search for the first model with this exhibitor name. With duplicate names the first
	 * match wins, and a name that is not found falls back to index 0.
	 */
	private int getIndexOfName(String name)
	{
		for (int i = 0; i < strList.size(); i++)
		{
			if (strList.get(i).getexhibitorName().equals(name))
			{
				return i;
			}
		}
		
		return 0;
	}

	public AssortPinyinList getAssort()
	{
		return assort;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * Group and child ids are positions in the current grouping.
	 */
	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	/**
	 * Returns the grouped name at this spot, not the company model.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return assort.getAssortList().getValue(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean arg2, View convertView, ViewGroup arg4)
	{
		Package_Join_Company_Adapter$ExpandableListChildHolder holder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.n0_view_public_article_join_list_item_2, null);
			holder = new Package_Join_Company_Adapter$ExpandableListChildHolder(this);
			holder.nameText = (TextView)convertView.findViewById(2131624232);
			holder.standNumberText = (TextView)convertView.findViewById(R.id.v0_p_a_join_list_item_2_location);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Package_Join_Company_Adapter$ExpandableListChildHolder)convertView.getTag();
		}
		
		// Any failure while looking up or filling the row is printed and swallowed, leaving
		// whatever text the recycled row already had.
		try
		{
			Join_Company_Model m = strList.get(getIndexOfName((String)assort.getAssortList().getValue(groupPosition, childPosition)));
			holder.nameText.setText(m.getexhibitorName());
			holder.standNumberText.setText("展位号" + m.getstandNumber());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return assort.getAssortList().getValueList(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return assort.getAssortList().getValueList(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return assort.getAssortList().size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean arg1, View convertView, ViewGroup arg3)
	{
		Package_Join_Company_Adapter$ExpandableListGroupHolder holder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.n0_av_article_m_join_item_p_item, null);
			holder = new Package_Join_Company_Adapter$ExpandableListGroupHolder(this);
			holder.letterText = (TextView)convertView.findViewById(2131624232);
			convertView.setClickable(true);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Package_Join_Company_Adapter$ExpandableListGroupHolder)convertView.getTag();
		}

		// The heading is the first letter of the group's first name, so each group needs at least
		// one name.
		holder.letterText.setText(assort.getFirstLetter((String)assort.getAssortList().getValue(groupPosition, 0)));
		return convertView;
	}

	public void sort()
	{
		// A new grouping is built each time, so repeated calls do not add names twice.
		assort = new AssortPinyinList();

		for (int i = 0; i < strList.size(); i++)
		{
			Join_Company_Model name = strList.get(i);
			assort.getAssortList().add(name.getexhibitorName());// 进行分组
		}

		assort.getAssortList().sortKeys(cnSort);// 组间排序

		// 组内排序
		int size = assort.getAssortList().size();
		for (int i = 0; i < size; i++)
		{
			Collections.sort(assort.getAssortList().getValueList(i), cnSort);
		}
	}
}
