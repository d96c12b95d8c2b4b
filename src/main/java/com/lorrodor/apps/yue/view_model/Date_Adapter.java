package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Competitor_Model;
import com.lorrodor.apps.yue.data_model.Date_List_Model;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

import java.util.ArrayList;

/**
 * My invitations: the event, the other party (or the first inviter), what the state means for me,
 * and a badge while unread.
 */
public class Date_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<Date_List_Model> dates;
	private Date_AdapterListener listener;

	public Date_Adapter(Context context, ArrayList<Date_List_Model> dates) {
		this.context = context;
		this.dates = dates;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_date_adapter, null);
			holder = new ViewHolder();
			holder.exhibitImage = (ImageView) convertView.findViewById(R.id.date_adapter_exhibit_image);
			holder.exhibitName = (TextView) convertView.findViewById(R.id.date_adapter_exhibit_name);
			holder.status = (TextView) convertView.findViewById(R.id.date_adapter_status);
			holder.people = (TextView) convertView.findViewById(R.id.date_adapter_people);
			holder.avatar = (CircularImage) convertView.findViewById(R.id.date_adapter_avatar);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.date_adapter_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Date_List_Model date = dates.get(position);
		ImageManager2.getInstance(context).displayImage(holder.exhibitImage, date.getExhibitImage(), R.drawable.default_700_400);
		holder.exhibitName.setText(date.getExhibitName());
		holder.status.setText(statusText(date));

		Competitor_Model other = null;
		if (date.getCompetitor() != null && date.getCompetitor().size() > 0) {
			other = date.getCompetitor().get(0);
		}
		holder.avatar.setImageResource(R.drawable.icon_default);
		if (other != null) {
			if (other.geticonPath() != null && !other.geticonPath().equals("")) {
				Picasso.with(context).load(other.geticonPath()).placeholder(R.drawable.icon_default).into(holder.avatar);
			}
			// State 1 lists the inviters: the first one's name and how many want to date me.
			if (date.getState() == 1) {
				holder.people.setText(other.getname() + "等" + date.getCompetitorCount() + "人邀约你");
			} else {
				holder.people.setText(other.getname());
			}
		} else {
			holder.people.setText("");
		}
		holder.newBadge.setVisibility(Boolean.FALSE.equals(date.getreaded()) ? View.VISIBLE : View.GONE);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		return convertView;
	}

	/** The state in the words Date_Detail uses for it. */
	private String statusText(Date_List_Model date) {
		switch (date.getState()) {
		case 1:
			return "你被邀请";
		case 2:
			return "ta想去";
		case 3:
			return Boolean.TRUE.equals(date.getEventFinish()) ? "活动/约会已结束" : "ta已同意";
		case 5:
			return Boolean.TRUE.equals(date.getEventFinish()) ? "活动/约会已结束" : "你已同意";
		case 6:
		case 7:
			return "一次完美的约会";
		case 10:
			return "你邀请了ta，但是又取消了";
		case 12:
		case 18:
			return "你放ta鸽子了，约会失败";
		case 15:
			return "ta评价你放ta鸽子，约会失败";
		case 8:
		case 13:
		case 19:
			return "约会失败，你被ta放鸽子了";
		default:
			return "";
		}
	}

	final class ViewHolder {
		ImageView exhibitImage;
		TextView exhibitName;
		TextView status;
		TextView people;
		CircularImage avatar;
		ImageView newBadge;
	}

	public void setDate_AdapterClickListener(Date_AdapterListener listener) {
		this.listener = listener;
	}

	/** Takes the caller's current list and redraws. */
	public void setNotify(ArrayList<Date_List_Model> dates) {
		this.dates = dates;
		notifyDataSetChanged();
	}

	public interface Date_AdapterListener {
		void onItemClick(int position);
	}
}
