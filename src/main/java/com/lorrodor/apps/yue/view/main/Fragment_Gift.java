/*
 * Loads the user's gift coupons from the server into a list, showing a no-data layout when the
 * result is empty. onCreateView injects the views with ButterKnife and sends a request through
 * YuppAPIHandler. GiftsCallback receives the reply and fills the owner's list. onResume reloads
 * only when Global.giftChanged is set and then clears the flag, and onDestroyView resets the
 * injected views to null.
 */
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
import com.lorrodor.apps.yue.data_model.My_Gifts;
import com.lorrodor.apps.yue.view_model.My_Gift_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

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
		ButterKnife.reset(this);
	}

	private void loadGifts() {
		// The request is sent with the fixed argument "1"; the reply arrives in a GiftsCallback
		// bound to this fragment.
		YuppAPIHandler.getInstance(context).getMyGifts("1", new GiftsCallback(this));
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
		// The reload runs before the flag is cleared, so a change flagged elsewhere triggers
		// exactly one reload on return.
		if (Global.giftChanged) {
			loadGifts();
			Global.giftChanged = false;
		}
	}

	/**
	 * Static nested class that reaches the fragment only through the explicit owner reference.
	 */
	static class GiftsCallback implements Callback {
	  final Fragment_Gift owner;

	  GiftsCallback(Fragment_Gift owner) {
	    this.owner = owner;
	  }

	  public void handleGifts(My_Gifts gifts, Response arg1) {
	    // A result other than "OK" leaves the screen unchanged.
	    if (gifts.getResult().equals("OK")) {
	      // ButterKnife.reset nulls these in onDestroyView, so a reply arriving after the view is
	      // gone is dropped here.
	      if (owner.noDataLayout == null || owner.giftList == null) {
	        return;
	      }
	      if (gifts.getResultss().size() == 0) {
	        owner.noDataLayout.setVisibility(View.VISIBLE);
	      } else {
	        owner.noDataLayout.setVisibility(View.GONE);
	        // The adapter is built from each non-empty result and set on the current list view.
	        owner.adapter = new My_Gift_Adapter(owner.context, gifts.getResultss());
	        owner.giftList.setAdapter(owner.adapter);
	      }
	    }
	  }

	  @Override
	  public void failure(RetrofitError arg0) {
	    arg0.printStackTrace();
	    // Any network or conversion failure shows the connect-failed toast in the owner's context.
	    MyToast.showError(owner.context, owner.context.getResources().getString(R.string.connect_fail_try_again));
	  }

	  @Override
	  public void success(Object arg0, Response arg1) {
	    // The body is cast to My_Gifts; any other type throws ClassCastException here.
	    handleGifts((My_Gifts) arg0, arg1);
	  }
	}
}
