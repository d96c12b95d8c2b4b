/*
 * Holds the text view that shows the first-letter heading of one group in the grouped company
 * list.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.TextView;

public class Package_Join_Company_Adapter$ExpandableListGroupHolder
{
	public TextView letterText;
	
	final Package_Join_Company_Adapter joinCompanyAdapter;
	
	public Package_Join_Company_Adapter$ExpandableListGroupHolder(Package_Join_Company_Adapter adapter)
	{
		joinCompanyAdapter = adapter;
	}
}
