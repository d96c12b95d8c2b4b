/*
 * Shows one event's survey, stored locally as JSON, and posts the user's answers. onCreate reads
 * the intent extras and the stored JSON. showSurvey then parses the JSON with SurveyLogic and
 * builds one vertical block per question inside questionContainer: a header, one tagged row per
 * choice (or a text field for a free question), and a footer. Taps on choice rows and the submit
 * menu item both pass questionContainer to SurveyView, which reads checkbox states and tags back
 * out of those views. The answers go to HttpRequestList_Event, whose reply arrives in
 * HttpResult_Event, while the prize picture loads asynchronously into onImageLoaded.
 */
package com.lorrodor.apps.yue.survey;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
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
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.OptionItem_Model;
import com.lorrodor.apps.yue.data_model.Option_Model;
import com.lorrodor.apps.yue.data_model.Survey_Model;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends Activity implements View.OnClickListener, HttpResult_EventListener,
		OnImageLoadedListener {

	/**
	 * Created on the first submit and reused for later submits.
	 */
	private HttpRequestList_Event httpRequest;
	
	private ActionBar actionBar;
	//题目、发布者
	private TextView titleView;
	private TextView publisherView;
	//奖品信息
	private LinearLayout prizeLayout; 
	private ImageView pictureView;
	private TextView prizeDescribeView;
	private TextView prizeNameView;
	
	/**
	 * Filled from the launching intent's extras in loadSurvey; eventId keys both the local lookup
	 * and the posted answers.
	 */
	private String subItem = "";
	private String eventId = "";
	private String surveyTitle = "";
	
	private ImageLoader_Normal imageLoader;
	/**
	 * Raw JSON read from the local database in loadSurvey and parsed in showSurvey.
	 */
	private String surveyJson;
	private String versionId = "0"; //默认是0，不是-1；
	
	/**
	 * Must run after setContentView, because it looks up this layout's views, and before
	 * showSurvey, which parses surveyJson.
	 */
	private void loadSurvey(){
		
		subItem = getIntent().getStringExtra("subitem");
		eventId = getIntent().getStringExtra("eventid");
		surveyTitle = getIntent().getStringExtra("title");
		// The value from queryRoleId is passed on as the version argument of queryExhibit below.
		versionId = DataBaseHelper.queryRoleId(this, eventId);
		
		titleView = (TextView)findViewById(R.id.survey_title);
		publisherView = (TextView)findViewById(R.id.survey_publisher);
		prizeDescribeView = (TextView)findViewById(R.id.survey_prize_describe);
		prizeNameView = (TextView)findViewById(R.id.survey_prize_name);
		prizeLayout = (LinearLayout)findViewById(R.id.survey_prize_layout);
		pictureView = (ImageView)findViewById(R.id.eventdetail_event_pic);
		
		surveyJson = DataBaseHelper.queryExhibit(this, eventId, subItem,versionId).getvalue();
		
		System.out.println("获取的调查json:"+surveyJson);

		LogUtils.v("value==="+surveyJson);
	}

	private void initActionBar(){
		actionBar = getActionBar();
		actionBar.setTitle("问卷调查");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	
	@SuppressLint("ResourceAsColor")
	private void showSurvey(){
		
		// Any exception while parsing or building views is only logged, so the screen keeps
		// whatever was added before the failure.
		try {
			Survey_Model survey = SurveyLogic.parseSurvey(surveyJson);
			//设置调查内容
			titleView.setText(survey.getTitle());
			publisherView.setText(survey.getPublisher());
			prizeDescribeView.setText(survey.getPrizeDescribe());
			// optString yields an empty string for a missing field, so an absent prize name hides
			// the whole prize area and an absent picture hides only the image view.
			if(!survey.getPrizeName().equals("")){
				prizeNameView.setText(survey.getPrizeName());
				// The picture is delivered later through onImageLoaded.
				if(!survey.getPicture().equals("")){
					//设置奖品图片
					imageLoader.loadDrawable(survey.getPicture(), this);
				}else{
					//隐藏奖品图片控件
					pictureView.setVisibility(View.GONE);
				}
			}else{
				
				//隐藏奖品相关控件
				prizeLayout.setVisibility(View.GONE);
				prizeNameView.setVisibility(View.GONE);
			}
			
			//添加调查
			//1.加入容器
			questionContainer = (LinearLayout)findViewById(R.id.survey_option_layout);
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			//逐个添加调查选项
			int count = 1;
			// Each question becomes a vertical block whose child 0 is the header and whose last
			// child is the footer; SurveyView skips both by scanning children 1 to count-2, so
			// this order must be kept.
			for(Option_Model option : survey.getmList()){
				LinearLayout subContainer = new LinearLayout(this);
				subContainer.setOrientation(LinearLayout.VERTICAL);
				//添加头View
				View headerView = layoutInflater.inflate(R.layout.event_optionitem_header, null);
				TextView header = (TextView)headerView.findViewById(R.id.multi_option_tv);
				header.setTextColor(getResources().getColor(R.color.light_grey));
				subContainer.addView(headerView);
				
				// multiOption "2" renders single choice, "3" multiple choice and "1" a free text
				// field; any other value adds no block to the container.
				if("2".equals(option.getMultiOption())){
					
					//单选题
					//头标题
					header.setText("Q"+count+"."+option.getOptionName()+"?"+"\t(单选)");
					//具体项目
					ArrayList<OptionItem_Model> itemList = option.getmList();
					
					for(int i=0;i<itemList.size();i++){
						OptionItem_Model item = (OptionItem_Model)itemList.get(i);
						
						View itemView = layoutInflater.inflate(R.layout.event_optionitems, null);
						CheckBox auxmultiitemcb = (CheckBox)itemView.findViewById(R.id.option_item_cb);
						//设置数据
						//默认选中第一个
						if(i==0){
							// Only the checkbox is pre-checked; for single choice SurveyView reads
							// the checkbox alone, so the model flag is not needed.
							auxmultiitemcb.setChecked(true);
						}
						TextView auxmultiitemtv = (TextView)itemView.findViewById(R.id.option_item_tv);
						auxmultiitemtv.setText(item.getOptionItemName());
						RelativeLayout auxmultiitemrl = (RelativeLayout)itemView.findViewById(R.id.auxmulti_item_rl);
						//设置Tag
						auxmultiitemrl.setOnClickListener(this);
						// Every row shares one view id, so onClick tells rows apart by this tag,
						// the item model.
						auxmultiitemrl.setTag(item);
						
						subContainer.addView(itemView);
						
						// The last row's divider is hidden and the footer follows it, keeping the
						// footer as the block's final child.
						if(i==itemList.size()-1){
							
							View footerView = layoutInflater.inflate(R.layout.event_optionitem_footer, null);
							View line = itemView.findViewById(R.id.divider_line);
							line.setVisibility(View.GONE);
							subContainer.addView(footerView);
						}
					}
					questionContainer.addView(subContainer);
				}else if("3".equals(option.getMultiOption())){
					
					//多选
					//头标题
					header.setText("Q"+count+"."+option.getOptionName()+"?"+"\t(多选)");
					//具体项目
					ArrayList<OptionItem_Model> itemList = option.getmList();
					
					for(int i=0;i<itemList.size();i++){
						
						OptionItem_Model item = (OptionItem_Model)itemList.get(i);
						
						View itemView = layoutInflater.inflate(R.layout.event_optionitems, null);
						CheckBox auxmultiitemcb = (CheckBox)itemView.findViewById(R.id.option_item_cb);
						//设置数据
						//默认选中第一个
						if(i==0){
							auxmultiitemcb.setChecked(true);
							// The model flag must match the checkbox, because selectOption toggles
							// multiple-choice rows from the tag's isChecked value rather than from
							// the checkbox.
							item.setChecked(true);
						}
						TextView auxmultiitemtv = (TextView)itemView.findViewById(R.id.option_item_tv);
						auxmultiitemtv.setText(item.getOptionItemName());
						RelativeLayout auxmultiitemrl = (RelativeLayout)itemView.findViewById(R.id.auxmulti_item_rl);
						//设置Tag
						auxmultiitemrl.setOnClickListener(this);
						auxmultiitemrl.setTag(item);
						
						subContainer.addView(itemView);
												
						if(i==itemList.size()-1){
							
							View footerView = layoutInflater.inflate(R.layout.event_optionitem_footer, null);
							View line = itemView.findViewById(R.id.divider_line);
							line.setVisibility(View.GONE);
							subContainer.addView(footerView);
						}					
					}					
					questionContainer.addView(subContainer);					
				}else if("1".equals(option.getMultiOption())){
					//自由提问
					//头标题
					header.setText("Q"+count+option.getOptionName()+"?");
					View freeHeaderView = layoutInflater.inflate(R.layout.event_optionitem_free, null);
					EditText answer = (EditText)freeHeaderView.findViewById(R.id.option_free_et);
					// The question model travels as the field's tag so collectAnswers can key the
					// typed text by optionId.
					answer.setTag(option);//Tag
					subContainer.addView(freeHeaderView);
					questionContainer.addView(subContainer);
					
					// Added after the block is already in the container, yet it still ends up as
					// the block's last child.
					View footerView = layoutInflater.inflate(R.layout.event_optionitem_footer, null);
					subContainer.addView(footerView);
				}
				// Advances for every question, recognized or not, so the number shown follows the
				// position in the list.
				count++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("ngo", e.toString());
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		//动态加入ActionBar
		getMenuInflater().inflate(R.menu.scrolling, menu);
		return true;
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> map) {

		try {
			// The reply is first compared with the Global timeout and network-failure values;
			// anything else is parsed as JSON, a "result" of "OK" shows a success toast, and any
			// other value shows nothing.
			if (result.toString().equals(Global.TIMEOUT))
				MyToast.showWarning(this,
						getResources().getString(
								R.string.timeout_txt));
			else if (result.toString().equals(Global.WRONG_NET))
				MyToast.showWarning(this,
						getResources().getString(
								R.string.wrongnet_txt));
			else {
				JSONObject json = new JSONObject(result);
				boolean suc = json.getString("result").equals("OK");
				if (suc) {
					// 提示提交成功
					MyToast.showSuccess(this, "提交成功");
				} 
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON is only printed.
			e.printStackTrace();
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = true;
		switch (item.getItemId()) {
		//提交问卷
		case R.id.menu_survey_submit:
			
			LogUtils.v("提交");
			
			// Reads the current checkbox and text state straight from the views built in
			// showSurvey.
			Map<String,String> anwsers = SurveyView.collectAnswers(questionContainer);
			
			// Created lazily, with this activity as its result listener, so HttpResult_Event
			// receives the reply.
			if(httpRequest==null){
				httpRequest = new HttpRequestList_Event(this,this, null);
			}
			
			//进行提交
			httpRequest.postEventSurvey(eventId, anwsers);

			break;
		//直接关闭Activity
		case android.R.id.home:
			this.finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.auxmulti_item_rl:
			
			// The tag set in showSurvey identifies both the tapped item and its question.
			OptionItem_Model selectedItem = (OptionItem_Model)view.getTag(); //足够了。
			SurveyView.selectOption(questionContainer, selectedItem);

			break;
		}
	}

	/**
	 * Root of all question blocks; set in showSurvey and shared with onClick and the submit action
	 * through SurveyView.
	 */
	private LinearLayout questionContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//启用ActionBar
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// The action-bar feature is requested on the window before the content is set, since
		// Android accepts window features only before setContentView.
		super.onCreate(savedInstanceState);
		// imageLoader must exist before showSurvey, which may start a picture load, and loadSurvey
		// needs this layout's views.
		this.setContentView(R.layout.layout_event_survey);
		
		//盛放图片的容器
		imageLoader = new ImageLoader_Normal(this);
		//载入基础信息
		loadSurvey();
		//初始化ActionBar
		initActionBar();
		//显示问卷调查内容
		showSurvey();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Analytics session tracking, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在每个Activity中周期性地调用。
		MobclickAgent.onResume(this);
	}

	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		 // Called back with the prize picture requested in showSurvey; it is set as the view's
		 // background, not its image.
		 pictureView.setBackgroundDrawable(drawable);
	}
	
}
