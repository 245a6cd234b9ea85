/*
 * Builds server requests from static methods. Each method fills a fresh RequestParams with string
 * values; the moment calls start from RequestParams.getParamsV2 instead. It then picks an endpoint
 * constant from ApiConstants, decorates it with one of the getUrl helpers, and hands it, with the
 * caller's RequestTask2, to a matching HttpClient2 transport. GET calls take a URL that ends in
 * "&" after the access token, while post and postParams calls take one that ends right after the
 * token. A few endpoints use only the "?" form or the bare constant, so they carry no token. The
 * token is read from AppPreferences on every call, so a request built after the stored token
 * changes uses the new value. Results reach the caller through the RequestTask2, and only
 * uploadAttachments and uploadMomentImage also return the FutureTask.
 */
package com.ralretec.banbantong.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.config.ApiConstants;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.DeviceUtils;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.HttpClient2;
import com.ralretec.banbantong.task.MessageProgressCallback;
import com.ralretec.banbantong.task.RequestParams;
import com.ralretec.banbantong.task.RequestTask2;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Static entry points for the server API. Each method builds a RequestParams, picks a URL and a
 * transport on HttpClient2 (get, post, postParams or an upload), and hands the result to the given
 * RequestTask2.
 */
public class BanbantongApi extends ApiConstants {

	private static final String LOG_TAG = BanbantongApi.class.getSimpleName();

	static {
		// Creating one instance when the class loads runs the ApiConstants constructor chain once;
		// the instance is not stored anywhere.
		new BanbantongApi();
	}

	/**
	 * Posts the files with format "1" to UPLOAD_ATTACHMENTS_URL exactly as given, so neither "?"
	 * nor an access_token is added. It returns the FutureTask from HttpClient2.postFiles, which a
	 * caller can keep to wait on the upload or cancel it.
	 */
	public static FutureTask<?> uploadAttachments(Context context, File[] files,RequestTask2 requestTask) {// 上传附件
		RequestParams params = new RequestParams();
		params.put("format", "1");
		return HttpClient2.postFiles(context, UPLOAD_ATTACHMENTS_URL, params, files, requestTask);
	}

	/**
	 * Both ints are sent as decimal text, for example talkId 15 and type 2 become "15" and "2".
	 * The request goes through postParams on the URL that ends right after the token.
	 */
	public static void setTalkType(Context context,int talkId, int type,RequestTask2 requestTask) {// 设置会话类型
		RequestParams params = new RequestParams();
		params.put("talkId", String.valueOf(talkId));
		params.put("type", String.valueOf(type));
		HttpClient2.postParams(context, getUrl(SET_TALK_TYPE_URL, false), params, requestTask);
	}

	/**
	 * A GET, so the URL ends in "&" after the token. The keyword is put unchanged, with no
	 * trimming or null check in this method.
	 */
	public static void searchContent(Context context, int type,String keyword, RequestTask2 requestTask) {// 搜索内容
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		params.put("keyword", keyword);
		HttpClient2.get(context, getUrl(SEARCH_CONTENT_URL, true), params, requestTask);
	}

	/**
	 * Voice sends share one shape: format "2", an empty body, the caller's length as decimal text,
	 * and the File through uploadFile. This method uses the same relationId endpoint as
	 * sendTextMessage and sendImageMessage, so the three differ only in format, body, length and
	 * transport.
	 */
	public static void sendVoiceMessage(Context context, long relationId,int length, File msgBody ,RequestTask2 requestTask) {// 单聊发送语音
		RequestParams params = new RequestParams();
		params.put("relationId", String.valueOf(relationId));
		params.put("format", "2");
		params.put("body", "");
		params.put("length", String.valueOf(length));
		HttpClient2.uploadFile(context, getUrl(SEND_MESSAGE_URL, false), params,msgBody, requestTask);
	}

	public static void getAccountStatus(Context context, long accountId,RequestTask2 requestTask) {// 获取家长的在线状态
		RequestParams params = new RequestParams();
		params.put("accountId", String.valueOf(accountId));
		HttpClient2.get(context, getUrl(ACCOUNT_STATUS_URL, true), params, requestTask);
	}

	/**
	 * Images use format "1" with length fixed at "0". Unlike the voice sends, the MessageRecord
	 * and MessageProgressCallback are passed on to uploadRecord together with the file.
	 */
	public static void sendImageMessage(Context context, long relationId,File msgBody,MessageRecord record,MessageProgressCallback callback,RequestTask2 requestTask) {// 单聊发送图片、富文本
		RequestParams params = new RequestParams();
		params.put("relationId", String.valueOf(relationId));
		params.put("format", "1");
		params.put("body", "");
		params.put("length", String.valueOf(0));
		HttpClient2.uploadRecord(context, getUrl(SEND_MESSAGE_URL, false), params,msgBody,record,callback, requestTask);
	}

	/**
	 * Text needs no file, so it goes through postParams with the text in body, format "0" and
	 * length "0".
	 */
	public static void sendTextMessage(Context context, long relationId,String body, RequestTask2 requestTask) {// 发送文本消息
		RequestParams params = new RequestParams();
		params.put("relationId", String.valueOf(relationId));
		params.put("body", body);
		params.put("format", "0");
		params.put("length", "0");
		HttpClient2.postParams(context, getUrl(SEND_MESSAGE_URL, false), params, requestTask);
	}

	/**
	 * Sends the same request as getMe and getApplyMessage: a GET to ME_URL with empty params.
	 */
	public static void getAccountProfile(Context context,RequestTask2 requestTask) {// getAccountProfile
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(ME_URL, true), params, requestTask);
	}

	/**
	 * The caller fills params; this method adds nothing to it and only supplies the closed token
	 * URL and the files.
	 */
	public static void postRequestWithFiles(Context context,RequestParams params,File[] files, RequestTask2 requestTask) {// 带文件的Post请求
		HttpClient2.postFiles(context, getUrl(POST_REQUEST_URL, false), params, files, requestTask);
	}

	/**
	 * postRequest and postGenericRequest have the same shape and differ only in the endpoint
	 * constant.
	 */
	public static void postRequest(Context context,RequestParams params,RequestTask2 requestTask) {// Post请求
		HttpClient2.post(context, getUrl(POST_REQUEST_URL, false), params, requestTask);
	}

	/**
	 * The request code goes out as a GET query value on the URL that ends in "&".
	 */
	public static void checkRequestCode(Context context,String requestCode, RequestTask2 requestTask) {// 验证requsetCode
		RequestParams params = new RequestParams();
		params.put("requestCode", requestCode);
		HttpClient2.get(context, getUrl(CHECK_REQUEST_CODE_URL, true), params, requestTask);
	}

	/**
	 * The url is used exactly as passed, with no getUrl step and therefore no access_token. The
	 * path is handed to downloadFile along with it.
	 */
	public static void requestWithUrl(Context context,String url,String path, RequestTask2 requestTask) {
		HttpClient2.downloadFile(context, url,path, requestTask);
	}

	/**
	 * groupIds is put as a single string, subject and content unchanged, and boardType as decimal
	 * text, for example 3 becomes "3".
	 */
	public static void publishBulletin(Context context, String groupIds,String subject, String content, int boardType, File[] attachments,File[] images, RequestTask2 requestTask) {// 发布公告
		RequestParams params = new RequestParams();
		params.put("groupIds", groupIds);
		params.put("subject", subject);
		params.put("content", content);
		params.put("boardType", String.valueOf(boardType));
		// The attachments are the voice files; the upload takes voices first, then images.
		HttpClient2.uploadVoiceAndImages(context, getUrl(PUBLISH_BULLETIN_URL, false),params,attachments,images,
				requestTask);
	}

	/**
	 * Uses the one-argument getUrl, so the URL is LOGIN_URL plus "?" with no access_token, and the
	 * request is a GET. isCheckArrears is sent as decimal text (1 becomes "1"), and type is fixed
	 * at "2".
	 */
	public static void loginWithPassword(Context context, String username,
			String password, String accountType, String version,int isCheckArrears,RequestTask2 requestTask) {// 用户名密码登录
		RequestParams params = new RequestParams();
		params.put("grant_type", "password");
		params.put("client_id", "client");
		params.put("client_secret", "secret");
		params.put("username", username);
		params.put("password", password);
		params.put("type", "2");
		params.put("accountType", accountType);
		params.put("version", version);
		params.put("isCheckArrears", String.valueOf(isCheckArrears));
		HttpClient2.get(context, getUrl(LOGIN_URL), params, requestTask);
	}

	/**
	 * All four strings are put unchanged and sent with post rather than postParams.
	 */
	public static void bindStudent(Context context, String idNumber,String parentName, String classInviteCode, String studentName,RequestTask2 requestTask) {// 绑定证件号
		RequestParams params = new RequestParams();
		params.put("idNumber", idNumber);
		params.put("parentName", parentName);
		params.put("classInviteCode", classInviteCode);
		params.put("studentName", studentName);
		HttpClient2.post(context, getUrl(BIND_STUDENT_URL, false), params, requestTask);
	}

	/**
	 * talkId arrives as a String and is put unchanged, while setTalkType and getTalkSetting take
	 * an int talkId and convert it.
	 */
	public static void setTalkMembers(Context context, String talkId,List<String> entityList,RequestTask2 requestTask) {// 为会话添加成员_v2
		RequestParams params = new RequestParams();
		params.put("talkId", talkId);
		String accountIds = "";
		// Skipping JSON.a on an empty or null list keeps the empty-string default, so that call
		// never sees null or an empty list.
		if(entityList != null && !entityList.isEmpty()){
			// fastjson writes the list as JSON array text, so a list holding "7" and "9" becomes
			// ["7","9"] under the single accountIds key.
			accountIds = JSON.toJSONString(entityList);
		}
		params.put("accountIds",accountIds);
		HttpClient2.postParams(context, getUrl(SET_TALK_MEMBERS_URL, false), params, requestTask);
	}

	/**
	 * Uses the same encoding as setTalkMembers: accountIds is a JSON array string, or "" for a
	 * null or empty list. The server therefore always receives the key.
	 */
	public static void queryAccountsByIds(Context context, List<String> entityList,RequestTask2 requestTask) {// 根据accountIds查找家长成员列表
		RequestParams params = new RequestParams();
		String accountIds = "";
		if(entityList != null && !entityList.isEmpty()){
			accountIds = JSON.toJSONString(entityList);
		}
		params.put("accountIds",accountIds);
		HttpClient2.postParams(context, getUrl(QUERY_ACCOUNTS_BY_IDS_URL, false), params, requestTask);
	}

	/**
	 * This is the only method here without a Context, and it calls the HttpClient2.get overload
	 * that takes none. contentIds is passed as one prebuilt string.
	 */
	public static void getContentsByIds(String contentIds, RequestTask2 requestTask) {// getContentsByIds
		RequestParams params = new RequestParams();
		params.put("contentIds", contentIds);
		HttpClient2.get(getUrl(CONTENTS_BY_IDS_URL, true), params, requestTask);
	}

	/**
	 * friendId + "" gives the same decimal text as String.valueOf, for example 8 becomes "8".
	 */
	public static void setFriendRemark(Context context, int friendId,String remarkName, RequestTask2 requestTask) {// 设置好友备注
		RequestParams params = new RequestParams();
		params.put("remarkName", remarkName);
		params.put("friendId", friendId + "");
		HttpClient2.post(context, getUrl(SET_FRIEND_REMARK_URL, false), params, requestTask);
	}

	/**
	 * The receiverId sends mirror the relationId sends, but they target SEND_TO_RECEIVER_URL and
	 * key the id as receiverId. Voice again uses format "2", an empty body and the caller's
	 * length.
	 */
	public static void sendVoiceToReceiver(Context context, long receiverId,int length, File param,RequestTask2 requestTask) {// 通信录发送语音
		RequestParams params = new RequestParams();
		params.put("receiverId", String.valueOf(receiverId));
		params.put("format", "2");
		params.put("body", "");
		params.put("length", String.valueOf(length));
		HttpClient2.uploadFile(context, getUrl(SEND_TO_RECEIVER_URL, false), params,param, requestTask);
	}

	/**
	 * accountId is a long, so a large id such as 12345678901 is sent in full.
	 */
	public static void getAccountFriends(Context context, long accountId,RequestTask2 requestTask) {// 获取账号的好友列表
		RequestParams params = new RequestParams();
		params.put("accountId", String.valueOf(accountId));
		HttpClient2.get(context, getUrl(ACCOUNT_FRIENDS_URL, true), params, requestTask);
	}

	/**
	 * Uses the same fields and the same uploadRecord path as sendImageMessage; only the receiverId
	 * key and the endpoint differ.
	 */
	public static void sendImageToReceiver(Context context, long receiverId, File msgBody,MessageRecord record,MessageProgressCallback callback ,RequestTask2 requestTask){
		RequestParams params = new RequestParams();
		params.put("receiverId", String.valueOf(receiverId));
		params.put("format", "1");
		params.put("body", "");
		params.put("length", String.valueOf(0));
		HttpClient2.uploadRecord(context, getUrl(SEND_TO_RECEIVER_URL, false), params,msgBody,record,callback, requestTask);
	}

	/**
	 * Text to a receiver uses postParams with format "0" and length "0", matching sendTextMessage
	 * apart from the key and the URL.
	 */
	public static void sendTextToReceiver(Context context, long receiverId,String body, RequestTask2 requestTask) {// 通信录发送消息
		RequestParams params = new RequestParams();
		params.put("receiverId", String.valueOf(receiverId));
		params.put("body", body);
		params.put("format", "0");
		params.put("length", "0");
		HttpClient2.postParams(context, getUrl(SEND_TO_RECEIVER_URL, false), params, requestTask);
	}

	/**
	 * The caller owns every parameter; only the closed token URL is added.
	 */
	public static void postGenericRequest(Context context,RequestParams params,RequestTask2 requestTask) {// postGenericRequest
		HttpClient2.post(context, getUrl(POST_GENERIC_REQUEST_URL, false), params, requestTask);
	}

	/**
	 * quitTalk, renameTalk and addTalkMember all use postParams on the closed token URL and take
	 * talkId as a String.
	 */
	public static void quitTalk(Context context, String talkId,RequestTask2 requestTask) {// 退出会话
		RequestParams params = new RequestParams();
		params.put("talkId", talkId);
		HttpClient2.postParams(context, getUrl(QUIT_TALK_URL, false), params, requestTask);
	}

	public static void renameTalk(Context context, String name, String talkId,RequestTask2 requestTask) {// 修改会话名称
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("talkId", talkId);
		HttpClient2.postParams(context, getUrl(RENAME_TALK_URL, false), params, requestTask);
	}

	/**
	 * A third voice variant: it uses the relationId key like sendVoiceMessage but sends to
	 * SEND_TO_RELATION_URL.
	 */
	public static void sendVoiceToRelation(Context context, long relationId,int length, File param,RequestTask2 requestTask) {// 发送语音给好友（必须是已添加好友，才能会话）
		RequestParams params = new RequestParams();
		params.put("relationId", String.valueOf(relationId));
		params.put("format", "2");
		params.put("body", "");
		params.put("length", String.valueOf(length));
		HttpClient2.uploadFile(context, getUrl(SEND_TO_RELATION_URL, false), params,param, requestTask);
	}

	/**
	 * Same shape as sendImageMessage, sent to SEND_TO_RELATION_URL with the record and callback
	 * passed through.
	 */
	public static void sendImageToRelation(Context context, long relationId, File msgbody,MessageRecord record,MessageProgressCallback callback ,RequestTask2 requestTask) {// 发送图片（必须是已添加好友，才能会话）
		RequestParams params = new RequestParams();
		params.put("relationId", String.valueOf(relationId));
		params.put("format", "1");
		params.put("body", "");
		params.put("length", String.valueOf(0));
		HttpClient2.uploadRecord(context, getUrl(SEND_TO_RELATION_URL, false), params,msgbody,record,callback, requestTask);
	}

	/**
	 * Same shape as sendTextMessage, sent to SEND_TO_RELATION_URL.
	 */
	public static void sendTextToRelation(Context context, long relationId,String body, RequestTask2 requestTask) {// 发送文本消息（必须是已添加好友，才能会话）
		RequestParams params = new RequestParams();
		params.put("relationId", String.valueOf(relationId));
		params.put("body", body);
		params.put("format", "0");
		params.put("length", "0");
		HttpClient2.postParams(context, getUrl(SEND_TO_RELATION_URL, false), params,requestTask);
	}

	/**
	 * addChildrenData is one prebuilt string placed under a single key and sent with post.
	 */
	public static void addChildren(Context context, String addChildrenData,RequestTask2 requestTask) {// 增加家长的孩子（或班级）
		RequestParams params = new RequestParams();
		params.put("addChildrenData", addChildrenData);
		HttpClient2.post(context, getUrl(ADD_CHILDREN_URL, false), params, requestTask);
	}

	public static void addTalkMember(Context context, String talkId,String accountId, RequestTask2 requestTask) {// 添加单个会话成员
		RequestParams params = new RequestParams();
		params.put("talkId", talkId);
		params.put("accountId", accountId);
		HttpClient2.postParams(context, getUrl(ADD_TALK_MEMBER_URL, false), params, requestTask);
	}

	/**
	 * Unlike the other text sends, no length key is put: only receiverId, body and format "0".
	 */
	public static void sendPushText(Context context, long receiverId,
			String body, RequestTask2 requestTask) {// 发送推送消息
		RequestParams params = new RequestParams();
		params.put("receiverId", String.valueOf(receiverId));
		params.put("body", body);
		params.put("format", "0");
		// The token URL ends in "&", so the postParams call gets a URL that is open for more query
		// parameters.
		HttpClient2.postParams(context, getUrl(SEND_PUSH_TEXT_URL, true), params, requestTask);
	}

	public static void praiseMoment(Context context, String content,
			RequestTask2 requestTask) {// 动态点赞
		// All moment calls start from RequestParams.getParamsV2 and share MOMENTS_URL. The
		// businessCode picks the action: 1001 upload image, 1003 praise, 1004 un-praise, 1005 comment,
		// 1006 list, 1007 delete, 1010 detail. The content string is passed through unchanged.
		RequestParams params = RequestParams.getParamsV2(context);
		params.put("businessCode", "1003");
		params.put("content", content);
		HttpClient2.post(context, getUrl(MOMENTS_URL, false), params, requestTask);// POST
	}

	/**
	 * Both passwords are put unchanged and sent with post on the closed token URL.
	 */
	public static void changePassword(Context context, String oldPassword,
			String newPassword, RequestTask2 requestTask) {// 修改密码
		RequestParams params = new RequestParams();
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		HttpClient2.post(context, getUrl(CHANGE_PASSWORD_URL, false), params, requestTask);
	}

	/**
	 * Differs from praiseMoment only in businessCode "1004".
	 */
	public static void unpraiseMoment(Context context, String content,
			RequestTask2 requestTask) {// 取消点赞
		RequestParams params = RequestParams.getParamsV2(context);
		params.put("businessCode", "1004");
		params.put("content", content);
		HttpClient2.post(context, getUrl(MOMENTS_URL, false), params, requestTask);
	}

	/**
	 * Sends the phone number and the code unchanged through postParams on the closed token URL.
	 */
	public static void bindPhone(Context context, String phoneNumber,
			String verifyCode, RequestTask2 requestTask) {// 绑定手机
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		params.put("verifyCode", verifyCode);
		HttpClient2.postParams(context, getUrl(BIND_PHONE_URL, false), params, requestTask);
	}

	/**
	 * businessCode "1005" is posted with the caller's content, like every other moment call.
	 */
	public static void commentMoment(Context context, String content,
			RequestTask2 requestTask) {// 动态评论
		RequestParams params = RequestParams.getParamsV2(context);
		params.put("businessCode", "1005");
		params.put("content", content);
		HttpClient2.post(context, getUrl(MOMENTS_URL, false), params, requestTask);
	}

	/**
	 * RESET_PASSWORD_BY_PHONE_URL goes to post without any getUrl call, so neither "?" nor an
	 * access_token is added.
	 */
	public static void resetPasswordByPhone(Context context,
			String phoneNumber, String verifyCode, RequestTask2 requestTask) {// 通过手机重置密码
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		params.put("verifyCode", verifyCode);
		HttpClient2.post(context, RESET_PASSWORD_BY_PHONE_URL, params, requestTask);
	}

	/**
	 * No File is passed; only the content string goes out with businessCode "1001". The FutureTask
	 * from post is returned so the caller can track or cancel it.
	 */
	public static FutureTask<?> uploadMomentImage(Context context, String content,
			RequestTask2 requestTask) {// 上传图片文件
		RequestParams params = RequestParams.getParamsV2(context);
		params.put("businessCode", "1001");
		params.put("content", content);
		return HttpClient2.post(context, getUrl(MOMENTS_URL, false), params, requestTask);
	}

	/**
	 * Also posts to a bare constant, LOGIN_WITH_PHONE_URL, so no token is attached; type is fixed
	 * at "2" as in loginWithPassword.
	 */
	public static void loginWithPhone(Context context, String phoneNumber,
			String password, RequestTask2 requestTask) {// 通过手机登录
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		params.put("password", password);
		params.put("type", "2");
		HttpClient2.post(context, LOGIN_WITH_PHONE_URL, params, requestTask);
	}

	/**
	 * Appends only "?", so "u" becomes "u?". Used by loginWithPassword, getAllChildArea and
	 * getAllSchoolByAreaId.
	 */
	public static String getUrl(String url) {// 获取请求的url
		return url + "?";
	}

	/**
	 * Read fresh on every getUrl call. If the getter returns null, Java string concatenation
	 * writes the text "null" into the URL.
	 */
	private static String getAccessToken() {
		return AppPreferences.getInstance().getAccessToken();
	}

	/**
	 * With needAccessToken true the URL ends in "&", for example "u?access_token=T&", so more
	 * query parameters can follow. The GET calls pass true. With false it ends right after the
	 * token, "u?access_token=T", which the post and postParams calls use.
	 */
	private static String getUrl(String url, boolean needAccessToken) {
		if (needAccessToken) {
			return url + "?access_token=" + getAccessToken() + "&";
		}
		return url + "?access_token=" + getAccessToken();
	}

	/**
	 * Sends accountId as decimal text on the GET token URL.
	 */
	public static void getAccountInfo(Context context, long accountId,
			RequestTask2 requestTask) {// 获取家长个人资料
		RequestParams params = new RequestParams();
		params.put("accountId", String.valueOf(accountId));
		HttpClient2.get(context, getUrl(ACCOUNT_INFO_URL, true), params, requestTask);
	}

	/**
	 * Paging values go out as decimal text, so startIndex 20 with pageSize 10 sends "20" and "10"
	 * next to type.
	 */
	public static void getActivityJsons(Context context, int type,
			int startIndex, int pageSize, RequestTask2 requestTask) {// 活动列表
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		params.put("startIndex", String.valueOf(startIndex));
		params.put("pageSize", String.valueOf(pageSize));
		HttpClient2.get(context, getUrl(ACTIVITY_JSONS_URL, true), params, requestTask);
	}

	/**
	 * The one-argument getUrl makes this GET URL the constant plus "?", with no access_token.
	 */
	public static void getAllChildArea(Context context, long parentAreaId,
			RequestTask2 requestTask) {// getAllChildArea
		RequestParams params = new RequestParams();
		params.put("parentAreaId", String.valueOf(parentAreaId));
		HttpClient2.get(context, getUrl(ALL_CHILD_AREA_URL), params, requestTask);
	}

	/**
	 * agencyType is sent as decimal text on the GET token URL.
	 */
	public static void getAllClassfyByOpAccountType(Context context,
			int agencyType, RequestTask2 requestTask) {// 分类信息
		RequestParams params = new RequestParams();
		params.put("agencyType", String.valueOf(agencyType));
		HttpClient2.get(context, getUrl(ALL_CLASSFY_BY_OP_ACCOUNT_TYPE_URL, true), params, requestTask);
	}

	public static void getAllMessage(Context context,int type,RequestTask2 requestTask){
		
	}
	/**
	 * An empty RequestParams, so the request carries only the token in the URL.
	 */
	public static void getAllSchool(Context context, RequestTask2 requestTask) {// 获取学校列表
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(ALL_SCHOOL_URL, true), params, requestTask);
	}

	/**
	 * Like getAllChildArea, this uses the "?" form without a token, with areaId as decimal text.
	 */
	public static void getAllSchoolByAreaId(Context context, long areaId,
			RequestTask2 requestTask) {// getAllSchoolByAreaId
		RequestParams params = new RequestParams();
		params.put("areaId", String.valueOf(areaId));
		HttpClient2.get(context, getUrl(ALL_SCHOOL_BY_AREA_ID_URL), params, requestTask);
	}

	/**
	 * Both ids are ints and are sent as decimal text.
	 */
	public static void getApplyDetails(Context context, int parentId,
			int studentId, RequestTask2 requestTask) {// 获取申请详情
		RequestParams params = new RequestParams();
		params.put("parentId", String.valueOf(parentId));
		params.put("studentId", String.valueOf(studentId));
		HttpClient2.get(context, getUrl(APPLY_DETAILS_URL, true), params, requestTask);
	}

	/**
	 * Sends the same request as getMe and getAccountProfile: a GET to ME_URL with empty params.
	 */
	public static void getApplyMessage(Context context,RequestTask2 requestTask){// 获取申请信息
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(ME_URL, true), params, requestTask);
	}
	/**
	 * contentId is a String put unchanged, while accountId, maxSize and type are converted to
	 * decimal text.
	 */
	public static void getArticleMessage(Context context, long accountId,
			String contentId, int maxSize, int type, RequestTask2 requestTask) {// 订阅内容
		RequestParams params = new RequestParams();
		params.put("accountId", String.valueOf(accountId));
		params.put("contentId", contentId);
		params.put("maxSize", String.valueOf(maxSize));
		params.put("type", String.valueOf(type));
		HttpClient2.get(context, getUrl(ARTICLE_MESSAGE_URL, true), params, requestTask);
	}

	public static void getAttentedAccount(Context context, int type,
			RequestTask2 requestTask) {// getAttentedAccount
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		HttpClient2.get(context, getUrl(ATTENTED_ACCOUNT_URL, true), params, requestTask);
	}

	/**
	 * maxTime is a long sent as its full decimal text, for example 123456789012 stays unchanged,
	 * with pageSize and type alongside.
	 */
	public static void getBulletin2(Context context, long relationId,
			long maxTime, int pageSize, int type, RequestTask2 requestTask) {
		RequestParams params = new RequestParams();
		params.put("relationId", String.valueOf(relationId));
		params.put("maxTime", String.valueOf(maxTime));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("type", String.valueOf(type));
		HttpClient2.get(context, getUrl(BULLETIN2_URL, true), params, requestTask);
	}

	/**
	 * Uses post on the closed token URL rather than a GET, although its result is read back.
	 */
	public static void getClassInfoByInviteCode(Context context,
			String classInviteCode, RequestTask2 requestTask) {// 通过班级邀请码获取班级信息
		RequestParams params = new RequestParams();
		params.put("classInviteCode", classInviteCode);
		HttpClient2.post(context, getUrl(CLASS_INFO_BY_INVITE_CODE_URL, false), params, requestTask);
	}

	/**
	 * A GET with no params beyond the token.
	 */
	public static void getClassList(Context context, RequestTask2 requestTask) {// 家长班级列表
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(CLASS_LIST_URL, true), params, requestTask);
	}

	/**
	 * groupId is an int sent as decimal text.
	 */
	public static void getClassMembers(Context context, int groupId,
			RequestTask2 requestTask) {// 班级成员列表
		RequestParams params = new RequestParams();
		params.put("groupId", String.valueOf(groupId));
		HttpClient2.get(context, getUrl(CLASS_MEMBERS_URL, true), params, requestTask);
	}

	public static void getContactInfo(Context context, RequestTask2 requestTask) {// 客服电话
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(CONTACT_INFO_URL, true), params, requestTask);
	}

	/**
	 * Same paging keys as getActivityJsons and getExchageTypeJsons; only the endpoint differs.
	 */
	public static void getCreditExchangeLogJsons(Context context, int type,
			int startIndex, int pageSize, RequestTask2 requestTask) {
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		params.put("startIndex", String.valueOf(startIndex));
		params.put("pageSize", String.valueOf(pageSize));
		HttpClient2.get(context, getUrl(CREDIT_EXCHANGE_LOG_JSONS_URL, true), params, requestTask);
	}

	/**
	 * Same three paging keys, sent to EXCHANGE_TYPE_JSONS_URL.
	 */
	public static void getExchageTypeJsons(Context context, int type,
			int startIndex, int pageSize, RequestTask2 requestTask) {// 兑换类型
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		params.put("startIndex", String.valueOf(startIndex));
		params.put("pageSize", String.valueOf(pageSize));
		HttpClient2.get(context, getUrl(EXCHANGE_TYPE_JSONS_URL, true), params, requestTask);
	}

	/**
	 * schoolId is sent as decimal text on the GET token URL.
	 */
	public static void getGradeAndClass(Context context, int schoolId,
			RequestTask2 requestTask) {// 获取年级班级列表
		RequestParams params = new RequestParams();
		params.put("schoolId", String.valueOf(schoolId));
		HttpClient2.get(context, getUrl(GRADE_AND_CLASS_URL, true), params, requestTask);
	}

	

	/**
	 * A GET to ME_URL with empty params.
	 */
	public static void getMe(Context context, RequestTask2 requestTask) {
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(ME_URL, true), params, requestTask);
	}

	/**
	 * businessCode "1006" is posted with the caller's content.
	 */
	public static void getMomemts(Context context, String content,
			RequestTask2 requestTask) {// 获取动态
		RequestParams params = RequestParams.getParamsV2(context);
		params.put("businessCode", "1006");
		params.put("content", content);
		HttpClient2.post(context, getUrl(MOMENTS_URL, false), params, requestTask);
	}

	/**
	 * businessCode "1010" is posted with the caller's content.
	 */
	public static void getMomentsDetail(Context context, String content,
			RequestTask2 requestTask) {// 获取动态详情
		RequestParams params = RequestParams.getParamsV2(context);
		params.put("businessCode", "1010");
		params.put("content", content);
		HttpClient2.post(context, getUrl(MOMENTS_URL, false), params, requestTask);
	}

	/**
	 * accountId is an int here, while getAccountInfo takes a long.
	 */
	public static void getParentDetail(Context context, int accountId,
			RequestTask2 requestTask) {// 获取家长详情
		RequestParams params = new RequestParams();
		params.put("accountId", String.valueOf(accountId));
		HttpClient2.get(context, getUrl(PARENT_DETAIL_URL, true), params, requestTask);
	}

	/**
	 * type is sent as decimal text; getParentsForTalk sends no params.
	 */
	public static void getParents(Context context, int type,
			RequestTask2 requestTask) {// 获取班级家长列表
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		HttpClient2.get(context, getUrl(PARENTS_URL, true), params, requestTask);
	}

	public static void getParentsForTalk(Context context,
			RequestTask2 requestTask) {// 获取班级家长列表
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(PARENTS_FOR_TALK_URL, true), params, requestTask);
	}

	/**
	 * A GET with empty params; setPrivacy sends the settings back with post.
	 */
	public static void getPrivacy(Context context, RequestTask2 requestTask) {// 获取可见性设置
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(PRIVACY_URL, true), params, requestTask);
	}

	public static void getRecommendOpAccounts(Context context,
			RequestTask2 requestTask) {// getRecommendOpAccounts
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(RECOMMEND_OP_ACCOUNTS_URL, true), params, requestTask);
	}

	/**
	 * Gathers a device profile. clientType is fixed at "2"; OS, model, IMEI and IMSI come from
	 * DeviceUtils; resolution and density come from AppUtils; pictureId comes from
	 * UserPreferences. Every value is sent as a string.
	 */
	public static void getServicesInfo(Context context, String loginNumber,
			String clientChannel, String profile, RequestTask2 requestTask) {// 获取服务器状态
		RequestParams params = new RequestParams();
		params.put("loginNumber", loginNumber);
		params.put("clientType", "2");
		params.put("clientOs", DeviceUtils.getOS());
		params.put("clientModel", DeviceUtils.getDeviceModel());
		String clientVersion = "";
		// mode 3 sends only the train_version string. Modes 1 and 2 append a dot and
		// train_version_date, so resources "V" and "D" give "V.D". Any other mode leaves
		// clientVersion as "".
		if (com.renvovan.BanbantongApp.mode == 3) {
			clientVersion = context.getString(R.string.train_version);
		} else if (BanbantongApp.mode == 2 || BanbantongApp.mode == 1) {
			clientVersion = context.getString(R.string.train_version) + "."
					+ context.getString(R.string.train_version_date);
		}
		params.put("clientVersion", clientVersion);
		params.put("clientChannel", clientChannel);
		params.put("clientIMEI", DeviceUtils.getMEID(context));
		params.put("clientIMSI", DeviceUtils.getIMSI(context));
		params.put("profile", profile);
		params.put("resolution", AppUtils.getResolution(context));
		params.put("density", String.valueOf(AppUtils.getDensity(context)));
		// String.valueOf turns the stored welcome picture id into text, whatever number it holds.
		params.put("pictureId", String.valueOf(UserPreferences.getInstance().getWelcomePictureId()));
		HttpClient2.get(context, getUrl(SERVICES_INFO_URL, true), params, requestTask);
	}

	/**
	 * maxId is an int sent as decimal text.
	 */
	public static void getSocre(Context context, int maxId,
			RequestTask2 requestTask) {// getSocre
		RequestParams params = new RequestParams();
		params.put("maxId", String.valueOf(maxId));
		HttpClient2.get(context, getUrl(SCORE_URL, true), params, requestTask);
	}

	

	/**
	 * talkId is a String here but an int in getTalkSetting; both end up as text in the query.
	 */
	public static void getTalkInfo(Context context, String talkId,
			RequestTask2 requestTask) {// 获取会话信息
		RequestParams params = new RequestParams();
		params.put("talkId", talkId);
		HttpClient2.get(context, getUrl(TALK_INFO_URL, true), params, requestTask);
	}
	
	public static void getTalkList(Context context, RequestTask2 requestTask) {// 会话列表
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(TALK_LIST_URL, true), params, requestTask);
	}

	/**
	 * talkId is converted from int to decimal text.
	 */
	public static void getTalkSetting(Context context, int talkId,
			RequestTask2 requestTask) {// 根据会话ID获取设置信息
		RequestParams params = new RequestParams();
		params.put("talkId", String.valueOf(talkId));
		HttpClient2.get(context, getUrl(TALK_SETTING_URL, true), params, requestTask);
	}

	/**
	 * Same shape as getParentDetail, sent to TEACHER_DETAIL_URL.
	 */
	public static void getTeacherDetail(Context context, int accountId,
			RequestTask2 requestTask) {// 获取教师详情
		RequestParams params = new RequestParams();
		params.put("accountId", String.valueOf(accountId));
		HttpClient2.get(context, getUrl(TEACHER_DETAIL_URL, true), params, requestTask);
	}

	public static void getTeachers(Context context, RequestTask2 requestTask) {// 获取教师列表
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(TEACHERS_URL, true), params, requestTask);
	}

	/**
	 * Builds the empty RequestParams inline; otherwise the same as getTeachers, but for
	 * TEACHERS_FOR_TALK_URL.
	 */
	public static void getTeachersForTalk(Context context,
			RequestTask2 requestTask) {// 获取教师列表
		HttpClient2.get(context, getUrl(TEACHERS_FOR_TALK_URL, true), new RequestParams(),
				requestTask);
	}

	public static void getTerms(Context context, RequestTask2 requestTask) {// 获取服务条款
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(TERMS_URL, true), params, requestTask);
	}

	/**
	 * A GET with empty params on the token URL.
	 */
	public static void getUserInfo(Context context, RequestTask2 requestTask) {// 获取员工被调用服务信息
		RequestParams params = new RequestParams();
		HttpClient2.get(context, getUrl(USER_INFO_URL, true), params, requestTask);
	}

	/**
	 * Uses postParams on the closed token URL with only phoneNumber.
	 */
	public static void getVerifyCode(Context context, String phoneNumber,
			RequestTask2 requestTask) {// 验证码
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		HttpClient2.postParams(context, getUrl(VERIFY_CODE_URL, false), params, requestTask);
	}

	/**
	 * businessCode "1007" is posted with the caller's content.
	 */
	public static void deleteMoment(Context context, String content,
			RequestTask2 requestTask) {// 删除动态
		RequestParams params = RequestParams.getParamsV2(context);
		params.put("businessCode", "1007");
		params.put("content", content);
		HttpClient2.post(context, getUrl(MOMENTS_URL, false), params, requestTask);
	}

	/**
	 * Both strings are put unchanged and sent with post on the closed token URL.
	 */
	public static void bindClassByInviteCode(Context context,
			String classInviteCode, String studentName, RequestTask2 requestTask) {// 绑定班级
		RequestParams params = new RequestParams();
		params.put("classInviteCode", classInviteCode);
		params.put("studentName", studentName);
		HttpClient2.post(context, getUrl(BIND_CLASS_BY_INVITE_CODE_URL, false), params, requestTask);
	}

	/**
	 * Posts to the bare constant, so no "?" and no access_token are added.
	 */
	public static void checkPhoneRegistered(Context context, String phoneNumber,
			RequestTask2 requestTask) {// 检查账号是否注册
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		HttpClient2.post(context, CHECK_PHONE_REGISTERED_URL, params, requestTask);
	}

	/**
	 * Format "4" with the caller's body. relationId is a String here and put unchanged, while the
	 * other relationId sends take a long.
	 */
	public static void sendCardMessage(Context context, String relationId,
			String body, RequestTask2 requestTask) {// 发送名片
		RequestParams params = new RequestParams();
		params.put("relationId", relationId);
		params.put("body", body);
		params.put("format", "4");
		params.put("length", "0");
		HttpClient2.postParams(context, getUrl(SEND_MESSAGE_URL, false), params, requestTask);
	}

	/**
	 * typeId is put as given and sent with post on the closed token URL.
	 */
	public static void getExchangeTypeDetail(Context context, String typeId,
			RequestTask2 requestTask) {// 兑换详情
		RequestParams params = new RequestParams();
		params.put("typeId", typeId);
		HttpClient2.post(context, getUrl(EXCHANGE_TYPE_DETAIL_URL, false), params, requestTask);
	}

	/**
	 * id is a String put unchanged on the GET token URL.
	 */
	public static void getCreditDetail(Context context, String id,
			RequestTask2 requestTask) {// 获取积分详情
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpClient2.get(context, getUrl(CREDIT_DETAIL_URL, true), params, requestTask);
	}

	public static void getArticleDetail(Context context, String id,
			RequestTask2 requestTask) {// 获取资讯详情
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpClient2.get(context, getUrl(ARTICLE_DETAIL_URL, true), params, requestTask);
	}

	/**
	 * activeShare is one prebuilt string sent with post.
	 */
	public static void shareActivity(Context context, String activeShare,
			RequestTask2 requestTask) {// 分享活动
		RequestParams params = new RequestParams();
		params.put("activeShare", activeShare);
		HttpClient2.post(context, getUrl(SHARE_ACTIVITY_URL, false), params, requestTask);
	}

	/**
	 * The three ints become decimal text; produce is put unchanged; the request goes through
	 * postParams.
	 */
	public static void setApplyMessage(Context context, int accountId,
			int studentId, int status, String produce, RequestTask2 requestTask) {
		RequestParams params = new RequestParams();
		params.put("accountId", String.valueOf(accountId));
		params.put("studentId", String.valueOf(studentId));
		params.put("status", String.valueOf(status));
		params.put("produce", produce);
		HttpClient2.postParams(context, getUrl(SET_APPLY_MESSAGE_URL, false), params, requestTask);
	}

	/**
	 * Both strings go unchanged through postParams on the closed token URL.
	 */
	public static void setPassword(Context context, String phoneNumber,
			String password, RequestTask2 requestTask) {// 设置密码
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		params.put("password", password);
		HttpClient2.postParams(context, getUrl(SET_PASSWORD_URL, false), params, requestTask);
	}

	/**
	 * Shares the content JSON to the given groups (comma-separated ids), for example an activity
	 * shared to one's classes.
	 */
	public static void shareToGroups(Context context, String groupIds,
			String activeShare, RequestTask2 requestTask) {// 分享到班级
		// Uses the same activeShare key as shareActivity, plus groupIds; both are sent with post
		// on the closed token URL.
		RequestParams params = new RequestParams();
		params.put("groupIds", groupIds);
		params.put("activeShare", activeShare);
		HttpClient2.post(context, getUrl(SHARE_TO_GROUPS_URL, false), params, requestTask);
	}

	/**
	 * Both settings are strings put unchanged and sent with post.
	 */
	public static void setPrivacy(Context context, String acceptParentChat,
			String publicInfo, RequestTask2 requestTask) {// 设置可见性
		RequestParams params = new RequestParams();
		params.put("acceptParentChat", acceptParentChat);
		params.put("publicInfo", publicInfo);
		HttpClient2.post(context, getUrl(SET_PRIVACY_URL, false), params, requestTask);
	}

}
