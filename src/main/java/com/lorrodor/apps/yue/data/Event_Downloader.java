/*
 * Fetches one section of an event package for a role. It reads the stored version of that section
 * from the local database and builds an HttpRequestList_Event whose callback parses the reply as
 * JSON. It then picks the load call from the section name. Each time the callback runs, it reports
 * to the listener and sets the error flag when parsing failed, so the caller's store step sees
 * every outcome.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;

import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.SubItem_Model;

import org.json.JSONObject;

import java.util.Map;

/** Downloads one sub-item of an event package and hands its JSON to the listener, which stores it. */
public class Event_Downloader {
	/**
	 * Used both for the database version lookup and for the request.
	 */
	private final Context context;

	public Event_Downloader(Context context) {
		this.context = context;
	}

	/**
	 * Requests the sub-item with the version stored for it ("0" when none), for the given role;
	 * custom sections (named by their customId) come from the custom-data request.
	 */
	public void downloadEvent(String eventId, final String exhibitRoleId, final SubItem_Model item,
							  final OnEvent_LoadedListener listener) {
		final String name = item.getsubItem();
		// The lookup is keyed by role, event and section name, so each role keeps its own version
		// of a section.
		String version = DataBaseHelper.queryVersionId(context, exhibitRoleId, eventId, name);
		HttpRequestList_Event request = new HttpRequestList_Event(context, new HttpResult_EventListener() {
			@Override
			public void HttpResult_Event(String result, Map<String, String> arguments) {
				// If result is not a JSON object, the constructor throws, json stays null, and
				// isError is passed as true.
				JSONObject json = null;
				try {
					json = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				listener.onEvent_Loaded(json == null, name, item.getLabel(), item.getStyle(), json);
			}
		}, null);
		// Names are matched exactly, case included. Only brief is sent without the role. Any name
		// not listed here, such as a custom section's id, falls through to the custom-data
		// request.
		if ("brief".equals(name)) request.loadEventBrief(eventId, version);
		else if ("schedual".equals(name)) request.loadEventSchedule(eventId, version, exhibitRoleId);
		else if ("guest".equals(name)) request.loadEventGuest(eventId, version, exhibitRoleId);
		else if ("notice".equals(name)) request.loadEventNotice(eventId, version, exhibitRoleId);
		else if ("media".equals(name)) request.loadEventMedia(eventId, version, exhibitRoleId);
		else if ("phoneBook".equals(name)) request.loadEventPhoneBook(eventId, version, exhibitRoleId);
		else if ("map".equals(name)) request.loadEventMap(eventId, version, exhibitRoleId);
		else if ("ticket".equals(name)) request.loadEventTicket(eventId, version, exhibitRoleId);
		else if ("hotel".equals(name)) request.loadEventHotel(eventId, version, exhibitRoleId);
		else if ("dining".equals(name)) request.loadEventRestaurant(eventId, version, exhibitRoleId);
		else if ("logistics".equals(name)) request.loadEventTransit(eventId, version, exhibitRoleId);
		else if ("traffic".equals(name)) request.loadEventTransfer(eventId, version, exhibitRoleId);
		else if ("device".equals(name)) request.loadEventEquipment(eventId, version, exhibitRoleId);
		else if ("exhibitor".equals(name)) request.loadEventExhibitor(eventId, version, exhibitRoleId);
		else if ("survey".equals(name)) request.loadEventSurvey(eventId, version, exhibitRoleId);
		else if ("imageWall".equals(name)) request.loadEventImageWall(eventId, version, exhibitRoleId);
		else request.loadExhibitCustomData(name, version);
	}

	public interface OnEvent_LoadedListener {
		void onEvent_Loaded(boolean isError, String subItemName, String subTitle, String style, JSONObject json);
	}
}
