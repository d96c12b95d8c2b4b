/*
 * Adds list rendering to Html.fromHtml, which calls handleTag for tags it does not handle itself.
 * A stack records the open ul, ol and dd tags. When an li closes, the innermost entry decides
 * whether the line just finished gets a bullet or a number, indented 15 pixels per level of
 * nesting.
 */
package com.lorrodor.apps.yue.util;

import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * 标签处理
 * */
public class MTagHandler implements Html.TagHandler{

	 /**
	  * Running number for ordered items. It is reset to 0 whenever any list tag opens or closes,
	  * so numbering restarts after a nested list ends.
	  */
	 private int listLevel = 0;
	    private List<String> tagStack = new ArrayList<String>();
	   
	    private void appendListItem(Editable output) {
	        // Runs when an li closes. An li outside any list gets no marker.
	        if (tagStack.isEmpty()) {
	            return;
	        }
	        if (tagStack.get(tagStack.size() - 1).equals("ul")) {
	            output.append("\n");
	            String text = output.toString();
	            String[] split = text.split("\n");
	            int last = split.length - 1;
	            // split drops trailing empty strings, so split[last] is the last non-empty line,
	            // and start is where that line begins. E.g. "a\nbc" plus "\n" has length 5 and
	            // last line "bc", so start = 5-2-1 = 2.
	            int start = output.length() - split[last].length() - 1;
	            output.setSpan(new BulletSpan(tagStack.size() * 15), start,
	                    output.length(), 0);

	        } else if (tagStack.get(tagStack.size() - 1).equals("ol")) {
	            listLevel++;
	            output.append("\n");
	            String text = output.toString();
	            String[] split = text.split("\n");
	            int last = split.length - 1;
	            int start = output.length() - split[last].length() - 1;
	            // Inserts "1. ", "2. " and so on at the start of the line; the margin span then
	            // covers the line through the end of the text.
	            output.insert(start, listLevel + ". ");
	            output.setSpan(
	                    new LeadingMarginSpan.Standard(tagStack.size() * 15), start,
	                    output.length(), 0);
	        }
	    }
	    
	    @Override
	    public void handleTag(boolean opening, String tag, Editable output,
	            XMLReader xmlReader) {
	        // dd is pushed too. An li directly inside dd matches neither branch of appendListItem
	        // and gets no marker, but dd still adds to the indentation depth of lists nested in
	        // it.
	        if (tag.equals("ul") || tag.equals("ol") || tag.equals("dd")) {
	            if (opening) {
	                tagStack.add(tag);
	            } else {
	                // Drop the innermost matching entry so the enclosing lists keep their types.
	                int index = tagStack.lastIndexOf(tag);
	                if (index >= 0) {
	                    tagStack.remove(index);
	                }
	            }
	            listLevel = 0;

	        } else if (tag.equals("li")) {
	            if (!opening) {
	                appendListItem(output);
	            }
	        }
	    }
}
