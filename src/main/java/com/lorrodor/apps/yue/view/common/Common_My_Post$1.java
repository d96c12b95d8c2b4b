package com.lorrodor.apps.yue.view.common;

import com.lorrodor.apps.yue.data_model.MyPost.My_Post_Model;
import com.lorrodor.apps.yue.view_model.My_Post_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class Common_My_Post$1 implements Callback {

    final Common_My_Post activity;

    Common_My_Post$1(Common_My_Post common_my_post)
    {
        activity = common_my_post;
    }

    @Override
    public void failure(RetrofitError retrofiterror)
    {
        retrofiterror.printStackTrace();
        MyToast.show(activity, activity.getResources().getString(2131165354));
    }

    public void handleResult(My_Post_Model my_post_model, Response response)
    {
        if(my_post_model.getResult().equals("OK"))
        {
            activity.posts = activity.sortAndGroup(my_post_model.getPictureWallDetail());
            if(activity.adapter == null)
            {
                activity.adapter = new My_Post_Adapter(activity, activity.posts, activity.userAccount);
                activity.listView.setAdapter(activity.adapter);
            } else
            {
                activity.adapter.notifyDate(activity.posts);
            }
        } else
        {
            MyToast.show(activity, my_post_model.getFailMessage());
        }
    }

    @Override
    public void success(Object obj, Response response)
    {
        handleResult((My_Post_Model)obj, response);
    }
}
