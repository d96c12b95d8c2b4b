/*
 * Holds one list row's child views so the adapter can bind rows without looking views up again.
 * The constructor has ButterKnife fill every field from the given row view.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

/**
 * ViewHolder代替findViewById，提高listView效率，与ButterKnife配合使用
 */
class Dynamic_Message_Adapter$ViewHolder {

    /***各控件的定义*/
    CircularImage headImage;
    TextView nameText;
    TextView timeText;
    TextView exhibitNameText;
    ImageView suggestIcon;
    EmojiconTextView descText;
    LinearLayout pictureWallLayout;
    ImageView pictureWallImage;
    LinearLayout commentAndLikeLayout;
    LinearLayout likeLayout;
    TextView likeText;
    ImageView likeIcon;
    LinearLayout commentLayout;
    TextView commentText;
    LinearLayout exhibitLayout;
    TextView positionText;
    TextView lineView;

    /***构造函数，关联View*/
    public Dynamic_Message_Adapter$ViewHolder(View view) {
        // Must receive the row's root view, because the injector resolves each field's id inside
        // it and fails here when one is missing.
        ButterKnife.inject(this, view);
    }
}
