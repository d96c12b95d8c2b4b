/*
 * Shows the alarm choices as a single-choice list in the shared list layout, with the message
 * hidden and the first choice ticked in advance. Both buttons go through one onClick, which passes
 * the button id and the ticked index to the listener and leaves the dialog open, so the listener
 * decides when to dismiss it.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/**
 * Choose how long before an event to be reminded (R.array.widget_alarm_times, first choice no
 * reminder). The listener gets the clicked button's id (R.id.assure or R.id.close) and the
 * index of the choice.
 */
public class Dialog_AlarmTime extends Dialog implements View.OnClickListener {

	public interface Dialog_AlarmTimeClickListener {
		void dialog_AlarmTimeBtnOnClickListener(int id, int which);
	}

	/**
	 * Both setters below write this one field, so whichever was called last wins.
	 */
	private Dialog_AlarmTimeClickListener listener;
	private final ListView list;

	public Dialog_AlarmTime(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_w_list);
		((TextView) findViewById(R.id.w_title)).setText(R.string.widget_alarm_title);
		findViewById(R.id.w_message).setVisibility(View.GONE);
		list = (ListView) findViewById(R.id.w_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,
				context.getResources().getStringArray(R.array.widget_alarm_times)));
		// Ticking row 0 up front means a click on ok with no change reports 0, the no-reminder
		// choice.
		list.setItemChecked(0, true);
		findViewById(R.id.assure).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	public void setClickListener(Dialog_AlarmTimeClickListener listener) {
		this.listener = listener;
	}

	public void setAlarmTimeClickListener(Dialog_AlarmTimeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// getCheckedItemPosition returns -1 when nothing is ticked, and Math.max turns that
			// into 0; a ticked third row reports 2.
			listener.dialog_AlarmTimeBtnOnClickListener(v.getId(), Math.max(0, list.getCheckedItemPosition()));
		} else {
			// Without a listener, either button only closes the dialog.
			dismiss();
		}
	}
}
