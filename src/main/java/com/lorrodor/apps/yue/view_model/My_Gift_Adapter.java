package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.My_Gifts$results;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal;

import java.util.List;

/**
 * Lists gift coupons. Each row's button mirrors the coupon status and can send an exchange
 * request.
 */
public class My_Gift_Adapter extends BaseAdapter {
	Context context;
	private List<My_Gifts$results> myGifts;

	/**
	 * Built on the first row tap and then shared by all rows.
	 */
	Dialog_Normal dialog_normal;

	public My_Gift_Adapter(Context context_, List<My_Gifts$results> myGiftList) {
		context = context_;
		myGifts = myGiftList;
	}

	@Override
	public int getCount() {
		return myGifts.size();
	}

	@Override
	public Object getItem(int position) {
		return myGifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.valueOf(myGifts.get(position).getMyGiftId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final My_Gifts$results r = myGifts.get(position);
		My_Gift_Adapter$ViewHolder holder;
		if (convertView != null) {
			holder = (My_Gift_Adapter$ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_gift_list, null);
			holder = new My_Gift_Adapter$ViewHolder(convertView);
			convertView.setTag(holder);
		}

		ImageManager2.getInstance(context).displayImage(holder.giftImage, r.getPicture(),
				R.drawable.default_head);
		holder.titleText.setText(r.getDscr());

		// Status "1" can be exchanged, "2" is pending and "3" is used. Each branch sets text,
		// color, background and listener because the button may come from a recycled row.
		switch (r.getStatus()) {
			case ("1") :
				holder.exchangeButton.setText("申请兑换");
				holder.exchangeButton.setTextColor(context.getResources()
						.getColor(R.color.white));
				holder.exchangeButton
						.setBackgroundResource(R.drawable.button_exchange);
				// The holder is passed along so the asynchronous reply can restyle this button in
				// place.
				holder.exchangeButton.setOnClickListener(new My_Gift_Adapter$1(this, r, holder));
				break;
			case ("2") :
				holder.exchangeButton.setText("申请中");
				holder.exchangeButton.setTextColor(context.getResources()
						.getColor(R.color.bg_yellow));
				holder.exchangeButton
						.setBackgroundResource(R.drawable.button_exchange_dis);
				// Cleared so a button reused from a status-"1" row cannot send a request.
				holder.exchangeButton.setOnClickListener(null);
				break;
			case ("3") :
				holder.exchangeButton.setText("已使用");
				holder.exchangeButton.setTextColor(context.getResources()
						.getColor(R.color.Dark_Gray));
				holder.exchangeButton
						.setBackgroundResource(R.drawable.button_use);
				holder.exchangeButton.setOnClickListener(null);
				break;
		}

		// Any row tap opens the same information dialog.
		convertView.setOnClickListener(new My_Gift_Adapter$2(this));

		return convertView;
	}
}
