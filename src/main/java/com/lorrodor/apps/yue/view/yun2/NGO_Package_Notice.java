/*
 * Fetches card-exchange notices, shows each one as a swipeable page, and closes once the user has
 * worked through them. onCreate finds the pager and starts the request. HttpResult_Message_More
 * parses the reply into messages and only then builds the pages in initTabs, so fragments stays
 * null until a reply parses. Each page reports taps through onCardHandled, which removes handled
 * pages from fragments and moves the pager on. The adapter and PageChangeListener read that same
 * list, so any change to it must be followed by notifyDataSetChanged.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.data_model.Message_Model;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知
 */
public class NGO_Package_Notice extends BaseActivity implements HttpRequestList_Message_More.HttpRequestList_Message_MoreListener, 
NGO_Package_Notice_Fragment$Notice_Fragment_Listener {
	private ViewPager viewPager;
	/**
	 * Package-visible so the pager adapter and PageChangeListener can read it; pager positions are
	 * indexes into this list.
	 */
	ArrayList<Fragment> fragments;
	private float startX = 0;
	private float startY = 0;
	private float endX = 0;
	private float endY = 0;
	private HttpRequestList_Message_More messageRequest;
	/**
	 * Filled from the request reply; each page is created with this list and its own index into
	 * it.
	 */
	private ArrayList<Message_Model> messages;

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.card_info_pager);
	}

	private void initData() {
		// An existing list is kept, so a repeated call appends to earlier messages rather than
		// replacing them.
		if(messages==null){

			messages = new ArrayList<Message_Model>();
		}
		
		// The activity is passed as the listener, so the reply comes back through
		// HttpResult_Message_More.
		messageRequest = new HttpRequestList_Message_More(this, this, null);
		
		// No pages exist until HttpResult_Message_More handles the result of this request.
		messageRequest.getOfflineCardMessage();
		
	}
	private void initTabs(){

		// Rebuilt from scratch on each call; page i is tied to messages.get(i) through the index
		// passed to newInstance.
		fragments = new ArrayList<Fragment>();

		for(int i=0;i<messages.size();i++){

			NGO_Package_Notice_Fragment fragement = NGO_Package_Notice_Fragment.newInstance(this,i,messages);
			fragement.setListener(this);
			fragments.add(fragement);
		}

		NGO_Package_Notice$TabFragmentPagerAdapter adapter = new NGO_Package_Notice$TabFragmentPagerAdapter(this,
				getSupportFragmentManager());

		viewPager.setAdapter(adapter);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setCurrentItem(0);

		viewPager
		.setOnPageChangeListener(new PageChangeListener(this));
		
	}


	/**
	 * Fragments that the fragment manager re-creates do not pass through initTabs, so their
	 * listener is set here when they attach.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof NGO_Package_Notice_Fragment) {
			((NGO_Package_Notice_Fragment) fragment).setListener(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		initViews();
		initData();
	}

	@Override
	public void HttpResult_Message_More(String result,Map<String, String> params) {
		
		try {
			// Global.TIMEOUT and Global.NO_DATA are compared before any JSON parsing.
			if(result.toString().equals(Global.TIMEOUT)){
				
				MyToast.show(this, getResources().getString(R.string.txttimeout));
				
			}else if (result.toString().equals(Global.NO_DATA)) {

				MyToast.show(this, getResources().getString(R.string.txtnotdatafound));

			
			} else {
				
				JSONObject obj = new JSONObject(result);

				// Any result value other than "OK" leaves the screen without pages and shows no
				// message.
				if (obj.getString("result").equals("OK")) {

					JSONArray array = obj.getJSONArray("cardMessage");

					for (int i = 0; i < array.length(); i++) {

						Message_Model item = new Message_Model();

						JSONObject json = array.getJSONObject(i);

						// getString throws on a missing key, which jumps to the catch below;
						// messages added before that stay in the list, but initTabs is not
						// reached.
						item.setmessageType(json.getString("messageType"));
						item.setcreateTime(json.getString("createDate"));
						item.setsender(json.getString("senderId"));
						item.setContactExchangeOrderId(json.getString("contactExchangeOrderId"));
						item.setsenderName(json.getString("senderName"));
						item.setsenderImage(json.getString("senderImage"));
						item.setSenderCompany(json.getString("senderCompany"));
						item.setSenderPost(json.getString("senderPost"));

						messages.add(item);
					}

					// Runs once, after the whole array is parsed, so the page count equals
					// messages.size().
					initTabs();

				}

			}
		} catch (Exception e) {

			e.printStackTrace();
			MyToast.show(this, getResources().getString(R.string.txtnotdatafound));

		}
		
		
	}

	
	/**
	 * 名片通知页面点击事件回调
	 */
	@Override
	public void onCardHandled(boolean pass,int index) {
		// 关闭或是跳过，都从此回调；pass为true时移除当前页，全部处理完后关闭当前窗口
		if(fragments.size()==1){
			
			// finish() does not return from this method, so the removal and navigation below still
			// run.
			finish();
			
		}
		
		// Read before removal, so it still points at the page that was handled.
		int position = viewPager.getCurrentItem();
		if(pass){
			
			fragments.remove(position);
			
			// The adapter's getItemPosition returns POSITION_NONE for the removed fragment, so the
			// pager drops it and shifts later pages left.
			viewPager.getAdapter().notifyDataSetChanged();
			
		}
		
		// index is the handled message's original index, not its page position; with 3 messages,
		// handling index 1 gives 2 < 3 and the pager moves on, while handling index 2 closes the
		// activity.
		if(index+1<messages.size()){
			//处理完成当前信息后，自动进入到下一条（移除当前页后，下一条已在当前位置）
			
			viewPager.setCurrentItem(pass ? position : position + 1);
			
		}else{
			
			Toast.makeText(NGO_Package_Notice.this, "已经是最后一个", Toast.LENGTH_LONG).show();
			
			finish();
			
		}
        
		
	}


	/**
	 * Tells each newly selected page that it has become visible; scroll callbacks are ignored.
	 */
	static class PageChangeListener implements ViewPager.OnPageChangeListener {

	    final NGO_Package_Notice activity;

	    PageChangeListener(NGO_Package_Notice notice) {
	        super();
	        this.activity = notice;
	    }

	    final public void onPageSelected(final int position) {
	        // The position indexes the live fragments list, which matches the pager because the
	        // adapter reads the same list.
	        final NGO_Package_Notice_Fragment fragement = (NGO_Package_Notice_Fragment) this.activity.fragments.get(position);
	        fragement.onBecomeVisible();
	    }

	    final public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	    }

	    final public void onPageScrollStateChanged(final int state) {
	    }
	}

}
