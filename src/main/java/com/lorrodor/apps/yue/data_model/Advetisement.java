/*
 * Maps one advertisement JSON object onto fields for priority, image, id, URL and description,
 * exposed through plain accessors.
 */
package com.lorrodor.apps.yue.data_model;

import org.json.JSONObject;

public class Advetisement
{

	/**
	 * Leaves every field at its Java default: priority 0 and the other fields null.
	 */
	public Advetisement()
	{

	}

	public Advetisement(JSONObject connResultJSon)
	{
		// The opt* lookups do not throw on a missing key. Absent or unparsable values give 0 for
		// priority and id, and an empty string for the string fields.
		advertisementPriority = connResultJSon.optInt("advertisementPriority");
		advertisementImage = connResultJSon.optString("advertisementImage");
		// optLong returns a primitive long that is autoboxed into the Long field, so an id set by
		// this constructor is never null.
		advertisementId = connResultJSon.optLong("advertisementId");
		advertisementUrl = connResultJSon.optString("advertisementUrl");
		advertisementDscr = connResultJSon.optString("advertisementDscr");
	}

	private int advertisementPriority;
	private String advertisementImage;
	private Long advertisementId;
	private String advertisementUrl;
	private String advertisementDscr;

	public String getAdvertisementDscr()
	{
		return advertisementDscr;
	}

	public Long getAdvertisementId()
	{
		return advertisementId;
	}

	public String getAdvertisementImage()
	{
		return advertisementImage;
	}

	public int getAdvertisementPriority()
	{
		return advertisementPriority;
	}

	public String getAdvertisementUrl()
	{
		return advertisementUrl;
	}

	public void setAdvertisementDscr(String advertisementDscr)
	{
		this.advertisementDscr = advertisementDscr;
	}

	public void setAdvertisementId(Long advertisementId)
	{
		this.advertisementId = advertisementId;
	}

	public void setAdvertisementImage(String advertisementImage)
	{
		this.advertisementImage = advertisementImage;
	}

	public void setAdvertisementPriority(int advertisementPriority)
	{
		this.advertisementPriority = advertisementPriority;
	}

	public void setAdvertisementUrl(String advertisementUrl)
	{
		this.advertisementUrl = advertisementUrl;
	}

}
