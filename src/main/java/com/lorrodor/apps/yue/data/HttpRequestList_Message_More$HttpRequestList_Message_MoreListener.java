package com.lorrodor.apps.yue.data;

import java.util.Map;

public interface HttpRequestList_Message_More$HttpRequestList_Message_MoreListener {
	public void HttpResult_Message_More(String jsonStr, Map<String, String> map);
}
