/*
 * Parses a custom-form JSON description into Coustom_Model groups, and reads or updates the check
 * boxes and text fields of a form layout. parseCustomForm maps groups, datas, table and results
 * into nested lists, and also stores filePath in Global.filePath. collectFormValues and
 * updateCheckState expect each child of the outer layout to be a LinearLayout. Its inner children
 * are either RelativeLayout option rows, tagged with Table_OptionItem_Model and holding a CheckBox
 * at index 1, or LinearLayout input rows, whose first child is an EditText tagged with
 * Table_Option_Model. Both methods print and swallow exceptions, so a layout of another shape
 * gives partial results.
 */
package com.lorrodor.apps.yue.util;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data_model.Coustom_Model;
import com.lorrodor.apps.yue.data_model.Coustom_date_Model;
import com.lorrodor.apps.yue.data_model.Table_OptionItem_Model;
import com.lorrodor.apps.yue.data_model.Table_Option_Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormLogic {
	/**
	 * 解析手机自定义表单
	 * @param json
	 * @return
	*/
	public static ArrayList<Coustom_Model> parseCustomForm(String json){
		ArrayList<Coustom_Model> coustom_Models = new ArrayList<Coustom_Model>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The chained assignment updates Global.filePath as a side effect, even if later
			// parsing fails.
			String filePath = Global.filePath = jsonObject.getString("filePath");//图片路径
			JSONArray groupsArray = jsonObject.getJSONArray("groups");
			for(int i=0;i<groupsArray.length();i++){
				// A group is added to the result only after it is fully parsed; a missing strict
				// key throws, and the list returned holds only the groups completed before it.
				Coustom_Model coustom_Model = new Coustom_Model();
				JSONObject groupObject = groupsArray.getJSONObject(i);
				coustom_Model.setCustomGroupsId(groupObject.getString("customGroupsId"));
				coustom_Model.setGroupLabel(groupObject.getString("groupLabel"));
				coustom_Model.setFilePath(filePath);
				JSONArray datasArray = groupObject.getJSONArray("datas");
				ArrayList<Coustom_date_Model> coustom_date_Models = new ArrayList<Coustom_date_Model>();
				for(int j=0;j<datasArray.length();j++){
					JSONObject dateObject = datasArray.getJSONObject(j);
					Coustom_date_Model coustom_date_Model = new Coustom_date_Model();
					String comment = dateObject.getString("comment");
					coustom_date_Model.setComment(comment);
					coustom_date_Model.setContact(dateObject.getString("contact"));//联系方式
					coustom_date_Model.setCustomGroupContentId(dateObject.getString("customGroupContentId"));//自定义表单内容id
					coustom_date_Model.setEmail(dateObject.getString("email"));//邮箱
					coustom_date_Model.setIntroduce(dateObject.getString("introduce"));//简介
					coustom_date_Model.setLink(dateObject.getString("link"));
					coustom_date_Model.setLogo(dateObject.getString("logo"));//logo图
					coustom_date_Model.setLocation(dateObject.getString("location"));
					coustom_date_Model.setPhoneNumber(dateObject.getString("phoneNumber"));//手机号
					coustom_date_Model.setPicture(dateObject.getString("picture"));
					coustom_date_Model.setPrimaryTitle(dateObject.getString("primaryTitle"));
					coustom_date_Model.setScore(dateObject.getString("score"));
					coustom_date_Model.setScoreCount(dateObject.getString("scoreCount"));
					coustom_date_Model.setSecondaryTitle(dateObject.getString("secondaryTitle"));
					coustom_date_Model.setSponsor(dateObject.getString("sponsor"));
					coustom_date_Model.setTime(dateObject.getString("time"));
					//table数据
					JSONArray tableArray = dateObject.optJSONArray("table");
					ArrayList<Table_Option_Model> option_Models = new ArrayList<Table_Option_Model>();
					for(int k=0;tableArray != null && k<tableArray.length();k++){
						JSONObject tableObject = tableArray.optJSONObject(k);
						Table_Option_Model table_option_Model = new Table_Option_Model();
						table_option_Model.setCustomGroupContentId(tableObject.optString("customGroupContentId"));
						table_option_Model.setCustomGroupTableItemId(tableObject.optString("customGroupTableItemId"));
						table_option_Model.setInputType(tableObject.optString("inputType"));
						table_option_Model.setName(tableObject.optString("name"));
						JSONArray resultsArray = tableObject.optJSONArray("results");
						ArrayList<Table_OptionItem_Model> optionItem_Models = new ArrayList<Table_OptionItem_Model>();
						for(int e=0;resultsArray != null && e<resultsArray.length();e++){
							Table_OptionItem_Model table_OptionItem_Model = new Table_OptionItem_Model();
							JSONObject resultsObject = resultsArray.optJSONObject(e);
							table_OptionItem_Model.setCustomGroupTableItemId(resultsObject.optString("customGroupTableItemId"));
							table_OptionItem_Model.setId(resultsObject.optString("id"));//id
							// inputType comes from the parent table entry, not the result object,
							// so every option inherits its table's input type.
							table_OptionItem_Model.setInputType(tableObject.optString("inputType"));//input
							table_OptionItem_Model.setOption(resultsObject.optString("option"));//option
							optionItem_Models.add(table_OptionItem_Model);
						}
						table_option_Model.setItemList(optionItem_Models);
						option_Models.add(table_option_Model);
					}
					coustom_date_Model.setOptionList(option_Models);
					coustom_date_Models.add(coustom_date_Model);
				}
				coustom_Model.setpList(coustom_date_Models);	
				coustom_Models.add(coustom_Model);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coustom_Models;
	}
	
	/**
	 * 收集自定义表单法的用户输入
	 * @param coustomLinear
	 * @return
	 */
	public static Map<String,String> collectFormValues(LinearLayout coustomLinear){
		Map<String,String> entityHashMap = new HashMap<String,String>();
		try{
			int count = coustomLinear.getChildCount(); 
			if(count > 0){
				for(int i=0; i<count ; i++){
					LinearLayout maxLayout =(LinearLayout)coustomLinear.getChildAt(i); //contentLayout  
					if(maxLayout != null){
						int maxChildCount = maxLayout.getChildCount();
						// Skips the first and last child of each group layout; with 5 children,
						// only indices 1, 2 and 3 are read.
						for(int a=1;a<maxChildCount - 1;a++){
							View view=(View)maxLayout.getChildAt(a);	 //relativeLayout  
							if(view instanceof RelativeLayout){
								RelativeLayout mediumLayout=(RelativeLayout)view;
								if (mediumLayout != null) {
									Table_OptionItem_Model tag = (Table_OptionItem_Model)mediumLayout.getTag(); //获取到自定义中的单个项（例如男女）
									// Single choice: a checked option stores its id under the
									// table item id, and a later checked option of the same item
									// overwrites it. An item with nothing checked gets no key.
									if ("2".equals(tag.getInputType())) { //单选
										CheckBox itemCheckBox = (CheckBox) mediumLayout.getChildAt(1);//checkbox  
										if (itemCheckBox.isChecked()) { 
											entityHashMap.put(tag.getCustomGroupTableItemId(),tag.getId());
										}
									} else { //多选
										CheckBox itemCheckBox = (CheckBox) mediumLayout.getChildAt(1);//checkbox  
										if (itemCheckBox.isChecked()) {
											// Multiple choice builds a comma-separated list. The
											// option at index 1 starts the value; later ones
											// append, so checked ids 5 then 9 give "5,9". If the
											// first checked option sits at a later index, the
											// missing entry makes it start the list.
											if (a == 1) {
												entityHashMap.put(tag.getCustomGroupTableItemId(),tag.getId());
											} else {
												String strID = (String)entityHashMap.get(tag.getCustomGroupTableItemId());
												entityHashMap.remove(tag.getCustomGroupTableItemId());
												entityHashMap.put(tag.getCustomGroupTableItemId(),strID == null ? tag.getId() : strID + "," + tag.getId());
											}
										}
									}
								}
							}
							else if(view instanceof LinearLayout){
								LinearLayout smallLayout=(LinearLayout)view;
								EditText editText=(EditText)smallLayout.getChildAt(0);
								Table_Option_Model table_Option_Model=(Table_Option_Model)editText.getTag();
								// A text row stores its typed text under the item id taken from
								// the EditText's Table_Option_Model tag.
								entityHashMap.put(table_Option_Model.getCustomGroupTableItemId(), editText.getText().toString()+"");//input_text
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			System.out.println(e.toString());
			e.printStackTrace();
		}
		
		return entityHashMap;
	}
	
	/**
	 * 改变自定义表单中checkBox的状态
	 * @param coustomLinear
	 * @param tag
	 */
	public static void updateCheckState(LinearLayout coustomLinear,Table_OptionItem_Model tag){
		try{
			int count = coustomLinear.getChildCount(); 
			System.out.println("count"+count);
			if(count > 0){
				for(int i=0; i<count ; i++){

					LinearLayout maxLayout =(LinearLayout)coustomLinear.getChildAt(i);  	 //contentLayout  
					int maxChildCount = maxLayout.getChildCount();
					
					System.out.println("子:"+maxChildCount);
					for(int a=1;a<maxChildCount - 1;a++){
						View view=(View)maxLayout.getChildAt(a);	 //relativeLayout  
						if(view instanceof RelativeLayout){
							RelativeLayout mediumLayout=(RelativeLayout)view;
							if (mediumLayout != null) {
								Table_OptionItem_Model tempTag = (Table_OptionItem_Model)mediumLayout.getTag(); //获取到自定义中的单个项（例如男女）
								if (tempTag != null) {
									// Options are matched by id only, across all groups, so ids
									// must be unique in the form for a click to change just one
									// box.
									if (tempTag.getId().equals(tag.getId())) {
										CheckBox itemCheckBox = (CheckBox) mediumLayout.getChildAt(1);//checkbox 已选
										if ("2".equals(tag.getInputType())) { //单选
											if (tag.getId().equals(tempTag.getId())) {
												itemCheckBox.setChecked(true);
											} else {
												itemCheckBox.setChecked(false);
											}
										} else if ("3".equals(tag.getInputType())) { //多选
											if (tag.getId().equals(tempTag.getId())) {
												// Multiple choice toggles from the tag's own checked
												// flag, not the box, then writes the flipped flag
												// back. A flag of false checks the box and stores
												// true, so the next click unchecks it.
												itemCheckBox.setChecked(!tempTag.isChecked());
												tempTag.setChecked(!tempTag.isChecked());
												mediumLayout.setTag(tempTag);
											}
										}
									} else if (tag.getCustomGroupTableItemId().equals(tempTag.getCustomGroupTableItemId())) { //同一项中的其他选项
										if ("2".equals(tag.getInputType())) {
											CheckBox itemCheckBox = (CheckBox) mediumLayout.getChildAt(1);
											if (!tag.getId().equals(tempTag.getId())) {
												itemCheckBox.setChecked(false);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}
}
