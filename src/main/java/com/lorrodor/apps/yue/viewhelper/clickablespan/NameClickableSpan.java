/*
 * A link span for a name: a tap opens Common_NameCard with friendId as the "friendid" extra, and
 * the name is drawn in the content_ngo_friend_name colour.
 */
package com.lorrodor.apps.yue.viewhelper.clickablespan;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.view.common.Common_NameCard;

public class NameClickableSpan extends ClickableSpan {
    Context context;
    String label;
    String friendId;

    public NameClickableSpan(Context context, String label, String friendId) {
        this.context = context;
        this.label = label;
        this.friendId = friendId;
    }

    @Override
    public void onClick(View widget) {
        Intent i = new Intent(context, Common_NameCard.class);
        i.putExtra("friendid", friendId);
        // The context from the constructor starts the card screen, so it must be one that can
        // launch an activity.
        context.startActivity(i);
    }

    /**
     * super is not called, so ClickableSpan's underline and link colour are not applied; only the
     * colour below is set.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 此处可设置链接样式
        ds.setColor(context.getResources().getColor(R.color.content_ngo_friend_name));// 设置字体颜色
    }
}
