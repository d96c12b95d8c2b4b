/*
 * A link span for text: a tap opens NGO_Activity_Home with eventId as the "eventid" extra, and the
 * linked text is drawn in the event_createdby colour.
 */
package com.lorrodor.apps.yue.viewhelper.clickablespan;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;

public class ExhibitClickableSpan extends ClickableSpan {
    Context context;
    String label;
    String eventId;

    public ExhibitClickableSpan(Context context, String label, String eventId) {
        this.context = context;
        this.label = label;
        this.eventId = eventId;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, NGO_Activity_Home.class);
        intent.putExtra("eventid", eventId);
        // The activity is started through the context given to the constructor, so that context
        // must be one that can launch an activity.
        context.startActivity(intent);
    }

    /**
     * The override replaces ClickableSpan's default styling without calling super, so only the
     * colour is set and no underline is added.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 此处可设置链接样式
        ds.setColor(context.getResources().getColor(R.color.event_createdby));// 设置字体颜色
    }
}
