/*
 * Shows the user's gifts as rows with a picture, a description and an exchange button whose text,
 * colour, background and click handler follow the gift's status. Status "1" makes the button send
 * an exchange request through YuppAPIHandler. The response callback then restyles that holder's
 * button in place and leaves the data list unchanged. Tapping a row opens one shared
 * Dialog_Normal, which is created on the first tap and kept in dialog_normal for reuse.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.Connect_Result;
import com.lorrodor.apps.yue.data_model.My_Gifts$results;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class My_Gift_Adapter extends BaseAdapter {
	Context context;
	private List<My_Gifts$results> myGifts;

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

		// A switch on a String uses equals, so getStatus must be non-null. A status other than
		// "1", "2" or "3" leaves the button as the recycled row last set it, including any old
		// click listener.
		switch (r.getStatus()) {
			case ("1") :
				holder.exchangeButton.setText("申请兑换");
				holder.exchangeButton.setTextColor(context.getResources()
						.getColor(R.color.white));
				holder.exchangeButton
						.setBackgroundResource(R.drawable.button_exchange);
				// The listener captures both the gift and this holder, so the response callback
				// restyles this holder's button directly.
				holder.exchangeButton.setOnClickListener(new ExchangeClickListener(this, r, holder));
				break;
			case ("2") :
				holder.exchangeButton.setText("申请中");
				holder.exchangeButton.setTextColor(context.getResources()
						.getColor(R.color.bg_yellow));
				holder.exchangeButton
						.setBackgroundResource(R.drawable.button_exchange_dis);
				// Cleared so that a recycled row which once showed a status "1" gift no longer
				// starts an exchange.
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

		convertView.setOnClickListener(new RowClickListener(this));

		return convertView;
	}

	static class ExchangeClickListener implements View.OnClickListener
	{

	    final My_Gift_Adapter adapter;
	    final My_Gifts$results gift;
	    final My_Gift_Adapter$ViewHolder holder;

	    ExchangeClickListener(My_Gift_Adapter my_gift_adapter, My_Gifts$results results, My_Gift_Adapter$ViewHolder viewholder)
	    {
	        adapter = my_gift_adapter;
	        gift = results;
	        holder = viewholder;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        // Sends the gift's id; the outcome arrives later in ExchangeCallback on the success or
	        // failure path.
	        YuppAPIHandler.getApi(adapter.context).exchangeGift(gift.getMyGiftId(), new ExchangeCallback(this));
	    }

	    static class ExchangeCallback
	        implements Callback
	    {

	        final ExchangeClickListener clickHandler;

	        ExchangeCallback(ExchangeClickListener handler)
	        {
	            clickHandler = handler;
	        }

	        public void onResult(Connect_Result connect_result, Response response)
	        {
	            // A result of "OK" switches the button to a different text, colour and background
	            // and removes its click handler. Any other result shows a toast and leaves the
	            // button clickable so the user can try again. getResult must be non-null.
	            if (connect_result.getResult().equals("OK"))
	            {
	                clickHandler.holder.exchangeButton.setText("\u7533\u8BF7\u4E2D");
	                clickHandler.holder.exchangeButton.setTextColor(clickHandler.adapter.context.getResources().getColor(2131558419));
	                clickHandler.holder.exchangeButton.setBackgroundResource(2130839070);
	                clickHandler.holder.exchangeButton.setOnClickListener(null);
	            } else
	            {
	                MyToast.show(clickHandler.adapter.context, "\u7533\u8BF7\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5");
	            }
	        }

	        @Override
	        public void failure(RetrofitError retrofiterror)
	        {
	            retrofiterror.printStackTrace();
	            // On a failed request, the stack trace is printed and a string resource is shown
	            // as a toast; the button keeps its current state and handler.
	            MyToast.show(clickHandler.adapter.context, clickHandler.adapter.context.getResources().getString(2131165354));
	        }

	        @Override
	        public void success(Object obj, Response response)
	        {
	            // The raw Callback delivers an Object, which is cast to Connect_Result, so a
	            // response body of another type fails here.
	            onResult((Connect_Result)obj, response);
	        }
	    }
	}

	static class RowClickListener implements View.OnClickListener
	{

	    final My_Gift_Adapter adapter;

	    RowClickListener(My_Gift_Adapter my_gift_adapter)
	    {
	        adapter = my_gift_adapter;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        // The dialog is built once per adapter and reused on later taps, and every row's
	        // RowClickListener shares it through this adapter field.
	        if (adapter.dialog_normal == null)
	        {
	            adapter.dialog_normal = new Dialog_Normal(adapter.context, 2131427495, "\u5151\u6362\u793C\u5238", "1\u3001\u7533\u8BF7\u5151\u6362\u6210\u529F\u540E\uFF0C\u5373\u53EF\u83B7\u5F97\u76F8\u5E94\u7684\u793C\u54C1\u5238\n2\u3001\u6BCF\u5F20\u793C\u54C1\u5238\u53EA\u80FD\u4F7F\u7528\u4E00\u6B21\n3\u3001\u5982\u6709\u7591\u95EE\uFF0C\u53EF\u81F4\u7535\u5BA2\u670D 020-12345678", Boolean.valueOf(false));
	            adapter.dialog_normal.setClickListener(new DialogOkListener(this));
	        }
	        adapter.dialog_normal.show();
	    }

	    static class DialogOkListener
	        implements Dialog_Normal.Dialog_NormalClickListener
	    {

	        final RowClickListener clickHandler;

	        DialogOkListener(RowClickListener handler)
	        {
	            clickHandler = handler;
	        }

	        @Override
	        public void onOkClicked()
	        {
	            // The dialog's OK button only dismisses the dialog.
	            clickHandler.adapter.dialog_normal.dismiss();
	        }
	    }
	}
}
