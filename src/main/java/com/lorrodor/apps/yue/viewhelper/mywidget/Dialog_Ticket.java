/*
 * Lists tickets through Dialog_Ticket_Adapter in the shared list layout, with the message and
 * button row hidden and the title hidden when empty. A row click reports its position and leaves
 * the dialog open when a listener is set, and dismisses when none is set.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Dialog_Ticket_Model;
import com.lorrodor.apps.yue.view_model.Dialog_Ticket_Adapter;

import java.util.ArrayList;

/** The tickets to choose from (name and price); clicking one gives the listener its position. */
public class Dialog_Ticket extends Dialog implements AdapterView.OnItemClickListener {

	/** Screens name the callback onTicketDialogClick or onTicketAction. */
	public interface Dialog_TicketClickListener {
		/**
		 * The default forwards here, so an implementation may override either name.
		 */
		default void onTicketDialogClick(int position) {
			onTicketAction(position);
		}

		default void onTicketAction(int position) {
		}
	}

	private Dialog_TicketClickListener listener;

	public Dialog_Ticket(Context context, int theme, String title, ArrayList<Dialog_Ticket_Model> tickets,
			boolean cancelable) {
		super(context, theme);
		setContentView(R.layout.dialog_w_list);
		TextView titleView = (TextView) findViewById(R.id.w_title);
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		findViewById(R.id.w_message).setVisibility(View.GONE);
		// With no buttons and cancelable false, only a row click or code can close the dialog.
		findViewById(R.id.w_buttons).setVisibility(View.GONE);
		ListView list = (ListView) findViewById(R.id.w_list);
		list.setAdapter(new Dialog_Ticket_Adapter(context, tickets));
		list.setOnItemClickListener(this);
		setCancelable(cancelable);
	}

	public void setDialog_TicketClickListener(Dialog_TicketClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The position is the row's index in the tickets list that was passed in.
			listener.onTicketDialogClick(position);
		} else {
			dismiss();
		}
	}
}
