/*
 * Shows four fixed comment subjects for one event and fills in their comment counts from the
 * server. initData reads the "eventid" extra and asks HttpRequestList_Event for the subjects. The
 * reply arrives in HttpResult_Event, which turns each JSON entry into a TuCao_Model in subjects
 * before updateCommentCounts writes the counts. The titles shown are the ones already in the
 * layout, not from the reply. Tapping a row opens NGO_TuCao_Subject with the event id, that row's
 * title text and its row number as subMessageID.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.TuCao_Model;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NGO_TuCao extends BaseActivity implements OnClickListener, HttpResult_EventListener {

	private ActionBar actionBar;

	private HttpRequestList_Event httpRequest;

	/**
	 * Filled in reply order. Entry i feeds the count of row i+1, so the server's order decides
	 * which row gets which count.
	 */
	private ArrayList<TuCao_Model> subjects;

	private LinearLayout subjectLayout1, subjectLayout2, subjectLayout3, subjectLayout4;
	private TextView subjectTitle1, subjectTitle2, subjectTitle3, subjectTitle4;
	private TextView commentCountView1, commentCountView2, commentCountView3, commentCountView4;
	/**
	 * Copied from the "eventid" extra and forwarded unchanged to every subject screen.
	 */
	private String eventId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before the content view is set.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tucao);
		initActionBar();
		// initViews runs before initData so the count views exist when the reply arrives.
		initViews();
		initData();
	}

	private void initViews() {
		subjectLayout1 = (LinearLayout) findViewById(R.id.ll_subject1);
		subjectLayout2 = (LinearLayout) findViewById(R.id.ll_subject2);
		subjectLayout3 = (LinearLayout) findViewById(R.id.ll_subject3);
		subjectLayout4 = (LinearLayout) findViewById(R.id.ll_subject4);
		subjectLayout1.setOnClickListener(this);
		subjectLayout2.setOnClickListener(this);
		subjectLayout3.setOnClickListener(this);
		subjectLayout4.setOnClickListener(this);

		// 二级页面的标题
		subjectTitle1 = (TextView) findViewById(R.id.tv_title1);
		subjectTitle2 = (TextView) findViewById(R.id.tv_title2);
		subjectTitle3 = (TextView) findViewById(R.id.tv_title3);
		subjectTitle4 = (TextView) findViewById(R.id.tv_title4);

		// 二级页面的评论数
		commentCountView1 = (TextView) findViewById(R.id.tv_subject1_count);
		commentCountView2 = (TextView) findViewById(R.id.tv_subject2_count);
		commentCountView3 = (TextView) findViewById(R.id.tv_subject3_count);
		commentCountView4 = (TextView) findViewById(R.id.tv_subject4_count);
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		// The title is left empty; the screen's headings come from the layout.
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	private void initData() {

		eventId = getIntent().getStringExtra("eventid");

		if (subjects == null) {
			subjects = new ArrayList<TuCao_Model>();
		}
		httpRequest = new HttpRequestList_Event(this, this, null);
		httpRequest.loadCommentSubject(eventId);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * For the sentinel strings from Global for network or data failure, this only shows a toast.
	 * Otherwise the JSON is parsed, and any exception, including a missing key thrown by
	 * getString, is caught and printed, leaving the counts unchanged.
	 */
	@Override
	public void HttpResult_Event(String http_result, Map<String, String> http_head) {

		try {
			if (http_result.toString().equals(Global.badNetResult)) {
				MyToast.show(this, getResources().getString(R.string.bad_net));
			} else if (http_result.toString().equals(Global.badDataResult)) {
				MyToast.show(this, getResources().getString(R.string.bad_data));
			} else {
				JSONObject object = new JSONObject(http_result);
				if (object.getString("result").equals("OK")) {

					// The key is read as spelled here, "commentSuject"; targetId and subjectName
					// are stored but only commentCount is displayed.
					JSONArray subjectArray = object.getJSONArray("commentSuject");
					for (int i = 0; i < subjectArray.length(); i++) {
						JSONObject subject = subjectArray.getJSONObject(i);
						TuCao_Model tuCao_Model = new TuCao_Model();

						tuCao_Model.setTargetId(subject.getString("targetId"));
						tuCao_Model.setSubjectName(subject.getString("subjectName"));
						tuCao_Model.setCommentCount(subject.getString("commentCount"));

						subjects.add(tuCao_Model);
					}
					// 显示评论数
					updateCommentCounts();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新评论数
	private void updateCommentCounts() {
		// Counts are written only when at least four subjects arrived. With fewer, all four views
		// keep their layout text, and entries past the fourth are ignored.
		if (subjects.size() >= 4) {
			commentCountView1.setText("" + subjects.get(0).getCommentCount() + "");
			commentCountView2.setText("" + subjects.get(1).getCommentCount() + "");
			commentCountView3.setText("" + subjects.get(2).getCommentCount() + "");
			commentCountView4.setText("" + subjects.get(3).getCommentCount() + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row sends a fixed subMessageID from 1 to 4 matching its position, and the title is
		// read from the row's TextView at tap time.
		case R.id.ll_subject1:
			Intent intent1 = new Intent(this,NGO_TuCao_Subject.class);
			intent1.putExtra("eventid", eventId);
			intent1.putExtra("title", subjectTitle1.getText().toString());
			intent1.putExtra("subMessageID", "1");
			this.startActivity(intent1);
			break;

		case R.id.ll_subject2:
			Intent intent2 = new Intent(this,NGO_TuCao_Subject.class);
			intent2.putExtra("eventid", eventId);
			intent2.putExtra("title", subjectTitle2.getText().toString());
			intent2.putExtra("subMessageID", "2");
			this.startActivity(intent2);
			break;

		case R.id.ll_subject3:
			Intent intent3 = new Intent(this,NGO_TuCao_Subject.class);
			intent3.putExtra("eventid", eventId);
			intent3.putExtra("title", subjectTitle3.getText().toString());
			intent3.putExtra("subMessageID", "3");
			this.startActivity(intent3);
			break;

		case R.id.ll_subject4:
			Intent intent4 = new Intent(this,NGO_TuCao_Subject.class);
			intent4.putExtra("eventid", eventId);
			intent4.putExtra("title", subjectTitle4.getText().toString());
			intent4.putExtra("subMessageID", "4");
			this.startActivity(intent4);
			break;
		default:
			break;
		}
	}
}
