// ButterKnife injector of Date_Detail (its decompiled injector is missing): views of layout date_detail and their click methods.
package com.lorrodor.apps.yue.view.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

/**
 * Binds a Date_Detail's view fields and click handlers from a layout source. inject runs once the
 * views exist, and reset drops the field references again.
 */
public class Date_Detail$$ViewInjector<T extends Date_Detail> implements ButterKnife.Injector<T> {
    /**
     * target is final because the anonymous listeners capture it. source is whatever the Finder
     * searches, such as an activity or a view.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView looks the id up in source and fails with an error naming the quoted
        // field if the view is absent, so every one of these ids must exist in the layout being
        // bound.
        target.phoneRow = (RelativeLayout) finder.findRequiredView(source, R.id.date_detail_phone, "field 'phoneRow'");
        // Rows and sections are cast only to LinearLayout or RelativeLayout, so the layout must
        // declare exactly those container classes at these ids; their children are not checked
        // here.
        target.sectionLeftTop = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_left_top, "field 'sectionLeftTop'");
        target.rowLeft = (RelativeLayout) finder.findRequiredView(source, R.id.date_detail_row_left, "field 'rowLeft'");
        target.rowRight = (RelativeLayout) finder.findRequiredView(source, R.id.date_detail_row_right, "field 'rowRight'");
        // Both avatars are cast to the app's CircularImage; a layout with another view class at
        // these ids fails the cast at bind time rather than later.
        target.avatar = (CircularImage) finder.findRequiredView(source, R.id.date_detail_avatar, "field 'avatar'");
        target.nameText = (TextView) finder.findRequiredView(source, R.id.date_detail_name, "field 'nameText'");
        target.creditText = (TextView) finder.findRequiredView(source, R.id.date_detail_credit, "field 'creditText'");
        target.statusText = (TextView) finder.findRequiredView(source, R.id.date_detail_status, "field 'statusText'");
        target.partnerAvatar = (CircularImage) finder.findRequiredView(source, R.id.date_detail_partner_avatar, "field 'partnerAvatar'");
        // exhibitImage is bound as a field and also gets the openEventHome click below, so the
        // same view is both displayed and tapped.
        target.exhibitImage = (ImageView) finder.findRequiredView(source, R.id.date_detail_exhibit_image, "field 'exhibitImage'");
        target.exhibitName = (TextView) finder.findRequiredView(source, R.id.date_detail_exhibit_name, "field 'exhibitName'");
        target.genderIcon = (ImageView) finder.findRequiredView(source, R.id.date_detail_gender, "field 'genderIcon'");
        target.sectionCompetitors = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_competitors, "field 'sectionCompetitors'");
        target.competitorText = (TextView) finder.findRequiredView(source, R.id.date_detail_competitor_text, "field 'competitorText'");
        // Only the ListView reference is assigned; no adapter is set here.
        target.competitorList = (ListView) finder.findRequiredView(source, R.id.date_detail_competitor_list, "field 'competitorList'");
        target.eventStatusText = (TextView) finder.findRequiredView(source, R.id.date_detail_event_status, "field 'eventStatusText'");
        target.hintText = (TextView) finder.findRequiredView(source, R.id.date_detail_hint, "field 'hintText'");
        target.sectionAccepted = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_accepted, "field 'sectionAccepted'");
        target.sectionReview = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_review, "field 'sectionReview'");
        target.sectionRank = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_rank, "field 'sectionRank'");
        target.sectionCountdown = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_countdown, "field 'sectionCountdown'");
        target.confirmButton = (Button) finder.findRequiredView(source, R.id.date_detail_confirm, "field 'confirmButton'");
        target.sectionResult = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_result, "field 'sectionResult'");
        target.leftButton = (Button) finder.findRequiredView(source, R.id.date_detail_left, "field 'leftButton'");
        target.resultTitle = (TextView) finder.findRequiredView(source, R.id.date_detail_result_title, "field 'resultTitle'");
        target.resultDetail = (TextView) finder.findRequiredView(source, R.id.date_detail_result_detail, "field 'resultDetail'");
        target.sectionInvite = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_invite, "field 'sectionInvite'");
        target.labelText = (TextView) finder.findRequiredView(source, R.id.date_detail_label, "field 'labelText'");
        target.sectionGift = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_gift, "field 'sectionGift'");
        target.extraText = (TextView) finder.findRequiredView(source, R.id.date_detail_extra_text, "field 'extraText'");
        target.creditIncText = (TextView) finder.findRequiredView(source, R.id.date_detail_credit_inc, "field 'creditIncText'");
        target.compensationText = (TextView) finder.findRequiredView(source, R.id.date_detail_compensation, "field 'compensationText'");
        target.sectionGiftValue = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_gift_value, "field 'sectionGiftValue'");
        target.giftValueText = (TextView) finder.findRequiredView(source, R.id.date_detail_gift_value_text, "field 'giftValueText'");
        target.sectionExtra = (LinearLayout) finder.findRequiredView(source, R.id.date_detail_extra, "field 'sectionExtra'");
        // Listeners are set only after every field is assigned, because these calls read the
        // fields just filled in and would hit null if moved earlier. ButterKnife's
        // DebouncingOnClickListener shares one enabled flag among all its instances, so after one
        // click, further clicks on any of these views are ignored until the main loop re-enables
        // the flag.
        target.phoneRow.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.dialPhone(); } });
        target.rowLeft.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.openOtherCard(); } });
        target.rowRight.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.openFriendCard(); } });
        target.exhibitImage.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.openEventHome(); } });
        target.confirmButton.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.sendAgreement(); } });
        target.leftButton.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.showDeleteDialog(); } });
        // The message, came and absent views that follow are looked up only to attach openMessage,
        // showPullBackDialog and showRefundDialog. No field keeps them, so reset has nothing to
        // clear for them.
        target.sectionGift.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.openGiftAndTicket(); } });
        ((View) finder.findRequiredView(source, R.id.date_detail_message, "method 'openMessage'")).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.openMessage(); } });
        ((View) finder.findRequiredView(source, R.id.date_detail_came, "method 'showPullBackDialog'")).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.showPullBackDialog(); } });
        ((View) finder.findRequiredView(source, R.id.date_detail_absent, "method 'showRefundDialog'")).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.showRefundDialog(); } });
    }

    /**
     * reset nulls each field that inject assigned but leaves the click listeners on the views.
     * After it, any code that reads these fields sees null.
     */
    @Override
    public void reset(T target) {
        // Every field set in inject appears here. A field added there must also be added here, or
        // it keeps its old view after reset.
        target.phoneRow = null;
        target.sectionLeftTop = null;
        target.rowLeft = null;
        target.rowRight = null;
        target.avatar = null;
        target.nameText = null;
        target.creditText = null;
        target.statusText = null;
        target.partnerAvatar = null;
        target.exhibitImage = null;
        target.exhibitName = null;
        target.genderIcon = null;
        target.sectionCompetitors = null;
        target.competitorText = null;
        target.competitorList = null;
        target.eventStatusText = null;
        target.hintText = null;
        target.sectionAccepted = null;
        target.sectionReview = null;
        target.sectionRank = null;
        target.sectionCountdown = null;
        target.confirmButton = null;
        target.sectionResult = null;
        target.leftButton = null;
        target.resultTitle = null;
        target.resultDetail = null;
        target.sectionInvite = null;
        target.labelText = null;
        target.sectionGift = null;
        target.extraText = null;
        target.creditIncText = null;
        target.compensationText = null;
        target.sectionGiftValue = null;
        target.giftValueText = null;
        // After reset, a later inject call reassigns every field from whatever source it is given.
        target.sectionExtra = null;
    }
}
