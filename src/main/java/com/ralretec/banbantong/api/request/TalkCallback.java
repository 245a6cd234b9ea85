/*
 * Response handler for the discussion-group requests made in TalkRequests, keyed by a request-type
 * value (0x0, then powers of two up to 0x200). parseResult caches teacher, parent and
 * phone-contact JSON in preferences, saves members as friend contacts through
 * TalkRequests.saveContact, or parses group details and info; other types use the default parsing.
 * onStart shows a loading message for the type when showProgress is set. onSuccess and onError
 * reach the listener only if that dialog was not cancelled.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ClassMembers;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.common.Base64;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.List;

final class TalkCallback extends RequestTask2 {
	private Context context;
	/**
	 * 0x0 group details, 0x1 teachers, 0x2 parents, 0x4 phone contacts, 0x8 new group, 0x10
	 * rename, 0x20 add, 0x40 remove, 0x80 quit, 0x100 and 0x200 chat settings.
	 */
	private int requestType;
	private boolean showProgress;
	private ChargeListener listener;
	private LoadingDialog loadingDialog;
	/**
	 * Whether the user may cancel the dialog; this is false for the two chat-setting requests.
	 */
	private boolean cancelable;

	TalkCallback(Context context, int requestType, boolean showProgress,
			ChargeListener listener, boolean cancelable) {
		this.context = context;
		this.requestType = requestType;
		this.showProgress = showProgress;
		this.listener = listener;
		this.cancelable = cancelable;
	}

	/**
	 * Returns true only when a dialog was shown and the user cancelled it; otherwise it dismisses
	 * any open dialog and lets the result through.
	 */
	private boolean isCanceled() {
		if (showProgress && loadingDialog != null) {
			if (loadingDialog.isCanceled()) {
				// already dismiss;
				return true;
			}
			loadingDialog.dismiss();
		}
		return false;
	}

	@Override
	protected final Object parseResult(String str) throws AppException {
		switch (requestType) {
		case 0x0: {
			return TalkRequests.parseTalkDetails(context, str);
		}
		case 0x1: {
			// The raw JSON is stored first and then read back already parsed, so the list below
			// reflects this response.
			UserPreferences.getInstance().setTalkTeacherListJson(str);
			List<ClassMembers> teacherList = UserPreferences.getInstance()
					.getTalkTeacherList();
			if (teacherList != null && teacherList.size() > 0) {
				ClassMembers classmember;
				List<Member> list;
				Member member;
				for (int i = 0; i < teacherList.size(); i++) {
					classmember = teacherList.get(i);
					list = classmember.getMembers();
					if (list != null && list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {
							member = list.get(j);
							// Each member of each class is saved as a contact of type 1; parents
							// below use type 2.
							TalkRequests.saveContact(context,
									member.getAccountId(), member.getName(),
									member.getAvatar(), 1,
									member.getAnotherName());
						}
					}
				}
			}
			break;
		}
		case 0x2: {
			UserPreferences.getInstance().setTalkParentListJson(str);
			List<ClassMembers> parentList = UserPreferences.getInstance()
					.getTalkParentList();
			if (parentList != null && parentList.size() > 0) {
				ClassMembers classmember;
				List<Member> list;
				Member member;
				for (int i = 0; i < parentList.size(); i++) {
					classmember = parentList.get(i);
					list = classmember.getMembers();
					if (list != null && list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {
							member = list.get(j);
							TalkRequests.saveContact(context,
									member.getAccountId(), member.getName(),
									member.getAvatar(), 2,
									member.getAnotherName());
						}
					}
				}
			}
			break;
		}
		case 0x4:
			// The response is Base64 text, and its decoded form is what gets cached.
			AppPreferences.getInstance().setTalkContactJson(
					Base64.decodeString(str));
			break;
		case 0x8:
			// The result is null when the JSON cannot be parsed, because parseTalkInfo catches the
			// error.
			return TalkRequests.parseTalkInfo(str);
		default:
			break;
		}
		// Types 0x1, 0x2 and 0x4 reach this line after their side effects, so the listener still
		// gets the default parsed result.
		return super.parseResult(str);
	}

	@Override
	protected final void onStart() {
		// Without a dialog, isCanceled always returns false and results are always delivered.
		if (showProgress) {
			String prompt = null;
			switch (requestType) {
			case 0x0:
				prompt = "正在更新讨论组信息...";
				break;
			case 0x1:
				prompt = "正在更新老师信息...";
				break;
			case 0x2:
				prompt = "正在更新家长信息...";
				break;
			case 0x4:
				prompt = "正在匹配手机通讯录...";
				break;
			case 0x8:
				prompt = "准备开始群聊...";
				break;
			case 0x10:
				prompt = "正在修改讨论组名...";
				break;
			case 0x20:
				prompt = "正在添加参与人...";
				break;
			case 0x40:
				prompt = "正在移除参与人...";
				break;
			case 0x80:
				prompt = "正在退出讨论组...";
				break;
			case 0x100:
				prompt = "正在获取聊天设置信息...";
				break;
			case 0x200:
				prompt = "正在更新聊天设置信息..";
				break;
			}
			loadingDialog = new LoadingDialogBuilder(context).setCanCancel(
					cancelable).setMessage(prompt).create();
		}
	}

	@Override
	protected final void onError(AppException appException) {
		if (!isCanceled()) {
			if (listener != null) {
				listener.onError(appException);
			}
		}

	}

	@Override
	protected final void onSuccess(Object obj) {
		if (!isCanceled()) {
			if (listener != null) {
				listener.onSuccess(obj);
			}
		}

	}
}
