package com.lorrodor.apps.yue.view.main;

import com.lorrodor.apps.yue.data_model.OfflineMessage.Offline_Message_Model;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class Fragment_SMS$1 implements Callback {
    final Fragment_SMS fragment;

    Fragment_SMS$1(Fragment_SMS fragment_SMS) {
        this.fragment = fragment_SMS;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        retrofitError.printStackTrace();
        if (this.fragment.refreshLayout != null) {
            this.fragment.refreshLayout.setRefreshing(false);
            this.fragment.refreshLayout.setLoading(false);
        }
        MyToast.show(this.fragment.context, this.fragment.context.getResources()
                .getString(2131165354));
    }

    public void onMessagesLoaded(Offline_Message_Model model, Response response) {
        // Both the refresh and the load indicators are stopped whatever the result.
        if (this.fragment.refreshLayout != null) {
            this.fragment.refreshLayout.setRefreshing(false);
            this.fragment.refreshLayout.setLoading(false);
        }
        if (model.getResult().equals("OK")) {
            // An empty result list saves nothing and leaves the current rows in place.
            if (model.getResults().size() != 0) {
                this.fragment.saveMessages(model.getResults());
            }
        } else {
            MyToast.show(this.fragment.context, model.getFailMessage());
        }
    }

    @Override
    public void success(Object obj, Response response) {
        // Retrofit delivers an untyped body here, and it is cast to Offline_Message_Model.
        onMessagesLoaded((Offline_Message_Model) obj, response);
    }
}
