/*
 * Turns one JSON response about a picture's comments into an exhibit name, a count, a message id
 * and a list of Comments. Each list entry is built by the Comments JSON constructor. The
 * "comments" key is accepted either as an array or as a single object, and every scalar is read
 * with the lenient opt getters.
 */
package com.lorrodor.apps.yue.data_model.PictureDetailComment;

import com.lorrodor.apps.yue.data_model.Connect_Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Picture_Detail_Comment_Model extends Connect_Result {

    private String exhibitName;
    /**
     * count is copied from its own key and is never checked against comments.size(), so the two
     * can differ.
     */
    private int count;
    private Long subMessageID;
    private ArrayList<Comments> comments;


    /**
     * Unlike the JSON constructor, leaves comments null.
     */
    public Picture_Detail_Comment_Model()
    {

    }

    public Picture_Detail_Comment_Model(JSONObject jsonObject)
    {
        exhibitName = jsonObject.optString("exhibitName");
        count = jsonObject.optInt("count");
        subMessageID = jsonObject.optLong("subMessageID");
        // The list is created before parsing, so a JSON-built model never returns null from
        // getComments, even when the key is absent.
        comments = new ArrayList<>();

        int i;
        // optJSONArray returns null both when the key is absent and when it holds something other
        // than an array; both cases fall to the else branch.
        JSONArray jsonArray1 = jsonObject.optJSONArray("comments");
        if (jsonArray1 != null) {

            int length1 = jsonArray1.length();
            for (i = 0; i < length1; i++) {

                JSONObject jsonItem = jsonArray1.optJSONObject(i);
                // Elements that are not objects are skipped. For example, [{...}, 7, {...}] gives
                // two Comments.
                if (jsonItem != null) {

                    Comments comments_data = new Comments(jsonItem);
                    comments.add(comments_data);
                }
            }
        }
        else
        {
            // Single-object fallback: {"comments": {...}} yields a one-element list, while a
            // missing key or a string value leaves the list empty.
            JSONObject jsonObject1 = jsonObject.optJSONObject("comments");
            if (jsonObject1 != null) {
                Comments comments_data = new Comments(jsonObject1);
                comments.add(comments_data);
            }
        }


    }

    /**
     * Returns the model's own list rather than a copy, so changes made by the caller are visible
     * in the model.
     */
    public ArrayList<Comments> getComments() {
        return comments;
    }

    public int getCount() {
        return count;
    }

    public String getExhibitName() {
        return exhibitName;
    }

    public Long getSubMessageID() {
        return subMessageID;
    }

    public void setComments(ArrayList<Comments> comments) {
        this.comments = comments;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExhibitName(String exhibitName) {
        this.exhibitName = exhibitName;
    }

    public void setSubMessageID(Long subMessageID) {
        this.subMessageID = subMessageID;
    }
}
