/*
 * Carries a typed application error (type byte, code, message) and also serves as the process-wide
 * uncaught-exception handler. The factory methods build the four kinds: 1 for server replies, 2
 * for network, 3 for HTTP status and 4 for other errors; checkResponse turns a server JSON reply
 * into a type-1 error. showError and showErrorAndRelogin both log the trace and let handleError
 * show a toast or dialog. They differ only on an unhandled 401: the first shows a login-failure
 * toast, the second an account-expired dialog. The Context-only constructor serves the handler
 * role.
 */
package com.ralretec.banbantong;

import android.content.Context;
import android.os.Looper;

import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;
import com.ralretec.banbantong.ui.widget.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppException extends Exception implements
		Thread.UncaughtExceptionHandler {

	private int code;
	private byte type;
	private String message;
	Context context;

	private AppException(byte type, int code, String message) {
		this.type = type;
		this.code = code;
		this.message = message;
	}

	public AppException(Context context) {
		this.context = context;
	}

	public static AppException networkError() {
		return new AppException((byte) 2, 0, "请检查网络是否可用。");
	}

	public static AppException httpError(int errorCode) {
		return new AppException((byte) 3, errorCode, null);
	}

	public static AppException serverError(int code, String msg) {
		return new AppException((byte) 1, code, msg);
	}
	

	public static AppException otherError(String msg) {
		return new AppException((byte) 4, 0, msg);
	}

	/**
	 * 检查返回结果
	 * 
	 * @param json 服务器返回的JSON
	 * @throws AppException
	 */
	public static void checkResponse(String json) throws AppException {
		// A reply without a code field passes, and only a code other than the string "200" raises;
		// for example {"code":"10012","message":"m"} throws serverError(10012, "m"). Any
		// JSONException, including malformed JSON or a missing message field, becomes
		// serverError(0, ...).
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("code")) {
				String code = jsonObject.getString("code");
				if (!code.equals("200")) {
					// 服务器返回错误
					String message = jsonObject.getString("message");
					throw AppException.serverError(Integer.valueOf(code),
							message);
				}
			}
		} catch (JSONException e) {
			// 解析出错
			throw AppException.serverError(0, "数据解析出错，请稍后再试");
		}
	}

	// 返回是否已向用户提示了该异常
	private boolean handleError(Context context) {
		boolean handled = true;
		switch (type) {
		case 2: { // 网络错误
			ToastUtil.show(context, "无网络连接.");
			break;
		}
		case 1: { // 服务器错误
			// Codes 10012 and 10013 are left unhandled so the caller decides; every other server
			// code shows the server's own message as a toast.
			boolean handle = false;
			switch (code) {
			default:
				break;
			case 10012:
			case 10013:
				handle = true;
				break;
			}
			if (handle) {
				// 这些错误码交由调用方处理
				handled = false;
			} else {
				ToastUtil.show(context, message);
			}
			break;
		}
		case 3: { // HTTP状态码错误
			switch (code) {
			// 401 is left unhandled so that showError or showErrorAndRelogin can react to it in
			// its own way.
			case 401:
				handled = false;
				break;
			default:
				ToastUtil.show(context, "请求失败，请稍后再试");
				break;
			}
			break;
		}
		// Type 4 offers the APN settings in a dialog whose text ends with the exception message;
		// it counts as handled whether the user confirms, cancels or touches outside.
		case 4: {
			ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context);
			CustomDialog dialog = builder.setCancelable(true)
					.setMessage("为了保证您享受到优质的服务" + message)
					.setPositiveButton("确定", new ApnSettingsClickListener(this, context))
					.setNegativeButton("取消", new DismissClickListener(this))
					.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			break;
		}
		// Type 0, as left by the Context constructor, and any unknown type fall through as
		// unhandled.
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * 获取APP异常代码
	 */
	public final int getExCode() {
		return code;
	}

	public final String getExMessage() {
		return message;
	}

	public final byte getExType() {
		return type;
	}

	/**
	 * 显示异常给用户
	 * 
	 * @param context
	 * @return 是否是用户能处理
	 */
	public final boolean showError(Context context) {
		printStackTrace();
		boolean handled = handleError(context);
		// An unhandled 401 here normally comes from a type-3 HTTP error and is shown as a wrong
		// user name or password.
		if (!handled && code == 401) {
			ToastUtil.show(context, "用户名或密码错误.");
		}
		return handled;
	}

	/**
	 * 显示异常给用户，必要时重新登录
	 * 
	 * @param context
	 * @return 是否是用户能处理
	 */
	public final boolean showErrorAndRelogin(Context context) {
		printStackTrace();
		boolean handled = handleError(context);
		if (!handled && code == 401) {
			AppUtils.showAccountExpiredDialog(context);
		}
		return handled;
	}

	@Override
	public final void printStackTrace() {
		super.printStackTrace();
	}

	/**
	 * 设置APP异常代码
	 * 
	 * @param code
	 */
	public final void setExCode(int code) {
		this.code = code;
	}

	public final void setExMessage(String message) {
		this.message = message;
	}

	/**
	 * 设置APP异常类型
	 * 
	 * @param type
	 */
	public final void setExType(byte type) {
		this.type = type;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		com.umeng.analytics.MobclickAgent.reportError(context, ex);
		ex.printStackTrace();
		// Only a crash on the main thread ends the app; on other threads the error is reported and
		// logged and the process keeps running.
		if (!Looper.getMainLooper().getThread().equals(thread)) {
			return;
		}
		ex.printStackTrace();
		Thread thread1 = new CrashNoticeThread(this);
		thread1.start();
		// The three-second sleep gives the notice thread started above time to run before every
		// tracked activity is finished and the process is killed.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}

		AppManager.getAppManager().finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
}
