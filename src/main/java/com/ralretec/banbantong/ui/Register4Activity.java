/*
 * Shows recommended accounts in a grid and lets the user follow or unfollow each one. onCreate
 * sets up the image loader and rounded avatar options before it requests recommendations.
 * setupAdapter builds the adapter from those two fields, so they must be ready first.
 * followAccount and unfollowAccount pass the adapter, position and account to their callbacks so a
 * single grid item can be updated when the result arrives. initUserInfo loads the current user
 * behind a progress dialog that cannot be cancelled.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.AccountApi2;
import com.ralretec.banbantong.api.request.UserInfoTask;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.FixedGridView;

import java.util.List;

/**
 * 注册4--选择推荐账号
 */
public class Register4Activity extends BaseActivity {
	FixedGridView accountGrid;
	AccountListAdapter adapter;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	private View.OnClickListener onClickListener = new Register4ClickListener(
			this);

	/**
	 * The progress dialog is shown and made non-cancelable, so the user waits for the profile.
	 * FollowedAccountCallback receives the result.
	 */
	static void initUserInfo(Register4Activity activity) {
		UserInfoTask handler = new UserInfoTask(activity);
		handler.setShowProgressDialog(true);
		handler.setCanCancelable(false);
		handler.setOnInitUserInfoCallback(new FollowedAccountCallback(activity));
		BanbantongApi.getMe(activity, handler);
	}

	static void unfollowAccount(Register4Activity activity,
			AccountListAdapter accountAdapter, int position, AccountProfile account) {
		// submitUpdate is used for unfollowing and submitRecord for following. Both get the
		// account ID, and both callbacks get the same adapter and position.
		AccountApi2.submitUpdate(activity, account.getAccountId(),
				new RegisterUnfollowCallback(activity, account,
						accountAdapter, position, activity));
	}

	static void setupAdapter(Register4Activity activity, List accounts) {
		// The adapter is created only on the first call. Later calls do nothing, even if the new
		// accounts list is different, so the grid keeps the first list.
		if (activity.adapter == null) {
			activity.adapter = new AccountListAdapter(activity,
					activity.imageLoader, activity.displayOptions, accounts);
			activity.adapter.setOnActionClick(new AccountActionListener(
					activity));
			activity.accountGrid.setAdapter(activity.adapter);
		}
	}

	static void followAccount(Register4Activity activity,
			AccountListAdapter accountAdapter, int position, AccountProfile account) {
		AccountApi2.submitRecord(activity, account.getAccountId(),
				new RegisterFollowCallback(activity, account, accountAdapter,
						position, activity));
	}

	private void getRecommendOpAccount(Context context) {
		BanbantongApi.getRecommendOpAccounts(context,
				new RecommendAccountCallback(this, context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step4);
		findViewById(R.id.action_close).setOnClickListener(onClickListener);
		TextView titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setText(R.string.txt_register_title);
		accountGrid = (FixedGridView) findViewById(R.id.account_grid);
		findViewById(R.id.get_more_account_btn).setOnClickListener(
				onClickListener);
		ImageLoader previousLoader = this.imageLoader;
		imageLoader = ImageLoaderHelper.initImageLoader(this,
				ImageLoaderHelper.headDir);
		// The images are cached in memory and on disk. The same placeholder is shown while
		// loading, on failure and for an empty URI. The rounded displayer radius of 500 is large
		// enough to draw typical avatar sizes as circles.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_chat_picture_small)
				.showImageOnFail(R.drawable.default_chat_picture_small)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(500))
				.showImageOnLoading(R.drawable.default_chat_picture_small).build();
		// This is called last, so imageLoader and displayOptions are set before any callback can
		// build the adapter.
		getRecommendOpAccount(this);
	}
}
