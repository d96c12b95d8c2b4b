package com.lorrodor.apps.yue.view.main;

import android.view.View;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.My_Gifts;
import com.lorrodor.apps.yue.view_model.My_Gift_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for the gift request. It writes straight into the owner's fields.
 */
class Fragment_Gift$1 implements Callback {
  final Fragment_Gift owner;

  Fragment_Gift$1(Fragment_Gift owner) {
    this.owner = owner;
  }

  public void handleGifts(My_Gifts gifts, Response arg1) {
    // Any result other than "OK" leaves the screen unchanged.
    if (gifts.getResult().equals("OK")) {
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
    MyToast.showError(owner.context, owner.context.getResources().getString(R.string.connect_fail_try_again));
  }

  @Override
  public void success(Object arg0, Response arg1) {
    // Assumes the response body is My_Gifts; any other type throws ClassCastException.
    handleGifts((My_Gifts) arg0, arg1);
  }
}
