/*
 * An Android screen that lets a user pick one of an event sub-item's tickets and fill in purchaser
 * fields before moving on to NGO_Package_Ticket_Pay2. onCreate binds the views, then intentFun
 * parses the locally stored ticket JSON, shows the first ticket and sends an HTTP request for the
 * form configuration. The reply reaches HttpResult_Event, which fills tickt_config_list and calls
 * createUI to add one EditText per configured field. onClick validates those fields by matching
 * each child index to the config entry at the same index. The tickets list and
 * selectTicketType_position are shared by the picker dialog callback, the spec link and the apply
 * step.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Dialog_Ticket_Model;
import com.lorrodor.apps.yue.data_model.TicketConfigBean_Model;
import com.lorrodor.apps.yue.data_model.Ticket_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.view.common.Common_Activity_Info_Detail;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Ticket;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Ticket.Dialog_TicketClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, HTTP result callback and ticket-dialog callback, so
 * every event in this flow lands on a method of this class.
 */
public class NGO_Package_Ticket_Get1 extends BaseActivity implements OnClickListener, HttpResult_EventListener, Dialog_TicketClickListener {
	
	private ActionBar		 actionBar;
	private TextView		 title;
	private Button			 apply;
	private LinearLayout	 parent;
	private RelativeLayout	 updateTicket_Error;
	/**
	 * Row that opens the ticket-type picker dialog when tapped.
	 */
	private RelativeLayout   XTicketTypeElect;
	
	private TextView		 name;
	private TextView		 specifications;
	private TextView		 stock;
	private TextView		 endTime;
	private TextView		 price;
	
	/**
	 * Created anew on each tap of the picker row and kept so that onTicketAction can dismiss it.
	 */
	private Dialog_Ticket	 dialog_Ticket;

	/**
	 * Filled in intentFun in the order of the JSON "tickets" array, so an index here matches a
	 * dialog position and selectTicketType_position.
	 */
	private ArrayList<Ticket_Model>		tickets;
	
	private HttpRequestList_Event		 httpRequest;
	private Dialog_Waitting	mDialog;
	// 返回的表单配置
	private List<TicketConfigBean_Model>	 tickt_config_list;
	
	
	/**
	 * Read from the "subitem" extra and used with eventId as the key for the stored ticket data.
	 */
	private String	subItem							= "";							// 分项
	private String	eventId							= "";							// 活动Id
	/**
	 * Set from form child 0 when apply is tapped and passed on as "username".
	 */
	private String	t_userName						= "";							// 用户名
	/**
	 * Set from form child 1 when apply is tapped and passed on as "phoneNum".
	 */
	private String	t_phoneNum						= "";							// 手机号码
	/**
	 * Starts at 0 to match the first ticket, which intentFun shows by default. onTicketAction
	 * changes it when the user picks another ticket.
	 */
	private int		selectTicketType_position		= 0;
	/**
	 * Role id looked up for the event. It is passed to queryExhibit as part of the lookup key.
	 */
	private String type="0"; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this
		// comes before setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xy_build_tickt_detail);
		// Must run before intentFun, which writes the first ticket into the views bound here.
		initWeight();
		// 获取传递过来的参数
		intentFun();
		// 设置Action Bar 的主题
		actionBarStyle();
	}

	/**
	 * Binds views and registers this activity as the click listener for the title, apply button
	 * and picker row. The specifications view gets its listener later, and only when its text is
	 * truncated.
	 */
	private void initWeight() {
		this.actionBar = this.getSupportActionBar();
		this.title = (TextView) this.findViewById(R.id.title);
		title.setOnClickListener(this);

		this.apply = (Button) this.findViewById(R.id.updateticket_apply);
		apply.setOnClickListener(this);

		this.parent = (LinearLayout) this.findViewById(R.id.updateticket_information_ly_parent);
		this.updateTicket_Error = (RelativeLayout) this.findViewById(R.id.updateticket_error);

		this.name = (TextView) this.findViewById(R.id.updateticket_name);
		this.specifications = (TextView) this.findViewById(R.id.updateticket_specifications);
		this.stock = (TextView) this.findViewById(R.id.updateticket_stock);
		this.endTime = (TextView) this.findViewById(R.id.updateticket_end_time);
		this.price = (TextView) this.findViewById(R.id.updateticket_price);
		XTicketTypeElect = (RelativeLayout) findViewById(R.id.updateticketrelayselect);
		XTicketTypeElect.setOnClickListener(this);

	}
	
	/**
	 * Builds the ticket list from the JSON string stored for this event, sub-item and role, then
	 * shows ticket 0 and requests the form configuration.
	 */
	private void intentFun(){
		if (tickets == null) {
			tickets = new ArrayList<Ticket_Model>();
		}
		subItem = getIntent().getStringExtra("subitem");
		eventId = getIntent().getStringExtra("eventid");
		// 设置类型全局变量
		type= DataBaseHelper.queryRoleId(this, eventId);
		// 当前分项
		String str_value = DataBaseHelper.queryExhibit(this, eventId, subItem, type).getvalue();
		LogUtils.v("tick==value==" + str_value);
		// Any JSONException (bad JSON or a missing key) ends parsing at that point, and the HTTP
		// request below is then never sent. Tickets parsed before the failure stay in the list.
		try {
			JSONObject json_value = new JSONObject(str_value);
			JSONArray tickets_Array = json_value.getJSONArray("tickets");
			for (int i = 0; i < tickets_Array.length(); i++) {
				JSONObject ticket = tickets_Array.getJSONObject(i);
				Ticket_Model t_Model = new Ticket_Model();
				t_Model.setbeginTime(ticket.getString("beginTime"));
				t_Model.setendTime(ticket.getString("endTime"));
				t_Model.setsprice(ticket.getString("sprice"));
				t_Model.setticketID(ticket.getString("ticketID"));
				t_Model.setticketSpe(ticket.getString("ticketSpe"));
				t_Model.setticketTitle(ticket.getString("ticketTitle"));
				// The JSON "stop" value is stored as the ticket state and later compared with the
				// text "false".
				t_Model.setstate(ticket.getString("stop"));
				// Only the first ticket fills the on-screen details, in line with the default
				// selection of 0.
				if (i == 0) {
					name.setText(t_Model.getticketTitle());
					stock.setText(t_Model.getstate().equals("false") ? "" : "");

					endTime.setText(DataFormatHelper.formatDate(t_Model.getendTime()));
					if (t_Model.getsprice().equals("0")) {
						price.setText("");
					} else {
						price.setText(t_Model.getsprice() + "");
					}
					// Specs longer than 60 characters are cut to their first 50 and made tappable
					// to open the full text. Example: an 80-character spec shows characters 0–49
					// and the blue span runs from index 50 to the end of the styled text. A
					// 55-character spec is shown whole.
					if (t_Model.getticketSpe().length() > 60) {
						String specS = t_Model.getticketSpe().substring(0, 50);
						SpannableString styledText = new SpannableString(specS + "");
						styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_t)), specS.length(),
									styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						specifications.setText(styledText);
						specifications.setOnClickListener(this);
					} else {
						// A spec that is the literal text "null" is shown as blank.
						specifications.setText(t_Model.getticketSpe().equals("null") ? "" : t_Model.getticketSpe());
						// Turns off clicks that an earlier long spec may have enabled, so a short
						// spec cannot open the detail screen.
						specifications.setClickable(false);
					}
				}
				tickets.add(t_Model);
			}

			// 发送http请求获取报名活动的字段
			httpRequest = new HttpRequestList_Event(this, this, null);
			httpRequest.loadTicketPurchaseUserInfo(eventId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Blanks the title and shows the up arrow. A tap on that arrow is handled in
	 * onOptionsItemSelected.
	 */
	private void actionBarStyle() {
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	// 根据http请求返回的活动字段进行 布局
	private void createUI() {
		// The error layout is hidden only once a configuration has arrived, so it stays visible
		// after a timeout or network error.
		updateTicket_Error.setVisibility(View.GONE);
		// Adds fields to parent in config order, so child i of parent always corresponds to
		// tickt_config_list entry i. onClick relies on this.
		for (int i = 0; i < tickt_config_list.size(); i++) {
			// 创建一个EditText
			EditText e_view = new EditText(NGO_Package_Ticket_Get1.this);
			// 设置id
			e_view.setId(10000 + i);
			e_view.setTextColor(getResources().getColor(R.color.font_color_9));
			e_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);// 字体大小
			e_view.setHintTextColor(getResources().getColor(R.color.font_color_8));
			e_view.setBackgroundResource(R.drawable.et_p_p_bg);
			// Height is 50dp and the bottom margin 5dp, both converted to pixels for the device.
			LinearLayout.LayoutParams ET_LayoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DevicesUtil.dpToPx(getApplicationContext(), 50));
			ET_LayoutParams.bottomMargin = DevicesUtil.dpToPx(getApplicationContext(), 5);
			parent.addView(e_view, ET_LayoutParams);

			String fieldLabel = tickt_config_list.get(i).getFieldLabel();
			// For indices 0 to 11, a required field shows its label as a hint and is prefilled
			// with the config value, while an optional field gets only the hint. An entry at index
			// 12 or later still gets an EditText but no hint or text.
			if (i == 0) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(fieldLabel + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}

			} else if (i == 1) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			} else if (i == 2) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			} else if (i == 3) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			} else if (i == 4) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			} else if (i == 5) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			} else if (i == 6) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			} else if (i == 7) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			} else if (i == 8) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			} else if (i == 9) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			} else if (i == 10) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			} else if (i == 11) {
				if (tickt_config_list.get(i).getRequired().equals("true")) {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel() + "");
					e_view.setText(tickt_config_list.get(i).getValue());
				} else {
					e_view.setHint(tickt_config_list.get(i).getFieldLabel());
				}
			}
		}
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> RequestType_Map) {
		try {

			if (result.toString().equals(Global.REQUEST_OUT_TIME)) {// 超时
				MyToast.show(this, getResources().getString(R.string.requestOutTime));

				return;

			} else if (result.toString().equals(Global.NET_ERROR)) {// 无网络
				MyToast.show(this, getResources().getString(R.string.netERROR));
				return;
			}
			JSONObject json = new JSONObject(result);
			String success = json.getString("result");
			if (success.equals("OK")) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass captures the generic List type, so Gson can
				// build TicketConfigBean_Model items instead of plain maps.
				Type type = new TypeToken<List<TicketConfigBean_Model>>() {
				}.getType();

				tickt_config_list = gson.fromJson(json.getJSONArray("config").toString(), type);
				createUI();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// dialog 选择了pop
	@Override
	public void onTicketAction(int position) {
		if (dialog_Ticket != null) {
			dialog_Ticket.dismiss();
		}

		// Stored so that the spec detail screen and the apply step use the newly chosen ticket.
		selectTicketType_position = position;
		Ticket_Model t_Model = tickets.get(position);
		name.setText(t_Model.getticketTitle());
		stock.setText(t_Model.getstate().equals("false") ? "" : "");
		// The price is shown as given here, without the separate handling of "0" that intentFun
		// applies.
		price.setText(t_Model.getsprice() + "");
		endTime.setText(DataFormatHelper.formatDate(t_Model.getendTime()));

		// Uses the same rule as intentFun: more than 60 characters gives a 50-character tappable
		// preview.
		if (t_Model.getticketSpe().length() > 60) {
			String specS = t_Model.getticketSpe().substring(0, 50);
			SpannableString styledText = new SpannableString(specS + "");
			styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_t)), specS.length(),
						styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			specifications.setText(styledText);
			specifications.setOnClickListener(this);
		} else {
			specifications.setText(t_Model.getticketSpe().equals("null") ? "" : t_Model.getticketSpe());
			specifications.setClickable(false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the title empties every field by casting each child of parent to EditText.
			case R.id.title :// 清除表单
				for (int i = 0; i < parent.getChildCount(); i++) {
					EditText child_edit = (EditText) parent.getChildAt(i);
					child_edit.setText("");
				}
				break;
			case R.id.updateticket_apply :
				// 判断EdiText 中是否写了 自定义的数据
				boolean b = true;
				for (int i = 0; i < parent.getChildCount(); i++) {
					EditText e_view = (EditText) parent.getChildAt(i);
					// Child 0 is saved as the user name and child 1 as the phone number for the
					// next screen. Other fields are only checked for presence.
					if (i == 0) {
						t_userName = e_view.getText().toString().trim();
						if (t_userName.equals("")
									&& tickt_config_list.get(i).getRequired().equals("true")) {
							b = false;
						}
					}
					if (1 == i) {
						String pnun = t_phoneNum = e_view.getText().toString().trim();

						if (pnun.equals("")
									&& tickt_config_list.get(i).getRequired().equals("true")) {
							b = false;
						}

					}

					if (2 == i) {
						String call_name = e_view.getText().toString().trim();
						if (call_name.equals("")
									&& tickt_config_list.get(i).getRequired().equals("true")) {
							b = false;
						}

					}

					if (3 == i) {
						String contact_name = e_view.getText().toString().trim();
						LogUtils.v("====" + contact_name + "requied==" + tickt_config_list.get(i).getRequired());
						if (contact_name.equals("")
									&& tickt_config_list.get(i).getRequired().equals("true")) {
							b = false;
						}
					}

					if (4 == i) {
						String contact_phone = e_view.getText().toString().trim();
						if (contact_phone.equals("")
									&& tickt_config_list.get(i).getRequired().equals("true")) {
							b = false;
						}
					}

					if (5 == i) {
						String car_no = e_view.getText().toString().trim();
						if (car_no.equals("")
									&& tickt_config_list.get(i).getRequired().equals("true")) {
							b = false;
						}
					}
					if (6 == i) {
						String id_catd = e_view.getText().toString().trim();
						if (id_catd.equals("")
									&& tickt_config_list.get(i).getRequired().equals("true")) {
							b = false;
						}
					}
					if (7 == i) {
						String remark = e_view.getText().toString().trim();
						if (remark.equals("")
									&& tickt_config_list.get(i).getRequired().equals("true")) {
							b = false;
						}
					}

					if (8 == i) {
						String Key = e_view.getText().toString().trim();
						if (Key.equals("")
									&& tickt_config_list.get(i).getRequired().equals("true")) {
							b = false;
						}
					}

					// Indices 9 to 11 use the same check. Fields beyond index 11 are not checked.
					if (9 == i || 10 == i || 11 == i) {	// createUI lays out fields up to 11
						String College = e_view.getText().toString().trim();
						if (College.equals("")
									&& tickt_config_list.get(i).getRequired().equals("true")) {
							b = false;
						}
					}
					// Stops at the first empty required field, showing a toast. The return below
					// then blocks navigation.
					if (b == false) {
						MyToast.show(this, "");
						break;
					}
				}
				if (b == false) {
					return;
				}
				Intent apply_activity = new Intent(this, NGO_Package_Ticket_Pay2.class);
				apply_activity.putExtra("eventid", eventId);
				apply_activity.putExtra("subitem", subItem);
				apply_activity.putExtra("username", t_userName);
				apply_activity.putExtra("phoneNum", t_phoneNum);
				// Lets the payment screen find the same ticket by its index.
				apply_activity.putExtra("select_ticket_position", selectTicketType_position);
				// finish() comes before startActivity, so this screen leaves the back stack and
				// Back from the payment screen does not return here.
				finish();
				startActivity(apply_activity);
				break;
			case R.id.updateticketrelayselect :
				// Dialog_Ticket_Models 个数 为tickes 的几个
				ArrayList<Dialog_Ticket_Model> models = new ArrayList<Dialog_Ticket_Model>();
				for (int i = 0; i < tickets.size(); i++) {
					Dialog_Ticket_Model t = new Dialog_Ticket_Model();
					t.setname(tickets.get(i).getticketTitle());// 设置票的名字
					t.setprice(0);
					models.add(t);
				}

				dialog_Ticket = new Dialog_Ticket(this, R.style.custom_dialog, "", models, true);
				dialog_Ticket.show();
				// The listener is set right after showing the dialog, and choices arrive in
				// onTicketAction.
				dialog_Ticket.setDialog_TicketClickListener(this);
				break;
			case R.id.updateticket_specifications :
				// Reaches here only when the current spec was truncated, since only then is the
				// listener installed. It opens the full text of the selected ticket.
				Ticket_Model ticket = tickets.get(selectTicketType_position);
				Intent intent_deatil = new Intent(this, Common_Activity_Info_Detail.class);
				intent_deatil.putExtra("t_title", ticket.getticketTitle());
				intent_deatil.putExtra("t_content", ticket.getticketSpe());
				startActivity(intent_deatil);
				break;
			default :
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the waiting dialog if it exists, so no dialog window outlives the activity.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// The action-bar up arrow closes this screen. Other items go to the default handling.
			case android.R.id.home :
				NGO_Package_Ticket_Get1.this.finish();
				result = true;
				break;
			default :
				result = super.onOptionsItemSelected(item);
				break;
		}
		return (result);
	}

	// 页数统计
	@Override
	public void onPause() {
		super.onPause();
		// Umeng page analytics: this end call pairs with the start call in onResume.
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}

	// 页数统计
	@Override
	public void onResume() {
		super.onResume();
		// Starts the Umeng page timing and session that onPause ends.
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);
	}
}
