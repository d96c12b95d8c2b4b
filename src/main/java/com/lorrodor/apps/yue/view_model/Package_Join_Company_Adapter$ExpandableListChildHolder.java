/*
 * Holds the name and stand number text views of one company row in the grouped list, found once
 * per inflated row.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.TextView;

public class Package_Join_Company_Adapter$ExpandableListChildHolder
{
	public TextView nameText;
	public TextView standNumberText;
	
	final Package_Join_Company_Adapter joinCompanyAdapter;
	
	public Package_Join_Company_Adapter$ExpandableListChildHolder(Package_Join_Company_Adapter adapter)
	{
		joinCompanyAdapter = adapter;
	}
}
