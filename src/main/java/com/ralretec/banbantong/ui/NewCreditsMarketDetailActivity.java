/*
 * Shows one credit-market activity: onCreate reads the activity's fields from the launching Intent
 * into a ShareInfo, loads the detail page into a WebView with the stored access token appended,
 * and asks the server for the credit detail and the user's data through callback objects. The
 * share flows send shareModel.toString() as the payload, and ShareToReceiversCallback receives the
 * comma-joined target ids. When the picker started with request code 10 returns ids,
 * onActivityResult joins them into relationIdsText and then calls joinActivity. saveShareMessage
 * records a finished share locally as a recent-message entry, a share MessageRecord and an updated
 * conversation row. The confirm and success dialogs and the WebView clients call back into this
 * activity through listener objects that hold a reference to it.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.GroupInfo;
import com.ralretec.banbantong.api.model.ShareInfo;
import com.ralretec.banbantong.common.MessageNotifier;
import com.ralretec.banbantong.storage.db.GroupStorage;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.CustomDialog;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;
import com.ralretec.banbantong.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分商城活动详情 Activity
 */
public class NewCreditsMarketDetailActivity extends BaseActivity{
	
	/** shareId */
	long shareId;
	/**
	 * Credit cost of the activity. It is -1 when the Intent has no "score" extra, and it is shown
	 * as is in the confirm dialog and the need_score_txt label.
	 */
	int score;
	private String imageUrl, activityName, activityContent, activityDetailUrl;
	int activityType;
	private WebView webView;
	Context context;
	ShareInfo shareModel;
	List<GroupInfo> pendingItems;
	/**
	 * The case 10 branch of onActivityResult declares a local array with this same name, so that
	 * branch fills relationIdsText and never touches this list.
	 */
	ArrayList<Integer> relationIds = new ArrayList<Integer>();
	int pendingCount = 0;
	/**
	 * Comma-joined relation ids from the picker, with no trailing comma. For example, ids [12, 5]
	 * give "12,5".
	 */
	String relationIdsText = "";
	LoadingDialog loadingDialog;

	/** 添加班级圈分享处理 */
	void joinActivity(final Context context, final ShareInfo shareModel) {
		// The whole ShareInfo is sent in its toString() form. ShareResultCallback gets this
		// activity, the context and the model, so it can carry on after the server replies.
		BanbantongApi.shareActivity(context, shareModel.toString(), new ShareResultCallback(this, context, shareModel));
	}

	void loadActivityUrl(WebView webView, String url) {
		// what=1 is posted before loadUrl, so the handler's response to 1 is queued before the
		// page starts loading.
		handler.sendEmptyMessage(1);
		webView.loadUrl(url);
	}

	void joinCreditActivity(Context context, long shareId) {
		// Sends only the share id as a decimal string, and LoadingDialogCallback handles the
		// reply.
		BanbantongApi.shareActivity(context, String.valueOf(shareId), new LoadingDialogCallback(this, context));
	}

	void shareToGroups(Context context, String groupIds, ShareInfo shareModel) {
		BanbantongApi.shareToGroups(context, groupIds, shareModel.toString(),
				new ShareToReceiversCallback(this, context, groupIds, shareModel));
	}

	/** 把分享保存为本地消息并更新会话 */
	void saveShareMessage(String targetId, ShareInfo shareModel) {
		// targetId must be a decimal long, or parseLong throws NumberFormatException before
		// anything is saved.
		long id = Long.parseLong(targetId);
		String shareText = shareModel.toString();
		Date date = new Date();
		// the class's name stays the conversation's title (the stored row is replaced whole)
		String title = GroupStorage.getInstance(context).getNameById((int) id);
		// Category 4 and sender label "我" are passed through unchanged. The title is the class
		// name looked up just above.
		MessageNotifier.saveRecentMessage(context, 4, new InboxMessage(1, id, "", title, shareText, 0, date, null, 1, ""), "我");
		List<MessageRecord> records = new ArrayList<MessageRecord>();
		// Exactly one share record is built, with the current time as its send time.
		records.add(MessageRecord.getShareMessage(1, id, 1, -1L, new Date(), 1, shareModel.toString(), -1));
		MessageRecordStore.getInstance(this).saveRecords(records);
		// The loop runs once per saved record and re-reads the conversation each time, so the last
		// record's send time becomes the conversation time.
		for (int i = 0; i < records.size(); i++) {
			MessageRecord record = records.get(i);
			InboxMessage conversation = RecentMessageStore.getInstance(this).findByCategoryAndId(1, id);
			// When no category-1 conversation with this id exists yet, a new one is created with
			// the title "我".
			if (conversation == null) {
				conversation = new InboxMessage();
				conversation.setCategory(1);
				conversation.setId(id);
				conversation.setTitle("我");
			}
			// The preview text is always overwritten with the fixed share label, whether the row
			// is new or existing.
			conversation.setText("我" + ":分享一个链接");
			conversation.setTime(record.getSendTime());
			RecentMessageStore.getInstance(this).saveMessage(conversation);
		}
	}

	void showConfirmDialog() {
		// %d takes the int score, so a missing score shows as -1.
		String message = String.format("此活动需消耗%d积分，您是否确认参与？", score);
		CustomDialog dialog = new ConfirmDialogBuilder(context).setMessage(message)
				.setPositiveButton("确认", new ConfirmDismissClickListener(this))
				.setNegativeButton("取消", new DismissDialogClickListener(this)).create();
		// Tapping outside cancels the dialog, and DismissDialogCancelListener handles that path
		// instead of the button listeners.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DismissDialogCancelListener(this));
		dialog.show();
	}

	void showSuccessDialog() {
		// The format string has no placeholders, so String.format returns the message unchanged
		// and ignores the extra argument.
		String message = String.format("恭喜您已成功参与！", "");
		CustomDialog dialog = new ConfirmDialogBuilder(context).setMessage(message)
				.setNegativeButton("确认", new DismissClickListener(this)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DismissCancelListener(this));
		dialog.show();
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		// The extra may have been put as either a long or an int. A Bundle returns the default,
		// not the value, when the stored type differs, so -1 triggers a second read as an int.
		shareId = intent.getLongExtra("share_id", -1);
		if(shareId == -1){
			// The int is widened to long. If neither read finds the extra, shareId stays -1.
			shareId = Long.parseLong(String.valueOf(intent.getIntExtra("share_id", -1)));
		}
		score = intent.getIntExtra("score", -1);
		imageUrl = intent.getStringExtra("image");
		activityName = intent.getStringExtra("activityName");
		activityContent = intent.getStringExtra("activityContent");
		activityDetailUrl = intent.getStringExtra("activityDetailUrl");
		// The token is joined with "&", so the URL must already carry a query string. The page URL
		// gets the token, but the shared URL set below does not.
		activityDetailUrl += "&access_token=" + AppPreferences.getInstance().getAccessToken();
		activityType = intent.getIntExtra("activityType", 0);

		shareModel = new ShareInfo();
		shareModel.setSubject(activityName);
		shareModel.setContent(activityContent);
		shareModel.setImage(imageUrl);
		shareModel.setScore(score);
		// The share model keeps the raw extra, without the access token.
		shareModel.setUrl(intent.getStringExtra("activityDetailUrl"));
		shareModel.setActivityType(activityType);
		shareModel.setShareId(shareId);
		shareModel.setShareType(0);
	}
	
	private void getMe(){
		BanbantongApi.getMe(context, new ParseGroupsCallback(this));
	}

	private void setWebViewProgress(WebView webView) {
		webView.setWebChromeClient(new DetailWebChromeClient(this));
	}
	
	private void setupActionbar(){
		((TextView) findViewById(R.id.common_actionbar_title)).setText("积分商城详情");
		findViewById(R.id.common_actionbar_leftbtn).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.common_actionbar_rightbtn).setVisibility(View.GONE);
	}
	
	private void setupViews(){
		// activityType 1 hides the whole share panel. Every other value keeps it visible.
		if(activityType==1){
			findViewById(R.id.activity_detail_share_panel).setVisibility(View.GONE);
		}
		((TextView)findViewById(R.id.need_score_txt)).setText(String.format("需要%d积分", score));
		findViewById(R.id.gift_exchange_btn).setOnClickListener(new ReloadClickListener(this));
		findViewById(R.id.share_to_self_btn).setOnClickListener(new DetailShareToSelfClickListener(this));
		findViewById(R.id.share_to_class_btn).setOnClickListener(new DetailShareToClassClickListener(this));
		findViewById(R.id.show_panel_btn).setOnClickListener(new ShowPanelClickListener(this));

		webView = (WebView) findViewById(R.id.create_credits_market_detail);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// The second setScrollBarStyle call replaces the first, so the style in effect is
		// SCROLLBARS_OUTSIDE_OVERLAY.
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new DetailWebViewClient(this));
		setWebViewProgress(webView);
	}

	@Override
	protected String getTAG() {
		return NewCreditsMarketDetailActivity.class.getSimpleName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with RESULT_OK are handled, and only request code 10 has a branch.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// 添加活动
				case 10:
					 int count = data.getIntExtra("count", 0);
					 String[] classNames = data.getStringArrayExtra("name");
					 int[] relationIds = data.getIntArrayExtra("relation_id");
					// An empty id array or a missing share model skips the join. With at least one
					// id, the loop always leaves one trailing comma for substring to remove.
					if(relationIds.length>0 && shareModel!=null){
							relationIdsText = "";
							for(int id : relationIds){
								relationIdsText += id + ",";
							}
							relationIdsText = relationIdsText.substring(0, relationIdsText.length() - 1);
						joinActivity(context, shareModel);
					}
					break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_credits_market_detail);
		// context must be set before the setup calls, because the dialogs, saveShareMessage and
		// getMe all read this field.
		this.context = this;
		getIntentValue();
		setupActionbar();
		// setupViews assigns webView, so it must run before loadActivityUrl below.
		setupViews();
		// The credit detail is requested by the share id in string form, and HideViewCallback
		// handles the reply.
		BanbantongApi.getCreditDetail(this, String.valueOf(shareId), new HideViewCallback(this, this));
		getMe();
		loadActivityUrl(webView, activityDetailUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created when the activity is constructed, so it exists before onCreate's loadActivityUrl
	 * posts to it.
	 */
	Handler handler = new ProgressMessageHandler(this);
}
