/*
 * Binds the people of one invitation to rows. In state 1 each row has an accept button. Pressing
 * it stores the order id in acceptingOrderId, redraws so every accept button is disabled, and
 * sends the accept request with this adapter as the callback. HttpResult_Event clears the pending
 * id and redraws. It then toasts any error, or on success restarts the hosting activity on the
 * accepted order. Taps elsewhere on a row go to the optional listener together with the whole
 * list.
 */
package com.lorrodor.apps.yue.view_model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data_model.Date_Item;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * The people of one invitation: the inviters (state 1, each can be accepted) or the other
 * competitors with their offers (state 2).
 */
public class Date_Detail_Adapter extends BaseAdapter implements HttpRequestList_Event.HttpResult_EventListener {

	private Context context;
	private ArrayList<Date_Item> list;
	private int state;
	/**
	 * Order id of the whole invitation. It is used when a row's item has no order id of its own.
	 */
	private Long inviteOrderId;
	private Long exhibitId;
	private String exhibitName;
	private Date_Detail_AdapterListener listener;
	/** The inviter's order being accepted, while its request runs. */
	private Long acceptingOrderId;

	public Date_Detail_Adapter(Context context, ArrayList<Date_Item> list, int state,
			Long inviteOrderId, Long exhibitId, String exhibitName) {
		this.context = context;
		this.list = list;
		this.state = state;
		this.inviteOrderId = inviteOrderId;
		this.exhibitId = exhibitId;
		this.exhibitName = exhibitName;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_date_detail_adapter, null);
			holder = new ViewHolder();
			holder.avatar = (CircularImage) convertView.findViewById(R.id.date_detail_adapter_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.date_detail_adapter_name);
			holder.gender = (ImageView) convertView.findViewById(R.id.date_detail_adapter_gender);
			holder.credit = (TextView) convertView.findViewById(R.id.date_detail_adapter_credit);
			holder.price = (TextView) convertView.findViewById(R.id.date_detail_adapter_price);
			holder.accept = (Button) convertView.findViewById(R.id.date_detail_adapter_accept);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Date_Item item = list.get(position);
		// The load still pending for the row this view showed before is cancelled, and the default
		// icon is set. A slow load cannot land on the new row, and rows with no image URL keep the
		// default.
		Picasso.with(context).cancelRequest(holder.avatar);
		holder.avatar.setImageResource(R.drawable.icon_default);
		if (item.getUserImage() != null && !item.getUserImage().equals("")) {
			Picasso.with(context).load(item.getUserImage()).placeholder(R.drawable.icon_default).into(holder.avatar);
		}
		holder.name.setText(item.getUserName());
		// Any value other than exactly "男", including null, shows the female icon.
		holder.gender.setBackgroundResource("男".equals(item.getUserGender()) ? R.drawable.male : R.drawable.female);
		holder.credit.setText("信誉: " + item.getCreditLevel());
		// A missing price is NaN (Date_Item's JSON constructor).
		if (item.getPrice() != null && !item.getPrice().isNaN()) {
			// The Double is joined as text, so a price of 50 shows as "¥50.0".
			holder.price.setText("¥" + item.getPrice());
		} else {
			holder.price.setText("");
		}
		// Only the invited side (state 1) picks one inviter.
		if (state == 1) {
			holder.accept.setVisibility(View.VISIBLE);
			// Every row's button is disabled while any accept is pending, so a second press cannot
			// send a second request.
			holder.accept.setEnabled(acceptingOrderId == null);
			holder.accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					acceptDate(item);
				}
			});
		} else {
			holder.accept.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, list);
				}
			}
		});
		return convertView;
	}

	/** Accepts this inviter's order (the others of the event lose). */
	final void acceptDate(Date_Item item) {
		// Falls back to the invitation's order id. For example, an item with no order id and an
		// inviteOrderId of 42 sends "42".
		acceptingOrderId = item.getInviteOrderId() != null ? item.getInviteOrderId() : inviteOrderId;
		// Redraws before sending so the buttons are disabled while the request runs.
		notifyDataSetChanged();
		new HttpRequestList_Event(context, this, null).acceptDate(String.valueOf(acceptingOrderId), exhibitId, exhibitName);
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> arguments) {
		// Kept in a local because the success path still needs it for the intent. The field is
		// cleared first so that every outcome, errors included, re-enables the buttons.
		Long accepted = acceptingOrderId;
		acceptingOrderId = null;
		notifyDataSetChanged();
		// Timeout and connection failure arrive as Global constants, not JSON, so they are checked
		// before parsing.
		if (result.equals(Global.RESULT_TIMEOUT)) {
			MyToast.show(context, context.getResources().getString(R.string.Toast_connectionError));
			return;
		} else if (result.equals(Global.RESULT_CONNECT_FAILED)) {
			MyToast.show(context, context.getResources().getString(R.string.Toast_noInternet));
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("OK")) {
				MyToast.showSuccess(context, "已接受邀约");
				// The screen opens again on the accepted order, now agreed by me (state 5).
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					// Copies the current intent to keep its other extras. The three values put
					// here are all strings.
					Intent intent = new Intent(activity.getIntent());
					intent.putExtra("inviteOrderId", String.valueOf(accepted));
					intent.putExtra("exhibitId", String.valueOf(exhibitId));
					intent.putExtra("state", "5");
					activity.startActivity(intent);
					// Finishing removes the old screen, so Back does not return to the invitation
					// in its earlier state.
					activity.finish();
				}
			} else {
				// Shows the server's failMessage, or "" when the reply has none.
				MyToast.show(context, json.optString("failMessage"));
			}
		} catch (Exception e) {
			// An unreadable reply or a missing "result" key is reported as a connection error.
			e.printStackTrace();
			MyToast.show(context, context.getResources().getString(R.string.Toast_connectionError));
		}
	}

	final class ViewHolder {
		CircularImage avatar;
		TextView name;
		ImageView gender;
		TextView credit;
		TextView price;
		Button accept;
	}

	public void setDate_Detail_AdapterListener(Date_Detail_AdapterListener listener) {
		this.listener = listener;
	}

	/** Takes the caller's current list and redraws. */
	public void setNotify(ArrayList<Date_Item> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public interface Date_Detail_AdapterListener {
		void onItemClick(int position, ArrayList<Date_Item> list);
	}
}
