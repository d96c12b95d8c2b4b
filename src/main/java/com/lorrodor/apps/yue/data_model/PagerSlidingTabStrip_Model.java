/*
 * Describes one tab: its title, a count kept as text, and whether to show a dot; show_dot is false
 * until setshow_dot(true) is called.
 */
package com.lorrodor.apps.yue.data_model;

public class PagerSlidingTabStrip_Model {
	private String title; //标题名称
	private String count; //数量
	private boolean show_dot; //是否有提示点
	
	public String getcount(){
		return count;
	}
	public boolean getshow_dot(){
		return show_dot;
	}
	public String gettitle(){
		return title;
	}
	
	public void setcount(String count){
		this.count=count;
	}
	public void setshow_dot(boolean show_dot){
		this.show_dot=show_dot;
	}	
	
	public void settitle(String title){
		this.title=title;
	}	
}
