/*
 * Uses the shared list layout with the title, message and button row hidden, and draws the items
 * through Dialog_Select_Adapter. A row click reports its position and leaves the dialog open when
 * a listener is set. An outside touch closes it.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.view_model.Dialog_Select_Adapter;

import java.util.ArrayList;

/** A list of choices; clicking one gives the listener its position. */
public class Dialog_Select extends Dialog implements AdapterView.OnItemClickListener {

	public interface Dialog_SelectClickListener {
		void dialog_SelectBtnOnClickListener(int position);
	}

	private Dialog_SelectClickListener listener;

	public Dialog_Select(Context context, int theme, ArrayList<String> items) {
		super(context, theme);
		setContentView(R.layout.dialog_w_list);
		findViewById(R.id.w_title).setVisibility(View.GONE);
		findViewById(R.id.w_message).setVisibility(View.GONE);
		// With no buttons, the dialog closes through a row click, the back key or an outside
		// touch.
		findViewById(R.id.w_buttons).setVisibility(View.GONE);
		ListView list = (ListView) findViewById(R.id.w_list);
		list.setAdapter(new Dialog_Select_Adapter(context, items));
		list.setOnItemClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	public void setDialog_SelectClickListener(Dialog_SelectClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The position indexes the items list that was passed in, so row 0 is items.get(0).
			listener.dialog_SelectBtnOnClickListener(position);
		} else {
			dismiss();
		}
	}
}
