/*
 * Holds app-wide constants and mutable static state shared between screens. The many String
 * aliases all point at one of two values: t for a timeout and r for a failed connection. So
 * comparing against any alias in a group matches the same reply. The remaining fields are plain
 * statics with no locking, visible to any code that reads or writes them.
 */
package com.lorrodor.apps.yue.data;

import com.lorrodor.apps.yue.data_model.Main_Event_Model;

/** App-wide values: the two results HttpUtil gives instead of a reply (under the names callers use), and shared state. */
public class Global {
	/** HttpUtil: request timed out. */
	public static final String t = "net_timeout";
	/** HttpUtil: server could not be reached. */
	public static final String r = "net_connect_failed";

	/**
	 * Every name here equals t, so an equality test against any of them is a test for the timeout
	 * value.
	 */
	public static final String RESULT_TIMEOUT = t, networkFailResult = t, TIMEOUT = t, TIME_OUT = t, CONNECTION_TIME_OUT = t, REQUEST_TIMEOUT = t,
			REQUEST_OUT_TIME = t, requestTimeOut = t, timeOut = t, timeoutResult = t, timeoutResponse = t, RESULT_ERROR = t,
			RESULT_SERVER_ERROR = t, RESULT_OUT_OF_SERVICE = t, serverError = t, resultSystemError = t,
			HTTP_FAIL = t, REQUEST_FAILED = t, RESULT_FAILED = t, resultFailed = t, communicateFailed = t, RESULT_DATA_ERROR = t,
			badDataResult = t, RESULT_EMPTY = t, RESULT_EXCEPTION = t, RESULT_NOT_FOUND = t,
			RESULT_WRONG_PAGE = t, GET_DATA_FAILED = t, NO_DATA = t, USERID_EXCEPTION = t,
			REQUEST_ERROR = t;
	/**
	 * Every name here equals r, so a test against any of them matches only the connection-failed
	 * value.
	 */
	public static final String RESULT_CONNECT_FAILED = r, SEARCH_FAIL = r, RESULT_SERVICE_ERROR = r, RESULT_MESSAGE_ERROR = r, errorResponse = r, RESULT_FAILURE = r, RESULT_NO_NETWORK = r, RESULT_NETWORK_ERROR = r,
			NO_NETWORK = r, NETWORK_ERROR = r, NETWORK_UNAVAILABLE = r, NET_ERROR = r, NET_UNABLE = r, NET_DISABLED = r,
			CONNECTION_NET_ERROR = r, CONNECT_FAILED = r, HOST_CONNECT_ERROR = r, HTTP_ERROR = r, WRONG_NET = r,
			networkError = r, networkUnavailable = r, noNetwork = r, noNetworkResult = r,
			noConnectionResult = r, resultNoNetwork = r, badNetResult = r, connLost = r, connectFail = r;

	/** Connection timeout in ms. */
	public static final int CONNECTION_TIMEOUT = 10000;

	/**
	 * Zero until some code sets them.
	 */
	public static int screenWidth, screenHeight, statusBarHeight;

	/**
	 * All flags start false and are plain statics, so a change is seen app-wide until something
	 * resets it.
	 */
	public static boolean loginFinished, loggedIn, isLogin, loginChanged, loggedOut, accountCleared, userChanged;
	public static boolean needRefresh, refreshFirstList, refreshSecondList, refreshThirdList, bigTypeConfirmed;
	public static boolean giftChanged, ticketsChanged, firstBrowserSelected, avatarChanged;
	public static boolean isDialogShowing, isSearchHistory, wifiConnected;

	public static String changedEventId, filePath;
	public static Main_Event_Model currentEvent, mainEventModel;
	public static String[] provinces;

	public static String shareTitle, shareContent, shareText, shareType, shareImage, shareImagePath;

	public static String weixinPayFee, weixinPayResult;
	public static int weixinPayState;
}
