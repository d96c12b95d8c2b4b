/*
 * Builds a survey screen for one event from form JSON stored in the local database, then posts the
 * answers to the server. onCreate reads intent extras and loads the role id and stored form data
 * through DataBaseHelper. populateForm then turns the parsed form into question blocks inside
 * table_layout and tags each choice row with its option model. Taps on choice rows go through
 * onClick to FormLogic.updateCheckState. The submit menu item gathers values from the same layout
 * and sends them with HttpRequestList_Event, whose reply arrives in HttpResult_Event.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Coustom_Model;
import com.lorrodor.apps.yue.data_model.Coustom_date_Model;
import com.lorrodor.apps.yue.data_model.Table_OptionItem_Model;
import com.lorrodor.apps.yue.data_model.Table_Option_Model;
import com.lorrodor.apps.yue.util.FormLogic;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NGO_Package_Form extends BaseActivity implements View.OnClickListener,
		HttpResult_EventListener, OnImageLoadedListener {

	private TextView titleTextView, sponsorTextView, extraTextView,
			introTextView;
	private ImageView imageView;
	private String title = "";
	private LinearLayout mlayout;
	private String eventId;
 
	private ActionBar actionBar;
	private HttpRequestList_Event requestList;
	private Dialog_Waitting waittingDialog;
	/**
	 * Starts as "0" until initData replaces it with the role id found for this event, which is
	 * then used to look up the stored form data.
	 */
	private String roleId = "0";
	private String style = "";
	private String formData;
	private ImageLoader_Normal imageLoader;

	/**
	 * Caches the header views and creates the image loader; it also reads the title that
	 * initActionBar later shows, so it must run first.
	 */
	private void initViews() {
		title = getIntent().getStringExtra("title");
		style = getIntent().getStringExtra("stytle");

		titleTextView = (TextView) findViewById(R.id.titleTextView);
		sponsorTextView = (TextView) findViewById(R.id.sponsorTextView);
		extraTextView = (TextView) findViewById(R.id.extrasTextView);
		introTextView = (TextView) findViewById(R.id.introTextView);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageLoader = new ImageLoader_Normal(this);

	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	private void initData() {
		eventId = getIntent().getStringExtra("eventid");
		String subitem = getIntent().getStringExtra("subitem");
		System.out.println("subitem:" + subitem);
		// The role id found for this event is passed with eventid and subitem to pick the stored
		// exhibit record whose value is the form JSON.
		roleId = DataBaseHelper.queryRoleId(this, eventId);
		formData = DataBaseHelper.queryExhibit(this, eventId, subitem, roleId)
				.getvalue();
		System.out.println("获取到的表单数据：" + formData);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the action bar feature to be requested before content is added, so this
		// comes before setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_package_form);
		// populateForm needs both the views cached by initViews and the formData loaded by
		// initData.
		initViews();
		initData();
		initActionBar();
		// Any failure while building the form, such as an empty parsed list or a model of the
		// wrong type, is only logged here, and the screen keeps whatever was built before the
		// failure.
		try {
			 populateForm();
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ngo_package_form, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause use the same page name so that each start is matched by an end.
		MobclickAgent.onPageStart("调查");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("调查");
		MobclickAgent.onPause(this);
	}

	private void populateForm() throws Exception {
		List<?> forms = FormLogic
				.parseCustomForm(formData);
		// Only the first parsed model's first sub-item is read, so forms.get(0) must be a
		// Coustom_Model whose pList starts with a Coustom_date_Model holding the header fields and
		// the question list.
		Coustom_date_Model datemodel = (Coustom_date_Model) ((Coustom_Model) forms
				.get(0)).getpList().get(0);
		String title = datemodel.getPrimaryTitle();
		if (!TextUtils.isEmpty(title))
			titleTextView.setText(title);
		String intro = datemodel.getIntroduce();
		if (!TextUtils.isEmpty(intro))
			introTextView.setText(intro);
		else
			introTextView.setVisibility(View.GONE);

		String sponsor = datemodel.getSponsor();
		if (!TextUtils.isEmpty(sponsor))
			sponsorTextView.setText(sponsor);
		else
			sponsorTextView.setVisibility(View.GONE);
		String picture = datemodel.getPicture();
		// The literal string "null" is treated like an empty picture and hides the image view;
		// otherwise the drawable arrives later through onImageLoaded.
		if (!TextUtils.isEmpty(picture) && !"null".equals(picture))
			imageLoader.loadDrawable(picture, this);
		else
			imageView.setVisibility(View.GONE);
		extraTextView.setVisibility(View.GONE);
		mlayout = (LinearLayout) findViewById(R.id.table_layout);
		LayoutInflater ingater = LayoutInflater.from(this);
		// The number advances for every option, including one whose input type matches no branch
		// below and adds nothing, so types 2, 5, 1 show as Q1 and Q3.
		int num = 1;

		List<Table_Option_Model> optionlist = datemodel.getOptionList();

		for (Table_Option_Model temp : optionlist) {
			// Each question gets its own vertical block holding the title row, its answer rows and
			// a closing separator.
			LinearLayout layout_question = new LinearLayout(this);
			layout_question.setOrientation(LinearLayout.VERTICAL);
			View row = ingater.inflate(R.layout.event_package_form_row, null);
			TextView textView = (TextView) row.findViewById(R.id.event_grade);
			textView.setTextColor(getResources().getColor(
					R.color.manage_item_margin_color));
			layout_question.addView(row);
			if ("2".equals(temp.getInputType())) {
				// 选择 单选
				textView.setText("Q" + num + "." + temp.getName() + "?"
						+ "	" + "(单选)");
				ArrayList<Table_OptionItem_Model> optionItems2 = temp
						.getItemList();
				for (int i = 0; i < optionItems2.size(); i++) {
					Table_OptionItem_Model optionItem = optionItems2.get(i);
					View row3 = ingater.inflate(
							R.layout.event_package_form_radio_parent, null);
					CheckBox checkbox = (CheckBox) row3
							.findViewById(R.id.checkbox);
					if (i == 0)
						checkbox.setChecked(true);
					TextView content = (TextView) row3
							.findViewById(R.id.content);
					content.setText(optionItem.getOption());
					RelativeLayout layout_select = (RelativeLayout) row3
							.findViewById(R.id.layout_select);
					layout_select.setOnClickListener(this);
					// The option model stored as the tag is what onClick reads back to tell
					// FormLogic which option was tapped.
					layout_select.setTag(optionItem);
					layout_question.addView(row3);
					// For the last option a separator is added and the row's own bottom line is
					// hidden, so the block ends with one line instead of two.
					if (i == optionItems2.size() - 1) {
						// 添加最后的线
						View line1 = ingater.inflate(
								R.layout.event_package_form_lineview, null);
						layout_question.addView(line1);
						// 隐藏底下线
						View bottomline = row3.findViewById(R.id.line);
						bottomline.setVisibility(View.GONE);
					}
				}
				mlayout.addView(layout_question);
			} else if ("3".equals(temp.getInputType())) {
				// 选择 多选
				textView.setText("Q" + num + "." + temp.getName() + "?"
						+ "	" + "(多选)");
				ArrayList<Table_OptionItem_Model> optionItems2 = temp
						.getItemList();
				for (int i = 0; i < optionItems2.size(); i++) {
					Table_OptionItem_Model optionItem = optionItems2.get(i);
					View row3 = ingater.inflate(
							R.layout.event_package_form_radio_parent, null);
					CheckBox checkbox = (CheckBox) row3
							.findViewById(R.id.checkbox);
					if (i == 0) {
						checkbox.setChecked(true);
						optionItem.setChecked(true);
					}
					TextView content = (TextView) row3
							.findViewById(R.id.content);
					content.setText(optionItem.getOption());
					RelativeLayout layout_select = (RelativeLayout) row3
							.findViewById(R.id.layout_select);
					layout_select.setOnClickListener(this);
					layout_select.setTag(optionItem);
					layout_question.addView(row3);
					if (i == optionItems2.size() - 1) {
						// 添加最后的线
						View line1 = ingater.inflate(
								R.layout.event_package_form_lineview, null);
						layout_question.addView(line1);
						// 隐藏底下线
						View bottomline = row3.findViewById(R.id.line);
						bottomline.setVisibility(View.GONE);
					}
				}
				mlayout.addView(layout_question);
			} else if ("1".equals(temp.getInputType())
					|| "4".equals(temp.getInputType())) {
				// 输入
				textView.setText("Q" + num + temp.getName() + "?");
				View row2 = ingater.inflate(R.layout.event_form_text_child,
						null);
				EditText edittext = (EditText) row2.findViewById(R.id.text);
				// The question model is stored as the field's tag, linking the typed text to its
				// question.
				edittext.setTag(temp);
				layout_question.addView(row2);
				// The separator is appended after this block is attached, and it still shows
				// because the same block object is changed afterwards.
				mlayout.addView(layout_question);
				// 添加最后的线
				View line1 = ingater.inflate(R.layout.event_package_form_lineview,
						null);
				layout_question.addView(line1);
			}
			num++;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.package_form_submit:
			LogUtils.v("提交");
			// A new wait dialog is made on each submit, and HttpResult_Event dismisses whichever
			// one this field holds when the reply comes back.
			waittingDialog = new Dialog_Waitting(this,
					R.style.Transparent_Dialog, "提交中...");
			waittingDialog.show();
			Map<String, String> formValues = FormLogic
					.collectFormValues(mlayout);
			// The request helper is created once, with this activity as both context and result
			// listener, and is reused for later submits.
			if (requestList == null) {
				requestList = new HttpRequestList_Event(this, this, null);
			}
			requestList.postEventSurvey(eventId, formValues);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_select:
			Table_OptionItem_Model optionitem_tag = (Table_OptionItem_Model) v
					.getTag();
			// Rows without an option model tag are ignored.
			if (optionitem_tag != null) {
				FormLogic.updateCheckState(mlayout, optionitem_tag); 
				System.out.println("选中了");
			}
			break;

		}
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> params) {
		if (waittingDialog != null) {
			waittingDialog.dismiss();
		}

		try {
			// The reply is compared with two Global constants before any parsing. Anything else
			// must be a JSON object whose "result" field equals "OK" for success.
			if (result.toString().equals(Global.t)) {
				MyToast.a(NGO_Package_Form.this, getResources().getString(R.string.net_pool_out));
			} else if (result.toString().equals(Global.r)) {
				MyToast.a(NGO_Package_Form.this, getResources().getString(R.string.net_disconnect));
			} else {
				JSONObject jsonObject = new JSONObject(result);
				String state = jsonObject.getString("result");
				if (state.equals("OK")) {
					MyToast.b(NGO_Package_Form.this, "提交成功");
				} else {
					MyToast.a(NGO_Package_Form.this, "提交失败，请重试");
				}
			}

		} catch (JSONException e) {
			// A reply that isn't valid JSON or has no "result" field is only logged, and the wait
			// dialog has already been closed above.
			e.printStackTrace();
		}
	}

	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		// A failed load leaves the image view unchanged.
		if (drawable != null) {
			imageView.setBackgroundDrawable(drawable);
		}
	}
}
