/*
 * Lists contacts in the shared list layout through Dialog_Change_Adapter. Which rows are ticked is
 * kept in the adapter's static isSelected map, keyed by row position. Row clicks flip entries in
 * that map, and ok hands the same map to the listener. Because the map is static, every instance
 * of this dialog shares its contents.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Dialog_Change_Model;
import com.lorrodor.apps.yue.view_model.Dialog_Change_Adapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contacts to exchange cards with: clicking a row not yet added ticks or unticks it; ok gives
 * the listener the ticks by position.
 */
public class Dialog_Change extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	public interface Dialog_ChangeClickListener {
		void dialog_ChangeBtnOnClickListener(HashMap<Integer, Boolean> checked);
	}

	private final ArrayList<Dialog_Change_Model> contacts;
	private final Dialog_Change_Adapter adapter;
	private Dialog_ChangeClickListener listener;

	public Dialog_Change(Context context, int theme, String title, String message,
			ArrayList<Dialog_Change_Model> contacts) {
		super(context, theme);
		this.contacts = contacts;
		setContentView(R.layout.dialog_w_list);
		((TextView) findViewById(R.id.w_title)).setText(title);
		((TextView) findViewById(R.id.w_message)).setText(message);
		ListView list = (ListView) findViewById(R.id.w_list);
		adapter = new Dialog_Change_Adapter(context, contacts);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.assure).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	public void setDialog_ChangeClickListener(Dialog_ChangeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row whose getisAdded() is "1" ignores clicks and keeps its tick state; writing
		// "1".equals(...) also copes with a null value.
		if ("1".equals(contacts.get(position).getisAdded())) return;
		// The map must already hold an entry for this position, because a missing entry unboxes
		// null and throws NullPointerException.
		Dialog_Change_Adapter.isSelected.put(position, !Dialog_Change_Adapter.isSelected.get(position));
		// Redraws the rows so the flipped tick appears.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.assure && listener != null) {
			// The listener receives the live static map, not a copy, and the dialog stays open;
			// cancel, or ok with no listener set, dismisses it.
			listener.dialog_ChangeBtnOnClickListener(Dialog_Change_Adapter.isSelected);
		} else {
			dismiss();
		}
	}
}
