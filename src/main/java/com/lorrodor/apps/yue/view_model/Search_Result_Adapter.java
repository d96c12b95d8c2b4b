/*
 * Shows a list of strings, one per row, in the cell_view12 layout, with a view holder kept in each
 * row's tag. The caller's list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

import java.util.ArrayList;

public class Search_Result_Adapter extends BaseAdapter {
	private ArrayList<String> mylist;
	private Context mContext;
	private LayoutInflater mInflater;

	public Search_Result_Adapter(Context context, ArrayList<String> events) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// events must not be null, since getCount and getView use it directly.
		mylist = events;
	}

	public int getCount() {
		return mylist.size();
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the string; callers wanting the text read their
		// own list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Search_Result_Adapter$ViewHolder holder = null;
		// Inflates and finds the text view only for a new row; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			holder = new Search_Result_Adapter$ViewHolder(this);
			convertView = mInflater.inflate(R.layout.cell_view12, null);
			holder.textView = ((TextView) convertView
					.findViewById(R.id.top_text));
			convertView.setTag(holder);
		} else {
			holder = (Search_Result_Adapter$ViewHolder) convertView.getTag();
		}
		
		// The text is reset on every bind, so a recycled row never shows its previous string.
		holder.textView.setText(mylist.get(position));
		
		return convertView;
	}

	private Search_Result_Adapter$Search_Result_AdapterListener SearchClickListener;

    public void setSearch_Result_AdapterClickListener(Search_Result_Adapter$Search_Result_AdapterListener mListener) {
    	// Replaces any listener set before.
    	SearchClickListener = mListener;
    }
}
