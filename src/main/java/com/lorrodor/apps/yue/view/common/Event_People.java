/*
 * Shows the participants of one event as a swipeable pager of large avatar cards, with an invite
 * action for the card on screen and a follow/unfollow toggle for the event. onCreate binds the
 * views, reads the event id, name, time, follow flag and start index from the launching Intent,
 * and sends a participant request. Every server reply comes back through HttpResult_Event, which
 * picks its parsing branch from the shared requestType field, so requestType must be set before
 * each request is sent. Parsed users go into the users list that the pager adapter also holds, and
 * showUsers and updateInviteButton refresh the cards, arrows and invite button from currentPage.
 * On back or home the activity returns the current follow state to its caller under "isGuanzhu".
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Near_User_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.viewhelper.jazzyviewpager.JazzyViewPager;
import com.lorrodor.apps.yue.viewhelper.jazzyviewpager.JazzyViewPager.TransitionEffect;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal.Dialog_NormalClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.shapeimage.CircularImageView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聚会详情-参与人
 *
 */
public class Event_People extends BaseActivity implements OnPageChangeListener,
		OnClickListener, HttpResult_EventListener, Dialog_NormalClickListener {

	/**
	 * Arrow hints whose visibility showUsers and onPageScrollStateChanged set from where
	 * currentPage sits in the users list.
	 */
	private ImageView nextArrow;
	private ImageView prevArrow;
	private LinearLayout inviteLayout;
	private TextView inviteStatusText;
	private TextView inviteCountText;
	private TextView titleText;
	/**
	 * Participants in pager order; created in initData and handed by reference to MyPagerAdapter,
	 * so appending or clearing here changes what the pager counts and shows.
	 */
	private ArrayList<Near_User_Model> users = null;
	JazzyViewPager viewPager;
	private MyPagerAdapter pagerAdapter;
	/**
	 * Request kind codes; HttpResult_Event compares requestType against these to choose how to
	 * parse a reply.
	 */
	private int loadType = 1;
	private int refreshType = 2;
	private int moreType = 3;
	private int interestType = 4;
	private int cancelInterestType = 5;
	private LinearLayout contentLayout;
	/**
	 * Kind of the most recent request; each new request overwrites it, and only its value at the
	 * moment a reply arrives decides the parsing branch.
	 */
	private int requestType;

	private HttpRequestList_Event request;
	/**
	 * Index into users of the card on screen; seeded from startIndex when the adapter is first
	 * attached, then updated by onPageSelected.
	 */
	private int currentPage = 0;
	private Dialog_Normal dialog;
	private Button followButton;

	private String eventId, exhibitName, exhibitTime;
	private TextView dateText;
	private UserModel currentUser;
	/**
	 * Follow flag as the server reports it: read from participant replies, set to 1 on a
	 * successful follow and 0 on a successful unfollow.
	 */
	private int isInterest = 0;

	/**
	 * Follow state seeded from the "isGuanzhu" extra (false when absent); chooses between the
	 * follow button and the unfollow layout and is handed back to the caller on exit.
	 */
	private Boolean following;

	/**
	 * Card to open on, from the "index" extra (0 when absent), used as given when the adapter is
	 * first attached.
	 */
	private int startIndex;

	private LinearLayout unfollowLayout;

	/**
	 * Binds views and registers this activity for page changes and clicks; it must run before
	 * initData, which writes into titleText and dateText.
	 */
	private void initViews() {
		viewPager = (JazzyViewPager) findViewById(R.id.event_people_viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setTransitionEffect(TransitionEffect.RotateDown);

		inviteLayout = (LinearLayout) findViewById(R.id.people_invite_layout);
		inviteLayout.setOnClickListener(this);
		inviteStatusText = (TextView) findViewById(R.id.people_invite_status);
		inviteCountText = (TextView) findViewById(R.id.people_name_invite_count);

		contentLayout = (LinearLayout) findViewById(R.id.event_people_content);

		unfollowLayout = (LinearLayout) findViewById(R.id.unfollow_layout);
		unfollowLayout.setOnClickListener(this);

		nextArrow = (ImageView) findViewById(R.id.up_scroll_arrow);
		prevArrow = (ImageView) findViewById(R.id.down_scroll_arrow);

		titleText = (TextView) findViewById(R.id.event_people_title);

		dateText = (TextView) findViewById(R.id.date);

		followButton = (Button) findViewById(R.id.follow_button);
		followButton.setOnClickListener(this);
	}

	/**
	 * Reads the event details from the Intent, fills the header, then starts the first participant
	 * load.
	 */
	private void initData() {
		if (users == null)
			users = new ArrayList<>();

		Intent intent = getIntent();
		eventId = intent.getStringExtra("eventid");
		exhibitName = intent.getStringExtra("exhibitName");
		exhibitTime = intent.getStringExtra("exhibitTime");
		following = intent.getBooleanExtra("isGuanzhu", false);
		startIndex = intent.getIntExtra("index", 0);

		titleText.setText(exhibitName);
		// Title width is the screen width less 100 dp; if dpToPx gives 300 px, a 1080 px screen
		// leaves 780 px.
		titleText.setWidth(Global.screenWidth - DevicesUtil.dpToPx(this, 100));
		dateText.setText("日期 " + exhibitTime);

		// Set before sending so the reply is parsed by the loadType branch.
		requestType = loadType;
		request = new HttpRequestList_Event(this, this, null); // 请求聚会详情-参与人
		request.loadEventParticipants(eventId);
	}

	/**
	 * The first call creates the adapter and jumps to startIndex; later calls only notify the
	 * adapter, so currentPage keeps its value across reloads.
	 */
	private void showUsers() {
		if (pagerAdapter == null) {
			pagerAdapter = new MyPagerAdapter(users);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(startIndex);
			currentPage = startIndex;
		} else
			pagerAdapter.notifyDataSetChanged();

		// With no users there is no card to read, so the invite button is only disabled;
		// updateInviteButton would throw on users.get(currentPage) for an empty list.
		if (users.isEmpty())
			inviteLayout.setClickable(false);
		else
			updateInviteButton();

		contentLayout.setVisibility(View.VISIBLE);

		// First card shows prevArrow only, last card nextArrow only, any other both; with 3 users
		// on page 1 both show. These branches only make arrows visible and never hide them.
		if (currentPage == 0)
			prevArrow.setVisibility(View.VISIBLE);
		else if (currentPage == users.size() - 1)
			nextArrow.setVisibility(View.VISIBLE);
		else {
			nextArrow.setVisibility(View.VISIBLE);
			prevArrow.setVisibility(View.VISIBLE);
		}

		// Exactly one of the follow button and the unfollow layout is visible, chosen by
		// following.
		if (following) {
			followButton.setVisibility(View.GONE);
			unfollowLayout.setVisibility(View.VISIBLE);
		} else {
			followButton.setVisibility(View.VISIBLE);
			unfollowLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换查看其他人的时候刷新约TA
	 */
	private void updateInviteButton() {
		// The logged-in user is read on every call so the self check matches the account currently
		// stored.
		currentUser = SharePreferenceUtil.getInstance(this).getUser(this);
		// Throws if currentPage is outside users, so callers must have at least one user loaded.
		Near_User_Model model = this.users.get(currentPage);
		if (currentUser.getuserid().equals(model.getuserid())) {
			inviteLayout.setAlpha((float) 0.2);
			inviteStatusText.setText("自己");
			inviteLayout.setClickable(false);
		} else {

			// canInvite "2" and "3" fade and disable the button under different labels; any other
			// value enables it at full opacity.
			if (model.getcanInvite().equals("2")) {
				inviteLayout.setAlpha((float) 0.2);
				inviteStatusText.setText("已约");
				inviteLayout.setClickable(false);
			} else if (model.getcanInvite().equals("3")) {
				inviteLayout.setAlpha((float) 0.2);
				inviteStatusText.setText("已成行");
				inviteLayout.setClickable(false);
			} else {
				inviteLayout.setAlpha((float) 1);
				inviteStatusText.setText("约么");
				inviteLayout.setClickable(true);
			}
		}

		// A zero count hides the label; a count of 3 shows "3人约ta".
		if (model.getinviteCount() == 0) {
			inviteCountText.setText("");
			inviteCountText.setVisibility(View.GONE);
		} else {
			inviteCountText.setText(model.getinviteCount() + "人约ta");
			inviteCountText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles every reply from HttpRequestList_Event: the two error sentinel strings get a toast,
	 * anything else is parsed as JSON and routed by requestType. Any exception while parsing or
	 * updating views is caught and shown as a message-error toast.
	 */
	@Override
	public void HttpResult_Event(String s, Map<String, String> map) {
		try {
			if (s.toString().equals(Global.RESULT_SERVER_ERROR))
			{
				MyToast.show(this, getResources().getString(R.string.server_error));
			} else if (s.toString().equals(Global.RESULT_MESSAGE_ERROR))
			{
				MyToast.show(this, getResources().getString(R.string.server_message_error));
			} else {
				JSONObject jb = new JSONObject(s);
				Near_User_Model uModel = null;
				// Appends each participant to users. userAccount, userName, phoneNumber,
				// userImage, creditLevel and userGender are read with getString, so one missing
				// key jumps to the catch, keeping the users already added and skipping showUsers.
				if (requestType == loadType) {
					if (jb.getString("result").equals("OK")) {
						if (jb.has("isInterest"))
							isInterest = jb.getInt("isInterest");
						if (jb.has("partisipators")) {
							JSONArray jsonArray = jb.getJSONArray("partisipators");
							for (int i = 0; i < jsonArray.length(); i++) {
								uModel = new Near_User_Model();
								if (jsonArray.getJSONObject(i).has("state1"))
									uModel.setState1(jsonArray.getJSONObject(i).getString("state1"));
								if (jsonArray.getJSONObject(i).has("state2"))
									uModel.setState2(jsonArray.getJSONObject(i).getString("state2"));
								uModel.setuserid(jsonArray.getJSONObject(i).getString("userAccount"));
								uModel.setname(jsonArray.getJSONObject(i).getString("userName"));
								uModel.setphoneNumber(jsonArray.getJSONObject(i).getString("phoneNumber"));
								uModel.seticonPath(jsonArray.getJSONObject(i).getString("userImage"));
								uModel.setCreditLevel(jsonArray.getJSONObject(i).getString("creditLevel"));
								// optInt and optString fall back to 0 and an empty string when the
								// key is absent, so these two fields never abort the loop.
								uModel.setinviteCount(jsonArray.optJSONObject(i).optInt("inviteCount"));
								uModel.setsex(jsonArray.getJSONObject(i).getString("userGender"));
								uModel.setjob(jsonArray.optJSONObject(i).optString("post"));
								if (jsonArray.getJSONObject(i).has("canInvite"))
									uModel.setcanInvite(jsonArray.getJSONObject(i).getString("canInvite"));
								if (jsonArray.getJSONObject(i).has("match"))
									uModel.setMatch(jsonArray.getJSONObject(i).getInt("match"));
								if (jsonArray.getJSONObject(i).has("lastest"))
									uModel.setLastest(jsonArray.getJSONObject(i).getString("lastest"));
								users.add(uModel);
							}

							// Runs whenever the reply has a partisipators array, even an empty
							// one.
							showUsers();
						}
					}
				}

				else if (requestType == moreType) {
					// Same parsing as the load branch, appending to the existing list without
					// clearing it.
					if (jb.getString("result").equals("OK")) {
						if (jb.has("isInterest"))
							isInterest = jb.getInt("isInterest");
						if (jb.has("partisipators")) {
							JSONArray jsonArray = jb.getJSONArray("partisipators");
							for (int i = 0; i < jsonArray.length(); i++) {
								uModel = new Near_User_Model();
								if (jsonArray.getJSONObject(i).has("state1"))
									uModel.setState1(jsonArray.getJSONObject(i).getString("state1"));
								if (jsonArray.getJSONObject(i).has("state2"))
									uModel.setState2(jsonArray.getJSONObject(i).getString("state2"));
								uModel.setuserid(jsonArray.getJSONObject(i).getString("userAccount"));
								uModel.setname(jsonArray.getJSONObject(i).getString("userName"));
								uModel.setphoneNumber(jsonArray.getJSONObject(i).getString("phoneNumber"));
								uModel.seticonPath(jsonArray.getJSONObject(i).getString("userImage"));
								uModel.setCreditLevel(jsonArray.getJSONObject(i).getString("creditLevel"));
								uModel.setinviteCount(jsonArray.optJSONObject(i).optInt("inviteCount"));
								uModel.setsex(jsonArray.getJSONObject(i).getString("userGender"));

								if (jsonArray.getJSONObject(i).has("canInvite"))
									uModel.setcanInvite(jsonArray.getJSONObject(i).getString("canInvite"));
								if (jsonArray.getJSONObject(i).has("match"))
									uModel.setMatch(jsonArray.getJSONObject(i).getInt("match"));
								if (jsonArray.getJSONObject(i).has("lastest"))
									uModel.setLastest(jsonArray.getJSONObject(i).getString("lastest"));
								users.add(uModel);
							}

							showUsers();
						}
					}
				}

				else if (requestType == refreshType) {
					if (jb.getString("result").equals("OK")) {
						if (jb.getString("result").equals("OK")) {
							// The list is emptied before parsing so this reply replaces the
							// earlier participants instead of extending them.
							users.clear();

							if (jb.has("isInterest"))
								isInterest = jb.getInt("isInterest");
							if (jb.has("partisipators")) {
								JSONArray jsonArray = jb.getJSONArray("partisipators");
								for (int i = 0; i < jsonArray.length(); i++) {
									uModel = new Near_User_Model();
									if (jsonArray.getJSONObject(i).has("state1"))
										uModel.setState1(jsonArray.getJSONObject(i).getString("state1"));
									if (jsonArray.getJSONObject(i).has("state2"))
										uModel.setState2(jsonArray.getJSONObject(i).getString("state2"));
									uModel.setuserid(jsonArray.getJSONObject(i).getString("userAccount"));
									uModel.setname(jsonArray.getJSONObject(i).getString("userName"));
									uModel.setphoneNumber(jsonArray.getJSONObject(i).getString("phoneNumber"));
									uModel.seticonPath(jsonArray.getJSONObject(i).getString("userImage"));
									uModel.setCreditLevel(jsonArray.getJSONObject(i).getString("creditLevel"));
									uModel.setinviteCount(jsonArray.optJSONObject(i).optInt("inviteCount"));
									uModel.setsex(jsonArray.getJSONObject(i).getString("userGender"));

									if (jsonArray.getJSONObject(i).has("canInvite"))
										uModel.setcanInvite(jsonArray.getJSONObject(i).getString("canInvite"));
									if (jsonArray.getJSONObject(i).has("match"))
										uModel.setMatch(jsonArray.getJSONObject(i).getInt("match"));
									if (jsonArray.getJSONObject(i).has("lastest"))
										uModel.setLastest(jsonArray.getJSONObject(i).getString("lastest"));
									users.add(uModel);
								}

								showUsers();
							}
						}
					}
				}

				else if (requestType == interestType) {
					if (jb.getString("result").equals("OK")) {
						// A successful follow swaps the follow button for the unfollow layout
						// directly, without going through showUsers.
						following = true;
						isInterest = 1;

						followButton.setVisibility(View.GONE);
						unfollowLayout.setVisibility(View.VISIBLE);
					} else if (jb.has("ERROR_TYPE")) {
						following = false;
						dialog = new Dialog_Normal(this,
								R.style.mydialog_deletefamily, "提示", jb.getString("failMessage"));
						dialog.setClickListener(this);
						dialog.show();
					}
				}

				else if (requestType == cancelInterestType) {
					if (jb.getString("result").equals("OK")) {
						// Mirror of the follow branch: success restores the follow button, a
						// failure with ERROR_TYPE keeps following true and shows failMessage.
						following = false;
						isInterest = 0;

						followButton.setVisibility(View.VISIBLE);
						unfollowLayout.setVisibility(View.GONE);
					} else if (jb.has("ERROR_TYPE")) {
						following = true;
						dialog = new Dialog_Normal(this,
								R.style.mydialog_deletefamily, "提示", jb.getString("failMessage"));
						dialog.setClickListener(this);
						dialog.show();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.show(this, getResources().getString(R.string.server_message_error));
		}
	}

	@Override
	public void onOkClicked() {
		// Dismisses the failure dialog, then opens the name card of the logged-in user, passed as
		// the "friendid" extra.
		dialog.dismiss();
		
		Intent intent = new Intent(Event_People.this, Common_NameCard.class);
		intent.putExtra("friendid", SharePreferenceUtil.getInstance(this).getUser(this).getuserid());
		startActivity(intent);
	}

	/**
	 * Builds one card view per user on demand from the list it was given; because that is the
	 * activity's own list, getCount follows changes made elsewhere.
	 */
	class MyPagerAdapter extends PagerAdapter {
		ArrayList<Near_User_Model> users;

		public MyPagerAdapter(ArrayList users) {
			this.users = users;
		}

		@Override
		public int getItemPosition(Object object) {
			// The base PagerAdapter reports POSITION_UNCHANGED, so notifyDataSetChanged keeps
			// pages already built instead of rebuilding them.
			return super.getItemPosition(object);

		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = Event_People.this.getLayoutInflater().inflate(
					R.layout.bottom_list_circular_item, null);

			CircularImageView icon = (CircularImageView) view.findViewById(R.id.ivImage);
			TextView job = (TextView) view.findViewById(R.id.people_job);
			TextView lastest = (TextView) view.findViewById(R.id.people_lastest_body);
			TextView name = (TextView) view.findViewById(R.id.item_tv_name);
			TextView matchText = (TextView) view.findViewById(R.id.match_text);

			ImageManager2.getInstance(Event_People.this).displayImage(icon,
					users.get(position).geticonPath(), R.drawable.default_person_icon);
			// The avatar is made square with side equal to screen width less 80 dp; with 240 px
			// for 80 dp on a 1080 px screen it is 840 by 840.
			int dp80 = DevicesUtil.dpToPx(Event_People.this, 80);
			int i = Global.screenWidth - dp80;
			ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
			layoutParams.width = i;
			layoutParams.height = (int) (layoutParams.width);
			icon.setLayoutParams(layoutParams);
			
			
			// Tapping the avatar opens that user's name card; position is final so each card keeps
			// its own index.
			icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Event_People.this, Common_NameCard.class);
					intent.putExtra("friendid", users.get(position).getuserid());
					Event_People.this.startActivity(intent);
				}

			});

			// A match of 0 leaves the label unset; a non-zero value on the first card reads as
			// best match on dark red, on others as plain match on pink; 87 at position 0 gives
			// "87% 跟你最匹配".
			if (users.get(position).getMatch() != 0) {
				if (position == 0) {
					matchText.setText(users.get(position).getMatch() + "% 跟你最匹配");
					matchText.setBackgroundResource(R.drawable.round_dark_red_bg);
				} else {
					matchText.setText(users.get(position).getMatch() + "% 匹配值");
					matchText.setBackgroundResource(R.drawable.round_warm_pink_bg);
				}
			}

			name.setText(users.get(position).getname());

			job.setText((users.get(position).getjob()));
			lastest.setText((users.get(position).getLastest()));
			
			container.addView(view);
			// Registers the view with the JazzyViewPager under its position after adding it to the
			// container.
			viewPager.setObjectForPosition(view, position);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are views, so removing the object from the container undoes instantiateItem.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return users.size();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {
		// Records the new index before refreshing the invite button, which reads the user at
		// currentPage.
		currentPage = arg0;

		updateInviteButton();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Arrows show only when scrolling has settled and there are at least two users, using the
		// same position rules as showUsers; while dragging or settling, or with fewer than two
		// users, both are hidden.
		if (state == ViewPager.SCROLL_STATE_IDLE && users.size() > 1) {
			if (currentPage == 0)
				prevArrow.setVisibility(View.VISIBLE);
			else if (currentPage == users.size() - 1)
				nextArrow.setVisibility(View.VISIBLE);
			else {
				nextArrow.setVisibility(View.VISIBLE);
				prevArrow.setVisibility(View.VISIBLE);
			}
		} else {
			nextArrow.setVisibility(View.GONE);
			prevArrow.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.people_invite_layout: // 约Ta
			// Inviting needs a logged-in user; otherwise the login screen opens with request code
			// 0 and slideindex -1.
			if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
				Intent intent = new Intent(Event_People.this, PayForInvite.class);
				intent.putExtra("exhibitId", eventId);
				intent.putExtra("exhibitName", exhibitName);
				// The card on screen supplies the invitee's name, icon and id for PayForInvite.
				intent.putExtra("userName", users.get(currentPage).getname());
				intent.putExtra("userIcon", users.get(currentPage).geticonPath());
				intent.putExtra("invited", users.get(currentPage).getuserid());
				startActivity(intent);
			} else {
				Intent i = new Intent(this, NGO_Login.class);
				i.putExtra("slideindex", -1);
				startActivityForResult(i, 0);
			}

			break;

		case R.id.follow_button: //关注
			if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
				// requestType is set before loadEventGrade is called with "interest", so its reply
				// lands in the interestType branch.
				requestType = interestType;
				request = new HttpRequestList_Event(this, this, null);
				request.loadEventGrade("android", eventId, "interest");
			} else
				startActivityForResult(new Intent(this,
						NGO_Login.class), 1);

			break;

		case R.id.unfollow_layout: //取消关注
			if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
				// Set before deleteMyExhibit so the reply lands in the cancelInterestType branch.
				requestType = cancelInterestType;
				request = new HttpRequestList_Event(this, this, null);
				request.deleteMyExhibit(eventId);
			} else
				startActivityForResult(new Intent(this,
						NGO_Login.class), 1);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews looks up views, and initViews must precede
		// initData.
		setContentView(R.layout.activity_event_people);
		initViews();
		initData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns the current follow state with RESULT_OK so the caller can update its own
		// display.
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent();
			intent.putExtra("isGuanzhu", following);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as the home button: return the follow state with RESULT_OK and
		// finish, consuming the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isGuanzhu", following);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name here matches the one started in onResume so the analytics pair up.
		MobclickAgent.onPageEnd("活动参与人");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动参与人");
		MobclickAgent.onResume(this);
	}
}
