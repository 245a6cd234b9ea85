/*
 * Shows a chat screen topped by a sliding drawer that displays the group's bulletins one at a
 * time, read from BoardDatabase newest first. The chat id, title and type come from the launching
 * intent before the base class is created. initSlidingDrawer sizes the drawer to its handle when
 * closed and to handle plus content when open, then loads the list and shows index 0. The open and
 * close callbacks swap that height and attach or detach the swipe listener on the board area.
 * Results from other screens and the finish hooks reload the list and reset or move currentPos.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.request.ApiHelper;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.storage.db.model.ChatContact;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.widget.DrawerOpenListener;
import com.ralretec.banbantong.ui.widget.DrawerSlideListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * 带板报栏的聊天界面
 * 
 * 
 */
public class ChatActivity extends ChatBaseActivity implements
		DrawerSlideListener, DrawerOpenListener {

	private ImageView handleView;

	private TextView titleView2;

	private TextView bodyView;
	private TextView timeView;
	private ImageView imageIcon, recordIcon;
	ArrayList<BoardRecord> boardList;

	private SwipeTouchListener gestureListener;

	private View touchArea;

	/**
	 * Pixel heights are measured once in initSlidingDrawer; the drawer is resized to one or the
	 * other on close and open.
	 */
	private int openHeight, handleHeight;

	/**
	 * Index into boardList of the bulletin being shown.
	 */
	int currentPos = 0;

	/**
	 * 从服务器加载公告
	 */
	static void loadBulletins(ChatActivity activity, long from, int loadType) {
		// Requests 20 bulletins for this chat starting at from; the result goes to
		// ChatLoadCallback with the same load type.
		ApiHelper.getBulletin2(activity, (int) activity.chatId, from, 20,
				loadType, new ChatLoadCallback(activity, loadType));
	}

	/**
	 * 展示板报信息
	 * 
	 * @param pos
	 */
	void showBoard(int pos) {
		if (boardList.size() > 0) {
			// When the list is non-empty, pos must lie inside it. Viewing a bulletin marks it read
			// and saves it at once.
			BoardRecord record = boardList.get(pos);
			record.setIsRead(1);
			BoardDatabase.getInstance(this).saveBoard(record);
			// update views
			String title = ""; // 标题
			// Example: status 1, title A and sender B give (修改)A(B), with the prefix highlighted.
			if (record.getStatus() == 1) {
				title = "(修改)" + record.getTitle();
			} else {
				title = record.getTitle();
			}

			// 发布者
			String writer = record.getSenderName();
			if (!TextUtils.isEmpty(writer)) {
				title += "(" + writer + ")";
			}
			titleView2.setText(AppUtils.highlightText(title, "(修改)"));
			bodyView.setText(record.getBody());
			Date time;
			// An edited bulletin shows its update time; otherwise its send time is shown.
			if (record.getUpdateTime() == null) { // 展示更新时间
				time = record.getTime();
			} else {
				time = record.getUpdateTime();
			}

			timeView.setText(DateUtil.getMessageTime(time));
			// The attachment icons appear only when the image or recording field is non-empty.
			if (!TextUtils.isEmpty(record.getImages())) {
				imageIcon.setVisibility(View.VISIBLE);
			} else {
				imageIcon.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(record.getRecords())) {
				recordIcon.setVisibility(View.VISIBLE);
			} else {
				recordIcon.setVisibility(View.GONE);
			}
		} else {
			// With an empty list, a placeholder title is shown and the other fields are cleared.
			titleView2.setText("无公告信息");
			bodyView.setText("");
			timeView.setText("");
			imageIcon.setVisibility(View.GONE);
			recordIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * 展示指定位置的板报
	 */
	static void showBoardAt(ChatActivity activity, int pos) {
		activity.showBoard(pos);
	}

	private void getIntentValue(Intent intent) {
		// The id may arrive as an int or a long extra. getIntExtra gives -1 both when the key is
		// absent and when it holds a long; in that case the long is read, also defaulting to -1.
		int fixid = intent.getIntExtra("id", -1);
		if (fixid == -1) {
			chatId = intent.getLongExtra("id", -1);

		} else {
			chatId = Long.parseLong(String.valueOf(fixid));

		}
		chatTitle = intent.getStringExtra("name");// 聊天名称
		chatType = intent.getIntExtra("type", 2); // 聊天消息类型
	}

	/**
	 * 初始化公告栏信息
	 */
	@Override
	protected final void initSlidingDrawer() {
		// clear flag
		UserPreferences.getInstance().setBoardUpdate(chatId, false);
		currentPos = 0;

		handleView = (ImageView) findViewById(R.id.sliding_view);
		// measure(0, 0) passes unspecified specs, giving natural heights before layout; openHeight
		// adds a 10 px margin.
		handleView.measure(0, 0);
		slidingDrawer.getContent().measure(0, 0);
		handleHeight = handleView.getMeasuredHeight();
		openHeight = handleHeight + slidingDrawer.getContent().getMeasuredHeight() + 10;
		
		// init handle height
		ViewGroup.LayoutParams lp = slidingDrawer.getLayoutParams();
		lp.height = handleHeight;
		// The drawer starts at only the handle's height, so when closed it takes no extra room.
		slidingDrawer.setLayoutParams(lp);

		slidingDrawer.setOnDrawerOpenListener(this);
		slidingDrawer.setOnDrawerCloseListener(this);

		touchArea = (LinearLayout) findViewById(R.id.board_content_view);
		gestureListener = new ChatPageGestureListener(
				ChatActivity.this, touchArea);

		titleView2 = (TextView) findViewById(R.id.board_title_view);
		bodyView = (TextView) findViewById(R.id.body_view);
		timeView = (TextView) findViewById(R.id.time_view);
		imageIcon = (ImageView) findViewById(R.id.image_icon);
		recordIcon = (ImageView) findViewById(R.id.record_icon);

		boardList = BoardDatabase.getInstance(this).getBoardsDescending(
				chatId);

		if (boardList.size() > 0) {	
			// The drawer opens by itself when there is at least one bulletin.
			if(!slidingDrawer.isOpened()) {
				slidingDrawer.open();
			}
		} 
		showBoard(0);

		// The base setup runs after the list and views are ready.
		super.initSlidingDrawer();
	}

	@Override
	protected boolean isTextOnly() {
		return chatType == 5;
	}

	@Override
	protected final void onExtraInt(int position) {
		// 点击活动消息时打开详情页面
		if (chatType == 5) {
			MessageRecord record = messageAdapter.getItem(position);
			if (record != null) {
				if (record.getType() == 3) {
					Intent intent = new Intent(this, MyWebViewActivity.class);
					// The access token is joined with '&', so contentUrl is expected to carry a
					// query string already.
					String url = record.getContentUrl() + "&access_token="
							+ AppPreferences.getInstance().getAccessToken();
					intent.putExtra("detail_url", url);
					intent.putExtra("title", chatTitle);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected final void onExtraResult(Intent result) {
		// Returning from another screen reloads the bulletins and shows the position sent back in
		// curBoardPos, 0 by default.
		slidingDrawer.close();
		boardList = BoardDatabase.getInstance(this).getBoardsDescending(
				chatId);
		currentPos = result.getIntExtra("curBoardPos", 0);
		showBoard(currentPos);
		super.onExtraResult(result);
	}

	@Override
	protected final boolean handleKeyDown(int keyCode, KeyEvent event) {
		// When no HomeActivity is on the AppManager stack, back opens it so the user lands on
		// home. Otherwise the screen returns RESULT_OK and broadcasts that the chat has closed.
		// The key is always consumed.
		if (!AppManager.getAppManager()
				.isActivityExists(HomeActivity.class)) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			this.finish();
		} else {
			this.setResult(RESULT_OK);
			// broadcast action that chat activity is finished
			Intent intent = new Intent(
					"com.ralretec.banbantong.ui.ACTION_CHAT_ACTIVITY_FINISHED");
			sendBroadcast(intent);
			this.finish();
		}
		return true;
	}

	@Override
	public final void onSlideOpened() {
		// Swipes on the board area are handled only while the drawer is open; onSlideClosed
		// removes the listener.
		touchArea.setOnTouchListener(gestureListener);
		// init handle height
		ViewGroup.LayoutParams lp = slidingDrawer.getLayoutParams();
		lp.height = openHeight;
		slidingDrawer.setLayoutParams(lp);
		handleView.setBackgroundResource(R.drawable.sliding_switcher_open);
		// hide keyboard
		AppUtils.hideKeyboard(this);

	}

	@Override
	protected final void onCallbackResult(Intent result) {
		final int type = result.getIntExtra("type", 0);
		// Type 2 reloads the chat name from TalkStore; type 3 closes the screen.
		if (type == 2) {
			// update chat title
			ChatContact groups = TalkStore.getInstance(
					this).getTalkById((int) chatId);
			titleView.setText(groups.getName());
		} else if (type == 3) {
			// close activity
			this.finish();
		}
		super.onCallbackResult(result);
	}

	@Override
	public final void onSlideClosed() {
		ViewGroup.LayoutParams lp = slidingDrawer.getLayoutParams();
		lp.height = handleHeight;
		slidingDrawer.setLayoutParams(lp);
		handleView.setBackgroundResource(R.drawable.sliding_switcher_close);
		touchArea.setOnTouchListener(null);
	}

	@Override
	protected final void onBeforeFinish() {
		super.onBeforeFinish();
		// add localHistory
		int size = this.loadMoreHistory();
		// Posts message 3 to the UI handler, with the number of history records loaded as its
		// object.
		this.uiHandler.obtainMessage(3, size)
				.sendToTarget();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 将触摸事件交给手势检测器
		if (gestureListener != null) {
			// gestureListener stays null until initSlidingDrawer runs. Each touch is still passed
			// on normally, so detection never blocks other views.
			gestureListener.getGestureDetector().onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected final void onAfterFinish() {
		// After finishing, the list is reloaded and the first bulletin is shown again.
		boardList.clear();
		boardList = BoardDatabase.getInstance(this).getBoardsDescending(
				chatId);
		currentPos = 0;
		showBoard(0);
		super.onAfterFinish();
	}

	@Override
	protected String getTAG() {
		return ChatActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent values are read before super.onCreate, so the base setup already has chatId,
		// title and type.
		getIntentValue(getIntent());
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().pushActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		getIntentValue(intent);
		// A reused instance takes the new chat's values and title.
		titleView.setText(chatTitle);
		super.onNewIntent(intent);
	}

}
