/*
 * Parses a JSON response for a picture grid into a url, a big-image url and a list of Images. Each
 * list entry is built by the Images JSON constructor, which in turn builds that image's likers.
 * The "images" key may be an array or a single object; any other value, or no key at all, gives an
 * empty list.
 */
package com.lorrodor.apps.yue.data_model.PictureGrid;

import com.lorrodor.apps.yue.data_model.Connect_Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Picture_Grid_Model extends Connect_Result {


    private String url;
    private ArrayList<Images> images;
    private String bigImageURL;

    /**
     * Leaves images null, unlike the JSON constructor.
     */
    public Picture_Grid_Model()
    {

    }

    public Picture_Grid_Model(JSONObject jsonObject)
    {
        url = jsonObject.optString("url");
        // The list is created first so that getImages never returns null for a JSON-built model.
        images = new ArrayList<>();

        int i;
        JSONArray jsonArray1 = jsonObject.optJSONArray("images");
        if (jsonArray1 != null) {

            int length1 = jsonArray1.length();
            for (i = 0; i < length1; i++) {

                // optJSONObject returns null for non-object elements, so they are skipped. Two
                // objects and a null entry give two Images.
                JSONObject jsonItem = jsonArray1.optJSONObject(i);
                if (jsonItem != null) {

                    Images image = new Images(jsonItem);
                    images.add(image);
                }
            }
        }
        else
        {
            // Single-object fallback: the list ends up with one entry.
            JSONObject jsonObject1 = jsonObject.optJSONObject("images");
            if (jsonObject1 != null) {
                Images image = new Images(jsonObject1);
                images.add(image);
            }
        }

        // A missing key gives "".
        bigImageURL = jsonObject.optString("bigImageURL");
    }

    public String getBigImageURL() {
        return bigImageURL;
    }

    /**
     * Returns the model's own list, so caller edits are shared with the model.
     */
    public ArrayList<Images> getImages() {
        return images;
    }

    public String getUrl() {
        return url;
    }

    public void setBigImageURL(String bigImageURL) {
        this.bigImageURL = bigImageURL;
    }

    public void setImages(ArrayList<Images> images) {
        this.images = images;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
