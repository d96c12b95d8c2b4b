/*
 * Represents one exhibit attached to a dynamic message, stored by ActiveAndroid in
 * offline_Exhibits. DynamicMessage.exhibits() filters on its dynamicMessageId column, but the JSON
 * constructor leaves that column null. An Exhibits parsed from a reply is found by that query only
 * after setDynamicMessageId gives it the owning message's row id and it is saved.
 */
package com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONObject;

@Table(name = "offline_Exhibits")
public class Exhibits extends Model
{
    @Column(name = "exhibitStartDate")
    public Long exhibitStartDate;
    @Column(name = "exhibitId")
    public Long exhibitId;
    @Column(name = "exhibitName")
    public String exhibitName;
    @Column(name = "exhibitEndDate")
    public Long exhibitEndDate;
    @Column(name = "exhibitIntroduceImage")
    public String exhibitIntroduceImage;
    /**
     * A plain Long column rather than a Model reference. For DynamicMessage.exhibits() to find
     * this row, it must hold the owning message's ActiveAndroid row id, which may differ from that
     * message's dynamicMessageId field.
     */
    @Column(name = "dynamicMessageId")
    public Long dynamicMessageId;

    public Exhibits()
    {
        super();
    }

    /**
     * Three of the parameters are Long (start date, exhibit id, end date), so passing them in the
     * wrong order compiles without error.
     */
    public Exhibits(Long exhibitStartDate, Long exhibitId, String exhibitName, Long exhibitEndDate, String exhibitIntroduceImage, Long dynamicMessageId)
    {
        super();
        this.exhibitStartDate = exhibitStartDate;
        this.exhibitId = exhibitId;
        this.exhibitName = exhibitName;
        this.exhibitEndDate = exhibitEndDate;
        this.exhibitIntroduceImage = exhibitIntroduceImage;
        this.dynamicMessageId = dynamicMessageId;
    }

    /**
     * Missing dates and a missing id become 0 through optLong, and a missing image becomes the
     * empty string. Both dates are kept as raw numbers, with no check that the end comes after the
     * start.
     */
    public Exhibits(JSONObject json)
    {
        exhibitStartDate = json.optLong("exhibitStartDate");
        exhibitId = json.optLong("exhibitId");
        exhibitName = json.optString("exhibitName");
        exhibitEndDate = json.optLong("exhibitEndDate");
        exhibitIntroduceImage = json.optString("exhibitIntroduceImage");
    }

    public Long getDynamicMessageId()
    {
        return dynamicMessageId;
    }

    public Long getExhibitEndDate()
    {
        return exhibitEndDate;
    }

    public Long getExhibitId()
    {
        return exhibitId;
    }

    public String getExhibitIntroduceImage()
    {
        return exhibitIntroduceImage;
    }

    public String getExhibitName()
    {
        return exhibitName;
    }

    public Long getExhibitStartDate()
    {
        return exhibitStartDate;
    }

    public void setDynamicMessageId(Long dynamicMessageId)
    {
        this.dynamicMessageId = dynamicMessageId;
    }

    public void setExhibitEndDate(Long exhibitEndDate)
    {
        this.exhibitEndDate = exhibitEndDate;
    }

    public void setExhibitId(Long exhibitId)
    {
        this.exhibitId = exhibitId;
    }


    public void setExhibitIntroduceImage(String exhibitIntroduceImage)
    {
        this.exhibitIntroduceImage = exhibitIntroduceImage;
    }

    public void setExhibitName(String exhibitName)
    {
        this.exhibitName = exhibitName;
    }

    public void setExhibitStartDate(Long exhibitStartDate)
    {
        this.exhibitStartDate = exhibitStartDate;
    }
}
