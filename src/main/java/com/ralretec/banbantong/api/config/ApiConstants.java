/*
 * Builds every server endpoint from one base URL and publishes the results as mutable static
 * fields. Only the constructor writes those fields, so they stay null until the first instance is
 * made. Each new instance recomputes all of them from the current resource value. The three XMPP
 * getters read the stored services-info values on each call and fall back to resources one field
 * at a time, so host, port and domain can come from different sources.
 */
package com.ralretec.banbantong.api.config;

import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.local.AppPreferences;

import java.net.URI;

/**
 * The server addresses. Every URL is the base URL setting (string resource api_base_url, the
 * back-end on this machine) plus a path. Creating an instance fills the static fields, so callers
 * construct one before reading them. The XMPP address comes from the services-info reply stored in
 * AppPreferences, else from the settings: the base URL's host, xmpp_port and xmpp_domain.
 */
public class ApiConstants {

	/**
	 * Like every endpoint field here, this is assigned only in the constructor; reading it before
	 * any ApiConstants exists yields null.
	 */
	public static String ACCOUNT_FRIENDS_URL;
	public static String ACCOUNT_INFO_URL;
	public static String ACCOUNT_STATUS_URL;
	public static String ACTIVITY_JSONS_URL;
	public static String ADD_CHILDREN_URL;
	public static String ADD_TALK_MEMBER_URL;
	public static String ALL_CHILD_AREA_URL;
	public static String ALL_CLASSFY_BY_OP_ACCOUNT_TYPE_URL;
	public static String ALL_SCHOOL_BY_AREA_ID_URL;
	public static String ALL_SCHOOL_URL;
	public static String APPLY_DETAILS_URL;
	public static String ARTICLE_DETAIL_URL;
	public static String ARTICLE_MESSAGE_URL;
	public static String ATTENTED_ACCOUNT_URL;
	public static String BIND_CLASS_BY_INVITE_CODE_URL;
	public static String BIND_PHONE_URL;
	public static String BIND_STUDENT_URL;
	public static String BULLETIN2_URL;
	public static String CHANGE_PASSWORD_URL;
	public static String CHECK_PHONE_REGISTERED_URL;
	public static String CHECK_REQUEST_CODE_URL;
	public static String CLASS_INFO_BY_INVITE_CODE_URL;
	public static String CLASS_LIST_URL;
	public static String CLASS_MEMBERS_URL;
	public static String CONTACT_INFO_URL;
	public static String CONTENTS_BY_IDS_URL;
	public static String CREDIT_DETAIL_URL;
	public static String CREDIT_EXCHANGE_LOG_JSONS_URL;
	public static String EXCHANGE_TYPE_DETAIL_URL;
	public static String EXCHANGE_TYPE_JSONS_URL;
	public static String GRADE_AND_CLASS_URL;
	public static String LOGIN_URL;
	public static String LOGIN_WITH_PHONE_URL;
	public static String ME_URL;
	public static String MOMENTS_URL;
	public static String PARENTS_FOR_TALK_URL;
	public static String PARENTS_URL;
	public static String PARENT_DETAIL_URL;
	public static String POST_GENERIC_REQUEST_URL;
	public static String POST_REQUEST_URL;
	public static String PRIVACY_URL;
	public static String PUBLISH_BULLETIN_URL;
	public static String QUERY_ACCOUNTS_BY_IDS_URL;
	public static String QUIT_TALK_URL;
	public static String RECOMMEND_OP_ACCOUNTS_URL;
	public static String RENAME_TALK_URL;
	public static String RESET_PASSWORD_BY_PHONE_URL;
	public static String SCORE_URL;
	public static String SEARCH_CONTENT_URL;
	public static String SEND_MESSAGE_URL;
	public static String SEND_PUSH_TEXT_URL;
	public static String SEND_TO_RECEIVER_URL;
	public static String SEND_TO_RELATION_URL;
	public static String SERVICES_INFO_URL;
	public static String SET_APPLY_MESSAGE_URL;
	public static String SET_FRIEND_REMARK_URL;
	public static String SET_PASSWORD_URL;
	public static String SET_PRIVACY_URL;
	public static String SET_TALK_MEMBERS_URL;
	public static String SET_TALK_TYPE_URL;
	public static String SHARE_ACTIVITY_URL;
	public static String SHARE_TO_GROUPS_URL;
	public static String TALK_INFO_URL;
	public static String TALK_LIST_URL;
	public static String TALK_SETTING_URL;
	public static String TEACHERS_FOR_TALK_URL;
	public static String TEACHERS_URL;
	public static String TEACHER_DETAIL_URL;
	public static String TERMS_URL;
	public static String UPLOAD_ATTACHMENTS_URL;
	public static String USER_INFO_URL;
	public static String VERIFY_CODE_URL;

	/** HTTP pull sync of push messages (MessageSyncer). */
	public static String MESSAGE_URL;

	// Reported only through the debug watch interface (WatchImpl.getServerURL).
	public static String AP_URL;
	public static String FRIENDPATH_URL;
	public static String MESSAGELIST_URL;
	/** The most messages one pull returns (MessageSyncer's maxSize cap). */
	public static int COUNTSTORE_NUMBER = 100;
	/**
	 * Takes the value of MESSAGE_URL at the end of the constructor, after MESSAGE_URL is set;
	 * moving that line earlier would leave this field null on the first build.
	 */
	public static String MESSAGE_PULL_URL;

	/**
	 * The base is read once and joined by plain concatenation, so a trailing slash in the setting
	 * would put a double slash into every URL.
	 */
	public ApiConstants() {
		String base = getBaseUrl();
		ACCOUNT_FRIENDS_URL = base + "/api/account_friends";
		ACCOUNT_INFO_URL = base + "/api/account_info";
		ACCOUNT_STATUS_URL = base + "/api/account_status";
		ACTIVITY_JSONS_URL = base + "/api/activity_jsons";
		ADD_CHILDREN_URL = base + "/api/add_children";
		ADD_TALK_MEMBER_URL = base + "/api/add_talk_member";
		ALL_CHILD_AREA_URL = base + "/api/all_child_area";
		ALL_CLASSFY_BY_OP_ACCOUNT_TYPE_URL = base + "/api/all_classfy_by_op_account_type";
		ALL_SCHOOL_BY_AREA_ID_URL = base + "/api/all_school_by_area_id";
		ALL_SCHOOL_URL = base + "/api/all_school";
		APPLY_DETAILS_URL = base + "/api/apply_details";
		ARTICLE_DETAIL_URL = base + "/api/article_detail";
		ARTICLE_MESSAGE_URL = base + "/api/article_message";
		ATTENTED_ACCOUNT_URL = base + "/api/attented_account";
		BIND_CLASS_BY_INVITE_CODE_URL = base + "/api/bind_class_by_invite_code";
		BIND_PHONE_URL = base + "/api/bind_phone";
		BIND_STUDENT_URL = base + "/api/bind_student";
		BULLETIN2_URL = base + "/api/bulletin2";
		CHANGE_PASSWORD_URL = base + "/api/change_password";
		CHECK_PHONE_REGISTERED_URL = base + "/api/check_phone_registered";
		CHECK_REQUEST_CODE_URL = base + "/api/check_request_code";
		CLASS_INFO_BY_INVITE_CODE_URL = base + "/api/class_info_by_invite_code";
		CLASS_LIST_URL = base + "/api/class_list";
		CLASS_MEMBERS_URL = base + "/api/class_members";
		CONTACT_INFO_URL = base + "/api/contact_info";
		CONTENTS_BY_IDS_URL = base + "/api/contents_by_ids";
		CREDIT_DETAIL_URL = base + "/api/credit_detail";
		CREDIT_EXCHANGE_LOG_JSONS_URL = base + "/api/credit_exchange_log_jsons";
		EXCHANGE_TYPE_DETAIL_URL = base + "/api/exchange_type_detail";
		EXCHANGE_TYPE_JSONS_URL = base + "/api/exchange_type_jsons";
		GRADE_AND_CLASS_URL = base + "/api/grade_and_class";
		// Login is the one account call that goes to the OAuth token path rather than under /api.
		LOGIN_URL = base + "/oauth/token";
		LOGIN_WITH_PHONE_URL = base + "/api/login_with_phone";
		ME_URL = base + "/api/me";
		MOMENTS_URL = base + "/api/moments";
		PARENTS_FOR_TALK_URL = base + "/api/parents_for_talk";
		PARENTS_URL = base + "/api/parents";
		PARENT_DETAIL_URL = base + "/api/parent_detail";
		POST_GENERIC_REQUEST_URL = base + "/api/post_generic_request";
		POST_REQUEST_URL = base + "/api/post_request";
		PRIVACY_URL = base + "/api/privacy";
		PUBLISH_BULLETIN_URL = base + "/api/publish_bulletin";
		QUERY_ACCOUNTS_BY_IDS_URL = base + "/api/query_accounts_by_ids";
		QUIT_TALK_URL = base + "/api/quit_talk";
		RECOMMEND_OP_ACCOUNTS_URL = base + "/api/recommend_op_accounts";
		RENAME_TALK_URL = base + "/api/rename_talk";
		RESET_PASSWORD_BY_PHONE_URL = base + "/api/reset_password_by_phone";
		SCORE_URL = base + "/api/score";
		SEARCH_CONTENT_URL = base + "/api/search_content";
		SEND_MESSAGE_URL = base + "/api/send_message";
		SEND_PUSH_TEXT_URL = base + "/api/send_push_text";
		SEND_TO_RECEIVER_URL = base + "/api/send_to_receiver";
		SEND_TO_RELATION_URL = base + "/api/send_to_relation";
		SERVICES_INFO_URL = base + "/api/services_info";
		SET_APPLY_MESSAGE_URL = base + "/api/set_apply_message";
		SET_FRIEND_REMARK_URL = base + "/api/set_friend_remark";
		SET_PASSWORD_URL = base + "/api/set_password";
		SET_PRIVACY_URL = base + "/api/set_privacy";
		SET_TALK_MEMBERS_URL = base + "/api/set_talk_members";
		SET_TALK_TYPE_URL = base + "/api/set_talk_type";
		SHARE_ACTIVITY_URL = base + "/api/share_activity";
		SHARE_TO_GROUPS_URL = base + "/api/share_to_groups";
		TALK_INFO_URL = base + "/api/talk_info";
		TALK_LIST_URL = base + "/api/talk_list";
		TALK_SETTING_URL = base + "/api/talk_setting";
		TEACHERS_FOR_TALK_URL = base + "/api/teachers_for_talk";
		TEACHERS_URL = base + "/api/teachers";
		TEACHER_DETAIL_URL = base + "/api/teacher_detail";
		TERMS_URL = base + "/api/terms";
		UPLOAD_ATTACHMENTS_URL = base + "/api/upload_attachments";
		USER_INFO_URL = base + "/api/user_info";
		VERIFY_CODE_URL = base + "/api/verify_code";
		MESSAGE_URL = base + "/push/messages";
		// The bare /api root, with no endpoint name after it.
		AP_URL = base + "/api";
		FRIENDPATH_URL = base + "/api/friends";
		MESSAGELIST_URL = base + "/api/message_list";
		MESSAGE_PULL_URL = MESSAGE_URL;
	}

	/** The base URL setting, for example "http://127.0.0.1:8082" (no trailing slash). */
	public static String getBaseUrl() {
		// Resolved through the application instance on each call, so BanbantongApp must already
		// exist. A changed resource value only reaches the static fields when a new ApiConstants
		// is built.
		return BanbantongApp.getInstance().getString(R.string.api_base_url);
	}

	/**
	 * These getters use no instance state, so any instance, including a fresh one, gives the same
	 * answer.
	 */
	public String getXMPP_HOST() {
		String host = AppPreferences.getInstance().getMessageHost();
		// A null or empty stored host falls back to the base URL's host, which URI.getHost returns
		// without scheme or port. A base that does not parse makes URI.create throw
		// IllegalArgumentException.
		return TextUtils.isEmpty(host) ? URI.create(getBaseUrl()).getHost() : host;
	}

	public int getXMPP_PORT() {
		try {
			// A missing, empty or non-numeric stored port, null included, makes parseInt throw
			// NumberFormatException, and that selects the xmpp_port resource instead.
			return Integer.parseInt(AppPreferences.getInstance().getMessagePort());
		} catch (NumberFormatException e) {
			return BanbantongApp.getInstance().getResources().getInteger(R.integer.xmpp_port);
		}
	}

	public String getXMPP_DOMAIN() {
		String domain = AppPreferences.getInstance().getMessageDomain();
		// As with the host, only a null or empty stored domain falls back to the xmpp_domain
		// resource.
		return TextUtils.isEmpty(domain) ? BanbantongApp.getInstance().getString(R.string.xmpp_domain) : domain;
	}
}
