/*
 * Fills a row holder's view fields from an inflated row and later clears them, following
 * ButterKnife's Injector interface. inject looks up each view by its resource id inside the source
 * through the Finder, casts it to the type of the matching field and stores it on the target.
 * reset sets those same seventeen fields back to null. Both methods list the same fields, so a
 * field added to the holder needs a line in each.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;

import butterknife.ButterKnife;

/**
 * T may be the holder or any subclass of it, and every field written here must be visible to this
 * class from the same package.
 */
public class Dynamic_Message_Adapter$ViewHolder$$ViewInjector<T extends Dynamic_Message_Adapter$ViewHolder> implements ButterKnife.Injector<T> {

    public Dynamic_Message_Adapter$ViewHolder$$ViewInjector() {
    }

    /**
     * Called with the holder as target and the inflated row as source. findRequiredView fails with
     * the given field description when an id is absent, so the row layout must contain all
     * seventeen ids.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        //初始化控件，均为向每个View内输入ID。
        target.headImage = finder.castView((View) finder.findRequiredView(source, 2131624379, "field \'ci_head\'"), 2131624379, "field \'ci_head\'");
        // Each line passes the same id and description twice, once to find the view and once to
        // cast it, so both failure messages name the same field.
        target.nameText = finder.castView((View) finder.findRequiredView(source, 2131624485, "field \'tv_head\'"), 2131624485, "field \'tv_head\'");
        target.timeText = finder.castView((View) finder.findRequiredView(source, 2131624123, "field \'tv_time\'"), 2131624123, "field \'tv_time\'");
        target.exhibitNameText = finder.castView((View) finder.findRequiredView(source, 2131624381, "field \'tv_exhibit_name\'"), 2131624381, "field \'tv_exhibit_name\'");
        target.suggestIcon = finder.castView((View) finder.findRequiredView(source, 2131624490, "field \'iv_suggest\'"), 2131624490, "field \'iv_suggest\'");
        target.descText = finder.castView((View) finder.findRequiredView(source, 2131624488, "field \'tv_desc\'"), 2131624488, "field \'tv_desc\'");
        target.pictureWallLayout = finder.castView((View) finder.findRequiredView(source, 2131624487, "field \'ll_picture_wall\'"), 2131624487, "field \'ll_picture_wall\'");
        target.pictureWallImage = finder.castView((View) finder.findRequiredView(source, 2131624489, "field \'iv_picture_wall\'"), 2131624489, "field \'iv_picture_wall\'");
        target.commentAndLikeLayout = finder.castView((View) finder.findRequiredView(source, 2131624390, "field \'ll_commentandlike\'"), 2131624390, "field \'ll_commentandlike\'");
        target.likeLayout = finder.castView((View) finder.findRequiredView(source, 2131624383, "field \'ll_like\'"), 2131624383, "field \'ll_like\'");
        target.likeText = finder.castView((View) finder.findRequiredView(source, 2131624384, "field \'tv_like\'"), 2131624384, "field \'tv_like\'");
        target.likeIcon = finder.castView((View) finder.findRequiredView(source, 2131624394, "field \'iv_like\'"), 2131624394, "field \'iv_like\'");
        target.commentLayout = finder.castView((View) finder.findRequiredView(source, 2131624386, "field \'ll_comment\'"), 2131624386, "field \'ll_comment\'");
        target.commentText = finder.castView((View) finder.findRequiredView(source, 2131624392, "field \'tv_comment\'"), 2131624392, "field \'tv_comment\'");
        target.exhibitLayout = finder.castView((View) finder.findRequiredView(source, 2131624486, "field \'ll_exhibit\'"), 2131624486, "field \'ll_exhibit\'");
        target.positionText = finder.castView((View) finder.findRequiredView(source, 2131624275, "field \'tv_position\'"), 2131624275, "field \'tv_position\'");
        target.lineView = finder.castView((View) finder.findRequiredView(source, 2131624103, "field \'line\'"), 2131624103, "field \'line\'");


    }

    /**
     * Nulls every field that inject set, so the holder keeps no references to the row's views
     * afterwards.
     */
    public void reset(T target) {
        //空置所有控件。
        target.headImage = null;
        target.nameText = null;
        target.timeText = null;
        target.exhibitNameText = null;
        target.suggestIcon = null;
        target.descText = null;
        target.pictureWallLayout = null;
        target.pictureWallImage = null;
        target.commentAndLikeLayout = null;
        target.likeLayout = null;
        target.likeText = null;
        target.likeIcon = null;
        target.commentLayout = null;
        target.commentText = null;
        target.exhibitLayout = null;
        target.positionText = null;
        target.lineView = null;

    }
}
