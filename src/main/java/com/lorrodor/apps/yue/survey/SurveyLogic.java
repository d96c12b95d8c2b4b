/*
 * Turns survey JSON into a Survey_Model holding its questions and their choices. parseSurvey
 * copies the top-level fields, then turns each entry of "options" into an Option_Model and each of
 * that entry's "optionItems" into an OptionItem_Model. On a JSONException it prints the trace and
 * returns the model filled so far.
 */
package com.lorrodor.apps.yue.survey;

import com.lorrodor.apps.yue.data_model.OptionItem_Model;
import com.lorrodor.apps.yue.data_model.Option_Model;
import com.lorrodor.apps.yue.data_model.Survey_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动调查逻辑
 * 主要去解析
 */
public class SurveyLogic {

	/**
	 * optString returns an empty string for absent keys, so missing text fields become "" rather
	 * than null.
	 */
	public static Survey_Model parseSurvey(String surveyJson){
		
		Survey_Model survey = new Survey_Model();
		
		try {
			
			JSONObject obj = new JSONObject(surveyJson);
			//0.基础参数
			survey.setPicture(obj.optString("picture"));
			survey.setResult(obj.optString("result"));
			survey.setPrizeDescribe(obj.optString("prizeDescribe"));
			survey.setTitle(obj.optString("title"));
			survey.setVersionId(obj.optString("versionId"));
			survey.setSurveyId(obj.optString("surveyId"));
			survey.setPrizeName(obj.optString("prizeName"));
			survey.setPublisher(obj.optString("publisher"));
			
			//1.有哪些选项
			JSONArray optionArr = obj.optJSONArray("options");
			//2.依次添加，附加选项项目
			ArrayList<Option_Model> optionList = new ArrayList<Option_Model>();
			for(int i=0;i<optionArr.length();i++){
				JSONObject optionObj = optionArr.getJSONObject(i);
				Option_Model option = new Option_Model();
				option.setOptionId(optionObj.optString("optionId"));
				option.setMultiOption(optionObj.optString("multiOption"));
				option.setOptionId(optionObj.optString("optionId"));
				option.setOptionName(optionObj.optString("optionName"));
				
				//多选或者单选 选项
				JSONArray itemArr = optionObj.optJSONArray("optionItems");
				ArrayList<OptionItem_Model> itemList = new ArrayList<OptionItem_Model>();
				//附加具体项目
				for(int j=0;itemArr!=null&&j<itemArr.length();j++){
					JSONObject itemObj = itemArr.getJSONObject(j);
					OptionItem_Model item = new OptionItem_Model();
					item.setOptionItemId(itemObj.optString("optionItemId"));
					item.setOptionItemName(itemObj.optString("optionItemName"));
					// Each item copies its question's multiOption and optionId, so SurveyView can
					// act on a tapped item without finding its parent question.
					item.setMultiOption(optionObj.optString("multiOption"));
					item.setOptionId(optionObj.optString("optionId"));
					itemList.add(item);
				}
				option.setmList(itemList);
				optionList.add(option);
			}
			survey.setmList(optionList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return survey;
	}
}
