/*
 * Static helpers shared by the app's screens: pixel conversion, screen metrics, keyboard hiding,
 * text highlighting, notifications with vibration, confirmation dialogs, and sizing list and grid
 * views to fit their items. Dialog buttons are wired to this package's listener classes, so the
 * prompt, signed-in-elsewhere and account-expiry flows finish in those listeners once the user
 * taps. sendNotification posts under notification id 1, which cancelNotification removes. The only
 * kept state is the static Vibrator set by vibrate2.
 */
package com.ralretec.banbantong.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.renvovan.service.XmppPushService;
import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.PromptStatus;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.TalkMemberDao;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.KeyPair;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;
import com.ralretec.banbantong.ui.widget.CustomDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;

import java.util.HashSet;

public final class AppUtils {

	/**
	 * Replaced on every vibrate2 call with the Vibrator fetched for that call.
	 */
	private static Vibrator vibrator;

	/**
	 * Scales by the display density and rounds to the nearest pixel; at density 1.5, 3 dip gives
	 * 4.5, which rounds to 5.
	 */
	public static int dipToPx(Context context, int dip) {
		return Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
						.getDisplayMetrics()));
	}

	/**
	 * Returns null when content is empty; otherwise only the first match is colored. For content
	 * "abcabc" and "bc", indexOf gives 1, so characters 1 to 3 get the span and the second "bc"
	 * stays plain.
	 */
	public static SpannableStringBuilder highlightText(String content,
			String highlightStr) {
		SpannableStringBuilder builder = null;
		if (!TextUtils.isEmpty(content)) {
			int firstIndex = content.indexOf(highlightStr);
			int lastIndex = firstIndex + highlightStr.length();
			builder = new SpannableStringBuilder(content);
			if (firstIndex != -1 && !TextUtils.isEmpty(highlightStr)) {
				// 设置颜色
				ForegroundColorSpan redSpan = new ForegroundColorSpan(
						0xFFFFDD66);
				builder.setSpan(redSpan, firstIndex, lastIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/**
	 * Uses the window token of the focused view; does nothing when no view has focus or the
	 * focused view has no window.
	 */
	public static void hideKeyboard(Activity context) {
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (context.getCurrentFocus() != null
				&& context.getCurrentFocus().getWindowToken() != null) {
			boolean isSuccess = im.hideSoftInputFromWindow(context
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			String result = "hideSoftInput:" + isSuccess;
		}
	}

	/**
	 * Hands the board position and the read-board set back to the caller with RESULT_OK; the
	 * transition override after finish replaces the default exit with the footer-out animation.
	 */
	public static void finishWithBoardResult(Activity activity,
			int curBoardPos, HashSet<KeyPair> hasReadBoardSet) {
		Intent intent = new Intent();
		intent.putExtra("curBoardPos", curBoardPos);
		intent.putExtra("has_read_board_set", hasReadBoardSet);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_footer_out);
	}

	public static void sendNotification(Context ctx, Intent notifyIntent,
			String title, String text) {
		String content = "sendNotification title:" + title + " text:" + text;
		// Posts only when XmppPushService allows it and the user has notifications on; earlier
		// notifications are all cleared first, so only one is shown.
		if (XmppPushService.checkThrottle()
				&& UserPreferences.getInstance().isReceiveNotify()) {
			NotificationManager nm = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
			// 取得状态栏图标
			int notifyIcon = R.drawable.notify;
			Notification notification = new Notification(notifyIcon, title
					+ ":" + text, System.currentTimeMillis());

			if (UserPreferences.getInstance().isVoiceOpen()) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}

			AudioManager audioManager = (AudioManager) ctx
					.getSystemService(Context.AUDIO_SERVICE);
			// Sound goes to the music stream while a wired headset or Bluetooth A2DP is on,
			// otherwise to the notification stream.
			if (audioManager.isWiredHeadsetOn()
					|| audioManager.isBluetoothA2dpOn()) {
				notification.audioStreamType = AudioManager.STREAM_MUSIC;
			} else {
				notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
			}
			if (UserPreferences.getInstance().isShakeOpen()) {
				// Waits 0 ms, vibrates 100, pauses 200, vibrates 300. The no-repeat flag is
				// passed separately in vibrate2.
				long[] pattern = { 0, 100, 200, 300 };
				AppUtils.vibrate2(ctx, pattern);
			}
			// 点击通知，清除它
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 新建action，并设置action要被执行的操作
			notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notifyIntent.setFlags(notifyIntent.getFlags()
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent whose extras are
			// replaced by those of the latest notifyIntent.
			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
					notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(ctx, title, text, contentIntent);
			// 通知一下
			nm.notify(1, notification);
		}
	}

	/**
	 * Same as hideKeyboard, but takes the token from the given view, so no Activity is needed.
	 */
	public static void hideKeyboardForView(Context context, View view) {
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (view.getWindowToken() != null) {
			boolean isSuccess = im.hideSoftInputFromWindow(
					view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			String result = "hideSoftInput:" + isSuccess;
		}
	}

	public static void playShakeAnimation(Context context, EditText et) {
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		et.startAnimation(shake);
	}

	/**
	 * 显示提示框
	 * 
	 * @param context
	 * @param message
	 */
	public static void showMessageDialog(Context context, String message) {
		new ConfirmDialogBuilder(context).setMessage(message).setPositiveButton(
				"知道了", new DismissClickListener()).create().show();
	}

	/**
	 * Parse errors are swallowed; empty or unparsable data falls back to status 1 with the default
	 * arrears message. The dialog cannot be cancelled, so the user must press the button, which
	 * passes the status to callback.
	 */
	public static void showPromptDialog(Context context, String data,
			PromptCallback callback) {
		PromptStatus result = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				result = com.alibaba.fastjson.JSON.parseObject(data, PromptStatus.class);
			} catch (Exception e) {
			}
		}
		if (result == null) {
			result = new PromptStatus();
			result.setStatus(1);
			result.setPrompts("您已经欠费了");
		}
		CustomDialog dialog = new ConfirmDialogBuilder(context).setMessage(
				result.getPrompts()).setCancelable(false).setPositiveButton(
				"确定", new PromptClickListener(callback, result)).create();
		// The system-alert window type lets the dialog show from a non-activity context; Android
		// requires the system alert window permission for it.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * 振动
	 * 
	 * @param ctx
	 * @param pattern
	 *            等待与振动交替的时长（毫秒）
	 */
	public static void vibrate2(Context ctx, long[] pattern) {
		vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, -1); // -1代表不重复
	}

	/**
	 * Looks for a launcher favorites row titled with this app's label, using the launcher2
	 * authority from API 8 on. If reading the label fails, the error is swallowed and the query
	 * runs with a null title.
	 */
	public static boolean hasLauncherShortcut(Context packageContext) {
		String AUTHORITY = "com.android.launcher.settings";
		if (Build.VERSION.SDK_INT >= 8) {
			AUTHORITY = "com.android.launcher2.settings";
		}
		String packageName = null;
		try {
			PackageManager pm = packageContext.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(
					packageContext.getPackageName(),
					PackageManager.GET_META_DATA);
			packageName = pm.getApplicationLabel(ai).toString();
		} catch (Exception e) {
		}
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");
		String[] whereArgs = new String[1];
		whereArgs[0] = packageName;
		Cursor cursor = packageContext.getContentResolver().query(CONTENT_URI,
				null, "title=?", whereArgs, null);
		// A null cursor, as for an unknown provider, gives false.
		if (cursor != null && cursor.getCount() > 0) {
			return true;
		}
		return false;
	}

	/** 关闭对话框 */
	public static boolean dismissDialog(LoadingDialog dialog) {
		// Returns true only when the dialog was already cancelled; otherwise a non-null dialog is
		// dismissed and false is returned, as it is for null.
		if (dialog != null) {
			if (dialog.isCanceled()) {
				return true;
			} else {
				dialog.dismiss();
			}
		}
		return false;
	}

	public static void cancelNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotificationManager != null) {
			mNotificationManager.cancel(1);
		}
	}

	/**
	 * Deletes the talk, its members, and its message records and recent entry stored under type 4
	 * for the same id.
	 */
	public static void clearLocalData(Context ctx, int talkId2) {
		TalkStore.getInstance(ctx).deleteTalk(talkId2);
		TalkMemberDao.getInstance(ctx).deleteByTalkId(talkId2);
		MessageRecordStore.getInstance(ctx).clearTableByType(4, talkId2);
		RecentMessageStore.getInstance(ctx).deleteByCategoryAndId(4, talkId2);
	}

	/**
	 * The button runs LogoutClickListener, which signs out and opens the login screen.
	 */
	public static void showOtherDeviceLoginDialog(Context context) {
		ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context);
		builder.setMessage("您的账号已在另一部手机登录，本机将不会接收任何消息，请确认账号安全。");
		builder.setPositiveButton("知道了", new LogoutClickListener(context));
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * 
	 * @param context
	 * @description: 显示帐号过期对话框
	 */
	public static void showAccountExpiredDialog(Context context) {
		CustomDialog dialog = new ConfirmDialogBuilder(context).setCancelable(
				false).setMessage("账号身份已过期,请重新登录.").setPositiveButton("确定",
				new ExpiredClickListener(context)).create();
		dialog.setCancelable(false);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * Order: clear double-type login data, disconnect XMPP, stop the thread pool, clear the
	 * session, then finish all tracked activities and the context itself if it is an Activity.
	 * Unlike the listeners, it keeps the access token and starts no login screen.
	 */
	public static void exitApp(Context context) {
		// 清除双子星登陆标志
		AppPreferences.getInstance().disableDoubleType();
		AppPreferences.getInstance().clearDoubleTypeData();
		XmppConnectionManager xmppManager = XmppConnectionManager
				.getInstance(context);
		xmppManager.disconnect();
		ThreadPoolManager.getInstance().shutdown();
		BanbantongApp.getInstance().clearUserSession();
		AppManager.getAppManager().finishAll();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * @param context
	 * @return 获取屏幕密度
	 */
	public static int getDensity(Context context) {
		// The density scale is truncated, so 1.5 gives 1.
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		float densityDpi = metric.density;
		return (int) densityDpi;
	}

	/**
	 * 获取屏幕宽高
	 * 
	 * @param context
	 * @return string，例如480_800
	 */
	public static String getResolution(Context context) {
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		return metric.widthPixels + "_" + metric.heightPixels;
	}

	/**
	 * 获取屏幕像素
	 * 
	 * @param context
	 * @return int
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		return metric.widthPixels;
	}

	/**
	 * 获取轮子文字大小
	 * 
	 * @param context
	 * @return
	 */
	public static int getWheelClassTextSize(Context context) {
		// getDimension returns pixels; the cast drops the fraction.
		float f = context.getResources()
				.getDimension(R.dimen.wheel_class_text_size);
		return (int) f;

	}

	/**
	 * 获取轮子文字大小
	 * 
	 * @param context
	 * @return
	 */
	public static int getWheelRelationTextSize(Context context) {
		float f = context.getResources().getDimension(
				R.dimen.wheel_relation_text_size);
		return (int) f;

	}

	/**
	 * Returns true when the field has text; when empty, toasts showInfo and returns false.
	 * Whitespace counts as text.
	 */
	public static boolean isEditEmpty(Context context, EditText edit,
			String showInfo) {
		boolean flag = true;
		if (edit.getText().toString().equals("")) {
			ToastUtil.show(context, showInfo);
			flag = false;
		}
		return flag;
	}

	/**
	 * Width only: ratio 0.8 on a 720-pixel screen gives 576.
	 */
	public static void setDialogWidth(Dialog dialog, float ratio) {
		Window getWindow = dialog.getWindow();
		WindowManager.LayoutParams params = getWindow.getAttributes();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindow.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		params.width = (int) (displayMetrics.widthPixels * ratio);
		getWindow.setAttributes(params);
	}

	public static void setGridViewHeightBasedOnChildren(GridView gridView,
			int column) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Measures one view per row; with 7 items and 3 columns the loop runs 3 times.
		// Rows are rounded up, so 6 items in 3 columns give 2 rows.
		// column must not be 0.
		for (int i = 0, len = (listAdapter.getCount() + column - 1) / column; i < len; i++) {
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(1, 1);
			totalHeight += listItem.getMeasuredHeight();
		}

		// Height is the summed row heights plus the fading-edge length once for each item after
		// the first.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		int verticalSpace = gridView.getHorizontalFadingEdgeLength();
		params.height = totalHeight
				+ (verticalSpace * (listAdapter.getCount() - 1));
		gridView.setLayoutParams(params);
	}

	/**
	 * With 3 items 50 pixels high, a 2-pixel divider and 10 pixels of padding top and bottom, the
	 * height becomes 150 + 4 + 20 = 174.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			// listAdapter.getView(i, null, listView)得到每个listItem
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View的宽高
			listItem.measure(1, 1);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int verticalSpace = listView.getDividerHeight();
		params.height = totalHeight
				+ (verticalSpace * (listAdapter.getCount() - 1))
				+ listView.getPaddingTop() + listView.getPaddingBottom();

		listView.setLayoutParams(params);
	}

	/**
	 * 设置TextView内容,适合于取决于文本长度的控件
	 * 
	 * @param textView
	 * @param str
	 * @param defaultValue
	 */
	public static void setTextView(TextView textView, String str,
			String defaultValue) {
		if (TextUtils.isEmpty(str)) {
			textView.setText(defaultValue);
		} else {
			textView.setText(str);
		}
	}
}
