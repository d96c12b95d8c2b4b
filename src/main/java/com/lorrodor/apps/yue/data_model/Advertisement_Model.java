/*
 * Parses a JSON response into a list of Advetisement entries. It also carries the result and
 * failure-message fields inherited from Connect_Result.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Advertisement_Model extends Connect_Result
{

	/**
	 * Leaves the list null, so after this constructor getAdvetisement returns null until
	 * setAdvetisement is called.
	 */
	public Advertisement_Model()
	{

	}

	public Advertisement_Model(JSONObject connResultJSon)
	{
		advetisement = new ArrayList<Advetisement>();

		// "advetisement" may come as an array or as a single object
		JSONArray maJsonArray = connResultJSon.optJSONArray("advetisement");
		if (maJsonArray != null)
		{
			int maAdvetisementCount = maJsonArray.length();
			for (int i = 0; i < maAdvetisementCount; i++)
			{
				Advetisement maAdvetisement;
				JSONObject maJsonObject = maJsonArray.optJSONObject(i);
				// Array elements that are not JSON objects are skipped, so the list can be shorter
				// than the array.
				if (maJsonObject != null)
				{
					maAdvetisement = new Advetisement(maJsonObject);
					advetisement.add(maAdvetisement);
				}
			}
		} else
		{
			// A missing key, or a value that is not an object, leaves the list empty rather than
			// null.
			JSONObject maJsonObject = connResultJSon.optJSONObject("advetisement");
			if (maJsonObject != null)
			{
				Advetisement maAdvetisement = new Advetisement(maJsonObject);
				advetisement.add(maAdvetisement);
			}
		}
	}

	private ArrayList<Advetisement> advetisement;

	public ArrayList<Advetisement> getAdvetisement()
	{
		return advetisement;
	}

	public void setAdvetisement(ArrayList<Advetisement> advetisement)
	{
		this.advetisement = advetisement;
	}

}
