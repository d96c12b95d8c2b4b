/*
 * Alarm screen that shows the "title" and "time" extras, plays the default alarm ringtone and
 * vibrates in a loop. Tapping the close view finishes the activity, and onDestroy then stops both
 * the sound and the vibration.
 */
package com.lorrodor.apps.yue.view.common;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;

/**
 * 日程提醒：AlarmReceiver 到点打开，响铃并振动，显示日程标题与时间，点“知道了”关闭。
 */
public class Common_AlarmAlert extends BaseActivity implements View.OnClickListener {

	private Ringtone ringtone;
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_alarmalert);
		((TextView) findViewById(R.id.alarm_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.alarm_time)).setText(getIntent().getStringExtra("time"));
		findViewById(R.id.alarm_close).setOnClickListener(this);
		ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		if (ringtone != null)
			ringtone.play();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (vibrator != null)
			vibrator.vibrate(new long[] { 0, 800, 800 }, 0);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Either field can be null when no ringtone or vibrator was available, hence the checks.
		if (ringtone != null)
			ringtone.stop();
		if (vibrator != null)
			vibrator.cancel();
		super.onDestroy();
	}
}
