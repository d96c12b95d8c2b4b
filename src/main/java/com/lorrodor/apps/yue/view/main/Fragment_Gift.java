package com.lorrodor.apps.yue.view.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.view_model.My_Gift_Adapter;

/**
 * Shows the user's gifts. Views are injected by ButterKnife. Data loads when the view is created
 * and again on resume if Global.giftChanged is set.
 */
public class Fragment_Gift extends Fragment {
	ListView giftList;
	RelativeLayout noDataLayout;
	private View rootView;
	Context context;
	private Activity activity;
	My_Gift_Adapter adapter;

	private int pageIndex = 1;
	private boolean loading = false;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.context = getActivity();
		this.activity = (FragmentActivity)context;
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
		try {
			rootView = inflater.inflate(R.layout.fragment_gift, container, false);
			// Injection must precede loadGifts, because the callback writes to giftList and
			// noDataLayout. If inflation throws, rootView may be returned as null.
			ButterKnife.inject(this, rootView);
			loadGifts();//加载礼券
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the injected view fields once the view is gone.
		ButterKnife.reset(this);
	}

	private void loadGifts() {
		// Always requests page "1".
		YuppAPIHandler.getInstance(context).getMyGifts("1", new Fragment_Gift$1(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("礼券");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("礼券");
		// The flag is cleared once the request is sent, not when it succeeds.
		if (Global.giftChanged) {
			loadGifts();
			Global.giftChanged = false;
		}
	}
}
