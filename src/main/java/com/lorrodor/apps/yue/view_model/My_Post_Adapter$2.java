package com.lorrodor.apps.yue.view_model;

import android.content.Intent;
import android.view.View;

import com.lorrodor.apps.yue.data_model.MyPost.PictureWallDetail;
import com.lorrodor.apps.yue.view.common.Common_Picture_Browser;

import java.io.Serializable;

/**
 * Right-image tap opens the picture browser for the detail captured at bind time, with the same
 * extras as the left image.
 */
class My_Post_Adapter$2 implements View.OnClickListener
{

    final My_Post_Adapter adapter;
    final PictureWallDetail detail;

    My_Post_Adapter$2(My_Post_Adapter mypostadapter, PictureWallDetail picturewalldetail)
    {
        adapter = mypostadapter;
        detail = picturewalldetail;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(adapter.mcontext, Common_Picture_Browser.class);
        intent.putExtra("eventid", String.valueOf(detail.getExhibitId()));
        // The cast holds because dataTransfer returns an ArrayList, which is Serializable.
        intent.putExtra("picturelist", (Serializable) adapter.dataTransfer(detail));
        adapter.mcontext.startActivity(intent);
    }
}
