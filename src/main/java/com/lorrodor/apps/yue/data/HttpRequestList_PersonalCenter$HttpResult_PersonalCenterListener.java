package com.lorrodor.apps.yue.data;

import java.util.Map;

public interface HttpRequestList_PersonalCenter$HttpResult_PersonalCenterListener {
	public void HttpResult_PersonalCenter(String jsonStr, Map<String, String> map);
}
