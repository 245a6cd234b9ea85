/*
 * Shows one account's details and lets the user follow or unfollow it and open its chat or its
 * message history. onCreate builds the account from intent extras; unless it came from search
 * (from == 1), it swaps in the stored row when AccountDao has one and fills the views at once, and
 * in every case it then asks the server through AccountApi2.getAccountInfo. Follow, unfollow and
 * dialog replies arrive in separate callback and listener classes, which call the package-level
 * static methods here. Leaving with the back key returns the follow state to the caller, and a
 * chat-finished broadcast receiver is held from the first onResume until onDestroy.
 */
package com.ralretec.banbantong.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.AccountApi2;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

public class OpenPlatformAccountInfoActivity extends BaseActivity {

	private ImageView avatarView;
	private TextView nameView;
	private TextView briefView;
	private TextView signatureView;
	Button unfollowButton;
	Button followButton;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	/**
	 * 传入的账号
	 */
	AccountProfile account;
	/**
	 * 来源标志
	 * 1：从搜索页面
	 * 2：从公众号列表页面
	 */
	int from;

	
	
	@Override
	protected String getTAG() {
		return OpenPlatformAccountInfoActivity.class.getSimpleName();
	}
	
	/**
	 * 接收聊天页面关闭广播的接收器
	 */
	private BroadcastReceiver finishReceiver;

	/**
	 * Fills every view from account, so account must be non-null. The follow button always shows,
	 * labelled 取消关注 when getIsAttention() is 1 and 关注 otherwise, and the separate unfollow button
	 * shows only in the followed case; an empty avatar URL leaves the image view untouched.
	 */
	final void refreshViews() {
		if(!TextUtils.isEmpty(account.getAvatar()))
			imageLoader.displayImage(account.getAvatar(), avatarView, displayOptions);
		AppUtils.setTextView(nameView, account.getName(), "");
		briefView.setText(getBirefInduction());
		AppUtils.setTextView(signatureView, account.getSignature(), "无");
		unfollowButton.setVisibility(View.GONE);
		followButton.setVisibility(View.VISIBLE);
		if(account.getIsAttention() == 1){
			AppUtils.setTextView(followButton, "取消关注", "");
			unfollowButton.setVisibility(View.VISIBLE);
		}else{
			AppUtils.setTextView(followButton, "关注", "");
			unfollowButton.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 点击回调
	 */
	private View.OnClickListener clickListener = new AccountInfoClickListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_platform_account_info);
		
		// Must come first: the header title and both database lookups below read the account it
		// builds.
		getIntentValues();
		
		this.imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
		// Radius 500 draws square avatars up to 1000 pixels wide as circles; no_status fills in
		// for empty, failed and loading images.
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.no_status).showImageOnFail(R.drawable.no_status).showImageOnLoading(R.drawable.no_status).displayer(new RoundedBitmapDisplayer(500)).build();
		
		findViewById(R.id.layout_header_left_part).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_header_title)).setText(account.getName());
		avatarView = ((ImageView) findViewById(R.id.iv_avatar));
		nameView = ((TextView) findViewById(R.id.tv_account_name));
		briefView = ((TextView) findViewById(R.id.tv_account_brief));
		signatureView = ((TextView) findViewById(R.id.tv_account_signature));
		unfollowButton = ((Button) findViewById(R.id.btn_unfollow));
		unfollowButton.setOnClickListener(clickListener);
	
		followButton = (Button) findViewById(R.id.btn_follow);
		followButton.setOnClickListener(clickListener);
		findViewById(R.id.layout_brief).setOnClickListener(clickListener);
		
		if(from != 1){//不是从搜索页面来的，先从数据库中取到数据再刷新
			AccountProfile acc = null;
			if(from == 2){//通过账号ID和类型查找
				acc = AccountDao.getInstance(this).getAccount(account.getAccountId(), account.getAccountType());
			}else if(from == 3){//通过账号ID查找
				acc = AccountDao.getInstance(this).getAccountById(account.getAccountId());
			}
			// Stored rows are told apart from empty results by a non-null SQLite id; acc is read
			// here only when non-null, since any from value other than 2 or 3 leaves it null.
			if(acc != null && acc.getSqliteId() != null){//对应的账号在数据库中存在
				this.account = acc;
			}
			// Runs even when no stored row was found, so the intent's name and avatar are shown
			// right away.
			refreshViews();
		}
		// 再从网络获取账号信息
		getAccountInfo();
	}

	/**
	 * 从网络获取公众号详情
	 */
	private void getAccountInfo() {
		// The loading dialog appears only for search, the one source whose views were not filled
		// in onCreate.
		boolean isShowLoadingDialog = this.from == 1;
		AccountApi2.getAccountInfo(this, account.getAccountId(), isShowLoadingDialog, new AccountInfoCallback(this));
	}

	/**
	 * 打开历史消息页面
	 */
	static void startHistory(OpenPlatformAccountInfoActivity activity) {
		Intent intent = new Intent(activity, OpenPlatformHistoryActivity.class);
		intent.putExtra("id", activity.account.getAccountId());
		intent.putExtra("name", activity.account.getName());
		activity.startActivity(intent);
	}

	/**
	 * 打开聊天页面
	 */
	static void startChat(OpenPlatformAccountInfoActivity activity) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("id", activity.account.getAccountId());
		intent.putExtra("name", activity.account.getName());
		// Type 5 is the same category number that onUnfollowSuccess uses to delete this account's
		// recent-message entry.
		intent.putExtra("type", 5);
		activity.startActivity(intent);
	}

	/**
	 * 弹出取消关注确认框
	 */
	static void showUnfollowDialog(OpenPlatformAccountInfoActivity activity) {
		// The positive button hands off to UnfollowDialogClickListener and the negative one to
		// DialogDismissListener; no request is sent from here.
		new ConfirmDialogBuilder(activity)
				.setMessage("取消关注后不再接收该账号发的消息")
				.setPositiveButton("确定", new UnfollowDialogClickListener(activity)).setNegativeButton("取消", new DialogDismissListener(activity))
				.create().show();
	}

	/**
	 * 向服务器发送关注请求
	 */
	static void requestFollow(OpenPlatformAccountInfoActivity activity) {
		// Only the account id is sent; FollowCallback receives the server's answer.
		AccountApi2.submitRecord(activity, activity.account.getAccountId(), new FollowCallback(activity));
	}

	/**
	 * 向服务器发送取消关注请求
	 */
	static void requestUnfollow(OpenPlatformAccountInfoActivity activity) {
		AccountApi2.submitUpdate(activity, activity.account.getAccountId(), new UnfollowCallback(activity));
	}

	/**
	 * 取消关注成功后清理本地数据并刷新界面
	 */
	static void onUnfollowSuccess(OpenPlatformAccountInfoActivity activity) {
		// Removes the account row, its stored chat messages and its recent-message entry, then
		// marks it unfollowed; setting isAttention to 0 is what makes finishWithResult report
		// is_unfollow.
		AccountDao.getInstance(activity).deleteAccountById(activity.account.getAccountId());
		MessageRecordStore.getInstance(activity).deleteByChatId(activity.account.getAccountId());
		RecentMessageStore.getInstance(activity).deleteByCategoryAndId(5, activity.account.getAccountId());
		activity.account.setIsAttention(0);
		// Buttons are set directly rather than through refreshViews, ending in the same unfollowed
		// state: follow shows 关注 and the unfollow button hides.
		activity.followButton.setVisibility(View.VISIBLE);
		activity.followButton.setText("关注");
		activity.unfollowButton.setVisibility(View.GONE);
		OpAddAccountActivity.refreshAccountCount(activity, activity.account.getAccountType());
	}



	/**
	 * 获取简介的最大字符长度
	 */
	private static final int BRIEF_MAX_LENGTH = 70;
	/**
	 * 若简介过长，添加省略号
	 */
	private String getBirefInduction(){
		// Returns "" for a null account or an empty brief. Longer than 70 characters keeps the
		// first 70 and adds "...", so a 100-character brief becomes 73 characters, while exactly
		// 70 stays whole.
		String brief = "";
		if(account == null) return brief;
		brief = account.getBriefIntroduction();
		if(TextUtils.isEmpty(brief)) {
			brief = "";
		}else if(brief.length() > BRIEF_MAX_LENGTH){
			brief = brief.substring(0, BRIEF_MAX_LENGTH) + "...";
		}
		return brief;
	}

	/**
	 * 取出intent传入的账号
	 */
	private void getIntentValues() {
		Intent intent = getIntent();
		if(intent != null) {
			// Built only from extras: id and type default to 0 and name and avatar to null when
			// absent, and from defaults to 0, which matches no source branch in onCreate.
			account = new AccountProfile();
			account.setAccountId(intent.getLongExtra("account_id", 0));
			account.setAccountType(intent.getIntExtra("account_type", 0));
			account.setName(intent.getStringExtra("account_name"));
			account.setAvatar(intent.getStringExtra("account_avatar"));
			from = intent.getIntExtra("from", 0);
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		// The null check pairs with the lazy registration in onResume, so a screen destroyed
		// before its first onResume never unregisters a receiver it did not register.
		if(this.finishReceiver != null){
			unregisterReceiver(this.finishReceiver);
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the result and calls finish, and the key event still goes on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// 关闭并返回数据
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 关闭并返回数据
	 */
	final void finishWithResult() {
		// With a null account no result is set, so the caller receives RESULT_CANCELED with no
		// data.
		if(account != null){
			// 是否关注状态改变了，结果返回
			Intent returnIntent = new Intent();
			// follow is true only when isAttention is 1; is_unfollow is added only when it is
			// exactly 0, so any other value sends follow false without is_unfollow.
			returnIntent.putExtra("follow", account.getIsAttention() == 1);
			returnIntent.putExtra("account_id", account.getAccountId());
			// 是否取消关注
			if(account.getIsAttention() == 0){
				returnIntent.putExtra("is_unfollow", true);
			}
			setResult(RESULT_OK, returnIntent);
		}
		finish();
	}

	@Override
	protected void onResume() {
		// Registered once per instance and kept until onDestroy; later resumes reuse the same
		// receiver.
		if(finishReceiver == null){
			this.finishReceiver = new ChatBaseActivity.ChatActivityFinishReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ralretec.banbantong.ui.ACTION_CHAT_ACTIVITY_FINISHED");
			this.registerReceiver(this.finishReceiver, filter);
		}
		super.onResume();
	}
	
}
