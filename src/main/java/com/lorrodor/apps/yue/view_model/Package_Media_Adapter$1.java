package com.lorrodor.apps.yue.view_model;

import android.content.Intent;
import android.view.View;

import com.lorrodor.apps.yue.view.common.Common_NameCard;

/**
 * Opens the name card screen for the captured account, passed as the "friendid" extra. It is only
 * attached when the account is non-empty.
 */
class Package_Media_Adapter$1
    implements android.view.View.OnClickListener
{

    final Package_Media_Adapter mediaAdapter;
    final String userAccount;

    Package_Media_Adapter$1(Package_Media_Adapter media_adapter, String s)
    {
        mediaAdapter = media_adapter;
        userAccount = s;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(mediaAdapter.mContext, Common_NameCard.class);
        intent.putExtra("friendid", userAccount);
        mediaAdapter.mContext.startActivity(intent);
    }
}
