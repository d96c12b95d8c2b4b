/*
 * Wraps a reply that lists exhibitions. The JSON constructor reads the total count and the city
 * name, then turns the exhibitions entry into a list of Exhibitions, whether the server sent an
 * array or a single object.
 */
package com.lorrodor.apps.yue.data_model.NearExhibit;

import com.lorrodor.apps.yue.data_model.Connect_Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Exhibitions_Model extends Connect_Result
{
    private int exhibitCount;//记录总数
    private String cityName;//所在城市
    private ArrayList<Exhibitions> exhibitions;

    public Exhibitions_Model()
    {
    }

    /**
     * The list is created before parsing, so after this constructor getExhibitions never returns
     * null, and a missing key leaves it empty. exhibitCount is stored as sent and is not checked
     * against the list size.
     */
    public Exhibitions_Model(JSONObject json)
    {
        exhibitCount = json.optInt("exhibitCount");
        cityName = json.optString("cityName");
        exhibitions = new ArrayList<Exhibitions>();

        JSONArray jsonArray = json.optJSONArray("exhibitions");
        if(jsonArray != null)
        {
            int length = jsonArray.length();

            for(int i = 0; i < length; i++)
            {
                // Elements that are not objects come back null and are skipped, so [{...}, 5,
                // {...}] yields two entries.
                JSONObject obj = jsonArray.optJSONObject(i);
                if(obj != null)
                {
                    exhibitions.add(new Exhibitions(obj));
                }
            }
        }
        else
        {
            // A lone object in place of the array becomes a one-element list.
            JSONObject obj = json.optJSONObject("exhibitions");
            if(obj != null)
            {
                exhibitions.add(new Exhibitions(obj));
            }
        }
    }

    public String getCityName()
    {
        return cityName;
    }

    public int getExhibitCount()
    {
        return exhibitCount;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this model.
     */
    public ArrayList<Exhibitions> getExhibitions()
    {
        return exhibitions;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public void setExhibitCount(int exhibitCount)
    {
        this.exhibitCount = exhibitCount;
    }

    public void setExhibitions(ArrayList<Exhibitions> exhibitions) {
        this.exhibitions = exhibitions;
    }
}
