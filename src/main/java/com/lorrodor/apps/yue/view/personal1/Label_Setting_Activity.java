/*
 * Shows the user's labels, which arrive as one comma-joined string in the intent extra "label", as
 * removable chips, and lets the user add or remove one label at a time. Each edit builds the full
 * new list in newLabels and sends it through setBusinessCardField("label", ...). Only when the
 * server answers "OK" does it become labels and get redrawn. Back and up both return labels to the
 * caller as the "label" extra with RESULT_OK.
 */
package com.lorrodor.apps.yue.view.personal1;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.viewhelper.mywidget.FlowLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * 标签编辑类
 * */
public class Label_Setting_Activity extends ActionBarActivity implements HttpResult_PersonalCenterListener, View.OnClickListener{
	
	/**
	 * Comma-joined list that is drawn and handed back; null when the intent carried no "label"
	 * extra.
	 */
	String labels;
	/** The list sent to the server; it becomes labels when the server accepts it. */
	private String newLabels;
	private ActionBar actionBar;
	private FlowLayout labelLayout;
	private EditText labelInput;
	private Button addButton;
	/**
	 * Created on the first save and reused after that; this activity is its result listener, so
	 * every reply lands in HttpResult_PersonalCenter.
	 */
	private HttpRequestList_PersonalCenter request;
	
	private void setupActionBar(){
		actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	private void bindViews(){
		labelLayout = (FlowLayout)findViewById(R.id.nop_label_layout);
		labelInput = (EditText)findViewById(R.id.nop_label_input);
		addButton = (Button)findViewById(R.id.nop_add_label_btn);
		addButton.setOnClickListener(this);
		
		// Read here so that showLabels, called right after in onCreate, has both the list and
		// labelLayout ready.
		labels = getIntent().getStringExtra("label");
	}
	
	/**显示标签列表方法**/
	private void showLabels(){
		// Clears the old chips so each redraw shows labels exactly and does not add to what is
		// already there.
		labelLayout.removeAllViews();
		if(labels != null && !labels.equals("")){
			// String.split drops trailing empty strings, so "a,b," gives two chips, while "a,,b"
			// gives an empty middle chip.
			final String [] labelslist = labels.split(",");
			for(int i=0; i<labelslist.length; i++){    //循环机械加载标签
				// Copied into a final local so each chip's delete listener keeps its own index.
				final int position = i;
				LinearLayout ll = new LinearLayout(this);
				ll.setPadding(DevicesUtil.dpToPx(this,8), DevicesUtil.dpToPx(this,4), DevicesUtil.dpToPx(this,4), DevicesUtil.dpToPx(this,4));
				
				TextView txt = new TextView(this);
				txt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				txt.setTextColor(Color.WHITE);
				txt.setTextSize(18);
				txt.setGravity(Gravity.CENTER);
				txt.setText(labelslist[i]);
				
				
				ImageButton imgBtn = new ImageButton(this);
				imgBtn.setImageResource(R.drawable.cancle_btn);
				imgBtn.setBackgroundColor(getResources().getColor(R.color.main_bg));
				imgBtn.setLayoutParams(new LinearLayout.LayoutParams(DevicesUtil.dpToPx(this,40), DevicesUtil.dpToPx(this,40)));
				imgBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Works on the array as it was when drawn, since labels only changes after
						// the server accepts. For example, labels "x,y,z" with y deleted gives
						// newLabels "x,z".
						ArrayList<String> rest = new ArrayList<String>(Arrays.asList(labelslist));
						rest.remove(position);	// by place, so a label inside another or repeated stays
						newLabels = TextUtils.join(",", rest);
						saveLabels();
					}
				});
				ll.setGravity(Gravity.CENTER_VERTICAL);
				ll.setBackgroundColor(getResources().getColor(R.color.black_bg));
				ll.addView(txt);
				ll.addView(imgBtn);
				
				
				com.lorrodor.apps.yue.viewhelper.mywidget.FlowLayout.LayoutParams lps = 
						new FlowLayout.LayoutParams(DevicesUtil.dpToPx(this,6), DevicesUtil.dpToPx(this,6));
				labelLayout.addView(ll, lps);
			}
		}
		// Runs after every redraw, including the one after a successful add, so the typed label
		// does not stay in the box.
		labelInput.clearFocus();
		labelInput.setText("");
	}
	
	/**保存标签方法**/
	final void saveLabels(){
		if(request == null){
			request = new HttpRequestList_PersonalCenter(this, this, null);
		}
		// The reply comes back asynchronously to HttpResult_PersonalCenter, which decides whether
		// newLabels is adopted.
		request.setBusinessCardField("label", newLabels);
	}
	
	
	@Override
	public void HttpResult_PersonalCenter(String httpResult,
			Map<String, String> headers) {
		// The two sentinel strings from Global are checked before JSON parsing; on either one
		// labels stays as it was, so the screen keeps the old list.
		if(httpResult.toString().equals(Global.serverError)){
			MyToast.show(this, this.getResources().getString(R.string.sever_error));
		}else if(httpResult.toString().equals(Global.networkUnavailable)){
			MyToast.show(this, this.getResources().getString(R.string.network_unavailable));
		}else{
			try {
				JSONObject json = new JSONObject(httpResult);
				String result = json.getString("result");
				// Any other "result" value is ignored, and parse errors are only printed.
				if(result.equals("OK")){
					labels = newLabels;	// shown and handed back only once saved
					showLabels();
				}else if(result.equals("NO")){
					MyToast.show(this, json.getString("failMessage"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onClick(View v) {
		if(!labelInput.getText().toString().equals("")){
			// The length is measured after trimming and must be under 9, so at most 8 characters.
			if(labelInput.getText().toString().trim().length()<9){
				if(labels != null && !labels.equals("")){
					// Appends to the accepted list, e.g. labels "a,b" and input " c " give
					// "a,b,c".
					newLabels = labels + ","+labelInput.getText().toString().trim();
				}else{
					newLabels = labelInput.getText().toString().trim();
				}
				
				if(request == null){
					request = new HttpRequestList_PersonalCenter(this, this, null);
				}
				request.setBusinessCardField("label", newLabels);
			}else{
				MyToast.show(this, "标签太长了哦～");
			}
		}else{
			MyToast.show(this, "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature has to run before any content is added to the window, so it comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nop_set_label);
		
		setupActionBar();
		bindViews();
		showLabels();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns the last server-accepted labels, not any pending newLabels. Other keys return
		// false without calling super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent kintent = new Intent(this, NGO_Personal_Information.class);
			kintent.putExtra("label", labels);
			setResult(RESULT_OK, kintent);
			finish();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				// Same result as the back key, so both exits hand back the list.
				Intent intent = new Intent(this, NGO_Personal_Information.class);
				intent.putExtra("label", labels);
				setResult(RESULT_OK, intent);
				finish();
				return true;
			default:return super.onOptionsItemSelected(item);
		}
	}
	
	
	/**umang页面追踪**/
	@Override
	public void onPause() {
		super.onPause();
		// Umeng page tracking; onPageEnd/onPause here pair with onPageStart/onResume below.
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);
	}
}
