package com.lorrodor.apps.yue.view_model;

/**
 * A tap on a NearPeople_Adapter row (the listener EventPeople implements).
 */
public interface NearPeopleClickListener {
	void onItemClick(int position);
}
