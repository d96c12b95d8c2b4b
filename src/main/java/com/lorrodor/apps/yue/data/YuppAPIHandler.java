/*
 * Declares the server's GET endpoints as a Retrofit interface and builds a client for them. Each
 * getApi call makes a new RestAdapter on the current server address with /ngoappserver appended,
 * so a changed server setting applies to clients built afterwards. A request interceptor adds the
 * stored cookie as a Cookie header to each request. Each call returns at once and later delivers
 * its parsed model to the Callback. Paths under ngoapp and ngoaccess are both relative to that
 * base.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;

import com.lorrodor.apps.yue.data_model.Advertisement_Model;
import com.lorrodor.apps.yue.data_model.ApiResponse;
import com.lorrodor.apps.yue.data_model.Blocked_User_Model;
import com.lorrodor.apps.yue.data_model.Connect_Result;
import com.lorrodor.apps.yue.data_model.Date_Model;
import com.lorrodor.apps.yue.data_model.DynamicMessage.Dynamic_Message_Model;
import com.lorrodor.apps.yue.data_model.InviteCode.Invite_Code_Model;
import com.lorrodor.apps.yue.data_model.MyPost.My_Post_Model;
import com.lorrodor.apps.yue.data_model.My_Gifts;
import com.lorrodor.apps.yue.data_model.New_Dynamic_Message_Notice_Model;
import com.lorrodor.apps.yue.data_model.OfflineMessage.Offline_Message_Model;
import com.lorrodor.apps.yue.data_model.PictureBrowser.Picture_Browser_Model;
import com.lorrodor.apps.yue.data_model.PictureDetailComment.Picture_Detail_Comment_Model;
import com.lorrodor.apps.yue.data_model.PictureGrid.Picture_Grid_Model;
import com.lorrodor.apps.yue.data_model.SelectEvent.Select_Event_Model;
import com.lorrodor.apps.yue.data_model.Weixin_Model;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/** The Retrofit (1.9) calls of the server, sent with the session cookie. */
public class YuppAPIHandler {

	/** A Retrofit client on Config.server() whose requests carry the stored session cookie. */
	public static Api getApi(Context context) {
		// Captures the application context rather than the caller's, so the interceptor, which
		// lives as long as the client, holds no activity.
		final Context appContext = context.getApplicationContext();
		return new RestAdapter.Builder()
				.setEndpoint(Config.server() + "/ngoappserver")
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						// The cookie is read at each request, so a cookie saved after login is
						// also used by clients built earlier.
						request.addHeader("Cookie", Cookie_Util.getCookie("cookie", appContext));
					}
				})
				.build().create(Api.class);
	}

	/**
	 * Same as getApi: it builds a new client on every call rather than returning a shared one.
	 */
	public static Api getInstance(Context context) {
		return getApi(context);
	}

	/**
	 * Every method returns void and ends with a Callback, so Retrofit 1 runs the call off the main
	 * thread and posts the result back.
	 */
	public interface Api {
		@GET("/ngoapp/fetchAdvertisements.do")
		void fetchAdvertisements(Callback<Advertisement_Model> callback);

		@GET("/ngoapp/fetchDynamicMessages.do")
		void fetchDynamicMessages(@Query("dynamicMessageId") String dynamicMessageId, @Query("isRefresh") String isRefresh,
								  Callback<Dynamic_Message_Model> callback);

		@GET("/ngoapp/fetchNewMessageCount.do")
		void fetchNewMessageCount(@Query("dynamicMessageId") String dynamicMessageId, Callback<New_Dynamic_Message_Notice_Model> callback);

		/**
		 * imageId is a Long so it can be null. Retrofit 1 leaves out query parameters whose value
		 * is null.
		 */
		@GET("/ngoapp/getPictureGrid.do")
		void getPictureGrid(@Query("exhibitId") String exhibitId, @Query("getWay") String getWay, @Query("imageId") Long imageId,
							Callback<Picture_Grid_Model> callback);

		@GET("/ngoapp/getPictureDetail.do")
		void getPictureDetail(@Query("imageId") Long imageId, Callback<Picture_Browser_Model> callback);

		/**
		 * count is an int and is always sent. The Long ids and the strings are left out when null.
		 */
		@GET("/ngoapp/getComments.do")
		void getComments(@Query("commentId") Long commentId, @Query("count") int count, @Query("eventSubItem") String eventSubItem,
						 @Query("exhibitId") String exhibitId, @Query("getWay") String getWay, @Query("subMessageID") Long subMessageID,
						 Callback<Picture_Detail_Comment_Model> callback);

		@GET("/ngoapp/getPosts.do")
		void getPosts(@Query("userAccount") String userAccount, @Query("page") String page, @Query("lastId") String lastId,
					  Callback<My_Post_Model> callback);

		@GET("/ngoaccess/likePicture.do")
		void likePicture(@Query("imageId") String imageId, @Query("type") String type, Callback<Connect_Result> callback);

		/**
		 * Same path and parameters as likePicture, so the two calls are interchangeable.
		 */
		@GET("/ngoaccess/likePicture.do")
		void toggleLike(@Query("imageId") String imageId, @Query("type") String type, Callback<Connect_Result> callback);

		@GET("/ngoaccess/submitInviteCode.do")
		void submitInviteCode(@Query("inviteCode") String inviteCode, @Query("latitude") String latitude,
							  @Query("longitude") String longitude, Callback<Invite_Code_Model> callback);

		@GET("/ngoaccess/getFriendMessages.do")
		void getFriendMessages(@Query("lastMessageId") String lastMessageId, @Query("deviceToken") String deviceToken,
							   Callback<Offline_Message_Model> callback);

		/**
		 * Same query parameters and reply model as getFriendMessages, but a different path.
		 */
		@GET("/ngoaccess/getOfflineMessages.do")
		void getOfflineMessages(@Query("lastMessageId") String lastMessageId, @Query("deviceToken") String deviceToken,
								Callback<Offline_Message_Model> callback);

		@GET("/ngoaccess/deleteOfflineMessage.do")
		void deleteOfflineMessage(@Query("messageId") Long messageId, Callback<Connect_Result> callback);

		@GET("/ngoaccess/uploadDeviceToken.do")
		void uploadDeviceToken(@Query("deviceToken") String deviceToken, @Query("deviceType") String deviceType,
							   Callback<Connect_Result> callback);

		@GET("/ngoaccess/sendComment.do")
		void sendComment(@Query("content") String content, @Query("eventSubItem") String eventSubItem, @Query("exhibitId") String exhibitId,
						 @Query("productId") Long productId, @Query("commentId") Long commentId, @Query("subject") String subject,
						 @Query("replyUserId") Long replyUserId, @Query("replyUserName") String replyUserName,
						 Callback<Connect_Result> callback);

		/**
		 * Takes exactly the same parameters as sendComment and differs only by path. Reply fields
		 * left null are omitted.
		 */
		@GET("/ngoaccess/replyComment.do")
		void replyComment(@Query("content") String content, @Query("eventSubItem") String eventSubItem, @Query("exhibitId") String exhibitId,
						  @Query("productId") Long productId, @Query("commentId") Long commentId, @Query("subject") String subject,
						  @Query("replyUserId") Long replyUserId, @Query("replyUserName") String replyUserName,
						  Callback<Connect_Result> callback);

		@GET("/ngoaccess/deleteComment.do")
		void deleteComment(@Query("exhibitId") String exhibitId, @Query("commentId") Long commentId,
						   @Query("eventSubItem") String eventSubItem, Callback<Connect_Result> callback);

		@GET("/ngoaccess/deleteImage.do")
		void deleteImage(@Query("imageId") Long imageId, Callback<Connect_Result> callback);

		/**
		 * Named request, but it fetches the blocked-users list.
		 */
		@GET("/ngoaccess/getBlockedUsers.do")
		void request(Callback<Blocked_User_Model> callback);

		@GET("/ngoaccess/addToBlackRoom.do")
		void addToBlackRoom(@Query("friendId") String friendId, Callback<Connect_Result> callback);

		@GET("/ngoaccess/letOutOfBlackRoom.do")
		void letOutOfBlackRoom(@Query("friendId") String friendId, Callback<Connect_Result> callback);

		/**
		 * page is an int here, while getPosts and getMyGifts take it as a String.
		 */
		@GET("/ngoaccess/getSelectEvents.do")
		void getSelectEvents(@Query("userId") String userId, @Query("page") int page, Callback<Select_Event_Model> callback);

		@GET("/ngoaccess/getMyGifts.do")
		void getMyGifts(@Query("page") String page, Callback<My_Gifts> callback);

		@GET("/ngoaccess/exchangeGift.do")
		void exchangeGift(@Query("myGiftId") String myGiftId, Callback<Connect_Result> callback);

		@GET("/ngoaccess/getWeixinPayOrder.do")
		void getWeixinPayOrder(@Query("ticketOrderId") String ticketOrderId, Callback<Weixin_Model> callback);

		/**
		 * The reply is wrapped in ApiResponse, whose code and description tell success apart from
		 * the result object.
		 */
		@GET("/ngoaccess/getOrderDetail.do")
		void getOrderDetail(@Query("inviteOrderId") String inviteOrderId, @Query("exhibitId") String exhibitId,
							@Query("state") String state, Callback<ApiResponse<Date_Model>> callback);

		@GET("/ngoaccess/confirmOrder.do")
		void confirmOrder(@Query("inviteOrderId") String inviteOrderId, Callback<ApiResponse<Date_Model>> callback);

		/**
		 * Uses the raw ApiResponse type, so getResult gives an Object and only the code and
		 * description are typed.
		 */
		@GET("/ngoaccess/deleteOrder.do")
		void deleteOrder(@Query("inviteOrderId") String inviteOrderId, Callback<ApiResponse> callback);
	}
}
