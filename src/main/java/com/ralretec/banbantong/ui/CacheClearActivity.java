/*
 * Lets the user wipe either chat history or bulletin data for the current account, with two rows
 * that each lead to a confirmation dialog and then a clearing run. The static helpers take the
 * activity as an argument so the separate listener and task classes can drive them.
 * showConfirmDialog's OK button leads on to startClearing, which shows a non-cancelable progress
 * dialog and hands the type to ClearCacheTask on the shared thread pool. clearMessages and
 * clearBulletins split the recent-conversation entries between them by whether their text mentions
 * a new bulletin or new homework.
 */
package com.ralretec.banbantong.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

import java.util.ArrayList;

/**
 * 缓存清理
 * 
 * 
 */
public class CacheClearActivity extends BaseActivity {

	// 弹出对话框
	AlertDialog dialog;

	/**
	 * Type codes carried from the confirm dialog through startClearing into the background task.
	 */
	private final int typeMessage = 1;// 消息记录
	private final int typeBulletin = 2;// 公告

	/**
	 * A Handler built without a Looper binds to the creating thread, which for an activity field
	 * is the main thread, so messages posted to it run on the UI thread.
	 */
	Handler handler = new CacheClearHandler(CacheClearActivity.this);

	/**
	 * 显示清除进度并在后台执行清除
	 */
	static void startClearing(CacheClearActivity activity, int type) {
		// The progress dialog is made once and reused on later runs. Back and outside touches
		// can't cancel it, so it stays up until code dismisses it.
		if (activity.dialog == null) {
			activity.dialog = new AlertDialog.Builder(activity).create();
			activity.dialog.setCancelable(false);
			activity.dialog.setCanceledOnTouchOutside(false);
		}
		activity.dialog.show();
		// The custom layout is set after show(), because the AlertDialog builds its own content
		// when first shown and would replace a layout set earlier.
		activity.dialog.setContentView(R.layout.clearing_dialog_layout);
		((TextView) activity.dialog.findViewById(R.id.dialog_message_view))
				.setText("正在清除缓存...");
		// The deletion runs on a pool thread, which keeps file and database work off the UI
		// thread.
		ThreadPoolManager.getInstance().execute(new ClearCacheTask(activity, type));
	}

	/**
	 * 弹出清除确认对话框
	 */
	static void showConfirmDialog(CacheClearActivity activity, int type,
			String message) {
		ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity);
		builder.setCancelable(true);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, new ClearConfirmListener(
				activity, type));
		// Cancel only dismisses; clearing starts solely from the OK listener.
		builder.setNegativeButton(R.string.cancel,
				new DismissDialogListener(activity));
		builder.create().show();
	}

	/**
	 * 清除消息记录、图片及语音文件
	 */
	static void clearMessages(CacheClearActivity activity) {
		FileUtils.deleteDir(BanbantongApp.getInstance().getImageDir());
		FileUtils.deleteDir(BanbantongApp.getInstance().getMediaDir());
		// Image and media folders go first, then every message table, and then the recent list is
		// patched.
		MessageRecordStore.getInstance(activity).clearAllTables();
		ArrayList<InboxMessage> list = RecentMessageStore.getInstance(activity)
				.queryGeneralMessages();
		for (int i = 0; i < list.size(); i++) {
			InboxMessage chat = list.get(i);
			// 保留新公告、新作业的会话内容
			if (!chat.getText().contains("新公告")
					&& !chat.getText().contains("新作业")) {
				// Example: an entry whose text mentions new homework is left alone. An ordinary
				// chat preview gets empty text, a null time and zero unread, and is saved back, so
				// the conversation stays listed but blank.
				chat.setText("");
				chat.setTime(null);
				chat.setUnread(0);
				RecentMessageStore.getInstance(activity).saveMessage(chat);
			}
		}
		// Signals the app that conversation data changed, so lists on screen can reload.
		BanbantongApp.getInstance().notifyDataChanged();
	}

	/**
	 * 清除公告记录及公告文件
	 */
	static void clearBulletins(CacheClearActivity activity) {
		BoardDatabase.getInstance(activity).clearAll();
		FileUtils.deleteDir(BanbantongApp.getInstance().getBulletinDir());
		ArrayList<InboxMessage> list = RecentMessageStore.getInstance(activity)
				.queryGeneralMessages();
		for (int i = 0; i < list.size(); i++) {
			// The filter below is the exact complement of the one in clearMessages, so each entry
			// is blanked by only one of the two methods.
			InboxMessage chat = list.get(i);
			// 只清除新公告、新作业的会话内容
			if (chat.getText().contains("新公告")
					|| chat.getText().contains("新作业")) {
				chat.setText("");
				chat.setTime(null);
				chat.setUnread(0);
				RecentMessageStore.getInstance(activity).saveMessage(chat);
			}
		}
		BanbantongApp.getInstance().notifyDataChanged();
	}

	/**
	 * 设置项目
	 */
	private void setItem(View view, String title, String content) {
		// 标题控件
		TextView titleView = (TextView) view.findViewById(R.id.item_name_view);
		// 内容控件
		TextView contentView = (TextView) view.findViewById(R.id.content_view);
		titleView.setText(title);
		contentView.setText(content);
	}

	private void setupActionbar() {
		// title
		((TextView) findViewById(R.id.title_view)).setText("缓存处理");

		// back
		findViewById(R.id.back_view).setOnClickListener(
				new CacheClearCloseListener(CacheClearActivity.this));

		// compose
		findViewById(R.id.compose_view).setVisibility(View.GONE);
	}

	private void setupViews() {
		// 清除消息记录
		View clearMessageView = findViewById(R.id.clear_message_layout);
		setItem(clearMessageView, "清除消息记录", "消除当前账号所有聊天记录、图片及语音文件");
		clearMessageView
				.setOnClickListener(new ClearMessagesClickListener(CacheClearActivity.this));

		// 清除公告记录
		View clearBulletinView = findViewById(R.id.clear_bulletin_layout);
		setItem(clearBulletinView, "清除公告记录", "消除当前账号所有公告记录、图片及语音文件");
		// Only the bulletin row hides its left image.
		clearBulletinView.findViewById(R.id.left_img_view).setVisibility(
				View.GONE);
		clearBulletinView
				.setOnClickListener(new ClearBulletinsClickListener(CacheClearActivity.this));
	}

	@Override
	protected String getTAG() {
		return CacheClearActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the setup methods look up their views.
		setContentView(R.layout.cache_clear_activity_layout);
		setupActionbar();
		setupViews();
	}

}
