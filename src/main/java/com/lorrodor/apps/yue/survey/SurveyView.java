/*
 * Reads and updates the survey views that SurveyActivity builds, working only from the container
 * and the models stored as view tags. Both methods expect each child of the container to be a
 * question block whose first child is a header and whose last child is a footer, and they scan
 * only the children in between. RelativeLayout children are choice rows tagged with an
 * OptionItem_Model and hold their CheckBox at child index 1. LinearLayout children hold a tagged
 * EditText at index 0, and any exception is printed and swallowed.
 */
package com.lorrodor.apps.yue.survey;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorrodor.apps.yue.data_model.OptionItem_Model;
import com.lorrodor.apps.yue.data_model.Option_Model;

import java.util.HashMap;
import java.util.Map;

/**
 * 调查视图工具类，主要用来选择和收集答案
 */
public class SurveyView{
	
	/**
	 * 选择或者反选对应项目
	 * @param optionContainer 调查容器
	 * @param selectedItem 选择的项目
	 */
	public  static void selectOption(LinearLayout optionContainer,OptionItem_Model selectedItem){
		
		// The tapped row is matched by optionItemId across every block; single choice checks it
		// and unchecks the other rows with the same optionId, while multiple choice flips the
		// row's tag flag and checkbox together. Example: tapping item 12 of a single-choice
		// question with rows 11, 12 and 13 checks 12 and clears 11 and 13.
		try {
			int optionCount = optionContainer.getChildCount();
			System.out.println("count"+optionCount);
			if(optionCount>0){
				//逐个查询选项
				for(int i=0;i<optionCount;i++){
					View itemView = optionContainer.getChildAt(i);
					LinearLayout options = (LinearLayout)itemView;
					int itemCount = options.getChildCount();
					System.out.println("子:"+itemCount);
					//便利所有选项
					for(int j=1;j<itemCount-1;j++){
						View option = options.getChildAt(j);
						if(option instanceof RelativeLayout){
							
							RelativeLayout optionItem = (RelativeLayout)option;
							
							if(optionItem!=null){
								OptionItem_Model tag = (OptionItem_Model)optionItem.getTag();
								if(tag!=null){
									
									if(tag.getOptionItemId().equals(selectedItem.getOptionItemId())){
										
										//选择相同选项
										CheckBox checkBox = (CheckBox)optionItem.getChildAt(1);
										//处理逻辑
										//单选
										if("2".equals(selectedItem.getMultiOption())){
											
											if(selectedItem.getOptionItemId().equals(tag.getOptionItemId())){
												//当前点击
												checkBox.setChecked(true);
											}else{
												checkBox.setChecked(false);
											}
										}else if("3".equals(selectedItem.getMultiOption())){
											//多选，就取反
											if(selectedItem.getOptionItemId().equals(tag.getOptionItemId())){
												//false=true/true=false
												checkBox.setChecked(!tag.isChecked());
												// Flipped after the checkbox took the negated value,
												// so the checkbox and the tag end with the same
												// state.
												tag.setChecked(!tag.isChecked());
												//更新保存状态
												optionItem.setTag(tag);
											}
										}
									}else{
										
										//单选做处理
										if(selectedItem.getOptionId().equals(tag.getOptionId())){
											
											// Other rows of the same single-choice question are
											// cleared so that only one stays checked.
											if("2".equals(selectedItem.getMultiOption())){
												CheckBox checkBox = (CheckBox)optionItem.getChildAt(1);
												if(!selectedItem.getOptionItemId().equals(tag.getOptionItemId())){
													checkBox.setChecked(false);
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
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 收集活动问卷答案
	 * @param optionContainer 调查问卷容器
	 * @return 返回收集的数据
	 */
	public static Map<String, String> collectAnswers(LinearLayout optionContainer){

		// Keys are optionIds: a single choice maps to its checked optionItemId, a multiple choice
		// to the checked ids joined by commas, a free question to its text. Example: rows 21, 22
		// and 23 of question 7 with 21 and 23 checked give 7 -> "21,23".
		Map<String, String> answers = new HashMap<String,String>();
		try {
			//获取这个容器中所有子View
			int optionCount = optionContainer.getChildCount(); 
			//存在选项
			if(optionCount>0){
				//逐个查询选项
				for(int i=0;i<optionCount;i++){
					//问卷选项
					LinearLayout option = (LinearLayout)optionContainer.getChildAt(i);
					if(option!=null){
						//问卷包含多少个子View
						int selectionCount = option.getChildCount();
						//便利所有选项
						for(int j=1;j<selectionCount-1;j++){
							View selectionView = option.getChildAt(j);
							if(selectionView instanceof RelativeLayout){
								//选项所在的ItemView
								RelativeLayout selectionItem = (RelativeLayout)selectionView;
								if(selectionItem!=null){
									//获取Tag
									OptionItem_Model itemTag = (OptionItem_Model)selectionItem.getTag();
									//单选
									if("2".equals(itemTag.getMultiOption())){
										// Any row whose multiOption is not "2" is treated as
										// multiple choice.
										CheckBox checkBox = (CheckBox)selectionItem.getChildAt(1);
										if(checkBox.isChecked()){
											answers.put(itemTag.getOptionId(), itemTag.getOptionItemId());
										}
									}else{
										//多选
										CheckBox checkBox = (CheckBox)selectionItem.getChildAt(1);
										if(checkBox.isChecked()){
											//如果是第一个就直接放入，如果不是第一个，则追加
											if(j==1){
												answers.put(itemTag.getOptionId(), itemTag.getOptionItemId());
											}else{
												// A later checked row appends to the value collected
												// so far, or starts it when the earlier rows were
												// unchecked.
												String value = answers.get(itemTag.getOptionId());
												answers.remove(itemTag.getOptionId());
												answers.put(itemTag.getOptionId(), value == null ? itemTag.getOptionItemId() : (value+","+itemTag.getOptionItemId()));
											}
										}
									}
								}
							}else if(selectionView instanceof LinearLayout){
								//自由提问
								LinearLayout selectionItem = (LinearLayout)selectionView;
								EditText val = (EditText)selectionItem.getChildAt(0);
								Option_Model free = (Option_Model)val.getTag();
								// Concatenating with "" turns the editable text into a String; an
								// empty field still records an empty answer.
								answers.put(free.getOptionId(), ""+val.getText());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
		return answers;
	}
}
