/*
 * Binds a list of AccountProfile rows into recycled list-item views, each showing an avatar, a
 * name, a signature and a follow-state button. Each row caches its child views in an
 * AccountViewHolder stored as the view tag. Avatar loads report back through AvatarLoadListener,
 * and button taps go to AttentionClickListener, which calls into OpAddAccountActivity. After a
 * follow state changes, refreshAttention forwards it together with the ClassifyAdapter given to
 * setClassifyAdapter, then redraws the list.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.ui.widget.RoundedImageView;

import java.util.List;

final class AccountAdapter extends BaseAdapter {

	final Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	/**
	 * Backing list, which may be null; in that case the adapter reports zero rows and getItem
	 * returns null.
	 */
	private List<AccountProfile> accounts;

	/**
	 * Set only through setClassifyAdapter, and refreshAttention passes it on as is, so it is null
	 * until that setter has run.
	 */
	private ClassifyAdapter classifyAdapter;

	public AccountAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions displayOptions, List<AccountProfile> accounts) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.accounts = accounts;
	}

	public void setData(List<AccountProfile> accounts) {
		this.accounts = accounts;
		notifyDataSetChanged();
	}
	
	public void refreshAttention(AccountProfile account) {
		// The boolean is true only when isAttention is exactly 1, which is the same test getView
		// uses to pick the button icon and label.
		OpAddAccountActivity.updateAttentionState(classifyAdapter, account.getAccountId(), account.getIsAttention() == 1);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return accounts != null ? accounts.size() : 0;
	}
	
	public List<AccountProfile> getData() {
		return accounts;
	}

	@Override
	public AccountProfile getItem(int position) {
		// The bounds check makes a negative or out-of-range position yield null instead of
		// throwing.
		if (accounts != null && position >= 0 && position < accounts.size()) {
			return accounts.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AccountViewHolder holder;
		
		// A view without a tag is inflated fresh, so only views that this adapter built and tagged
		// are reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.row_of_account_info_v1_item, null);
			holder = new AccountViewHolder();
			holder.avatar = (RoundedImageView) convertView.findViewById(R.id.avatar_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.username);
			holder.signatureView = (TextView) convertView.findViewById(R.id.message_content);
			holder.attentionButton = convertView.findViewById(R.id.attention_btn);
			holder.attentionIcon = (ImageView) convertView.findViewById(R.id.attention_icon);
			holder.attentionText = (TextView) convertView.findViewById(R.id.attention_text);
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		
		final AccountProfile account = getItem(position);
		AccountProfile accountInfo = getItem(position);
		if (accountInfo != null) {
			if (!TextUtils.isEmpty(accountInfo.getAvatar())) {
				// Non-empty avatar URLs get a fixed size suffix appended before the loader
				// requests them.
				imageLoader.displayImage(accountInfo.getAvatar() + "!200x200.jpg", holder.avatar,
						displayOptions, new AvatarLoadListener(this, holder));
			} else {
				imageLoader.displayImage("", holder.avatar, displayOptions);
			}
			
			if (!TextUtils.isEmpty(accountInfo.getName())) {
				holder.nameView.setText(accountInfo.getName());
			} else {
				holder.nameView.setText("");
			}
			
			holder.signatureView.setText(account.getSignature());
			
			// An isAttention of 1 shows the cancel icon and label; any other value, including 0,
			// shows the add icon and label.
			if (account.getIsAttention() == 1) {
				holder.attentionIcon.setImageResource(R.drawable.ic_attention_cancel);
				holder.attentionText.setText("取消关注");
			} else {
				holder.attentionIcon.setImageResource(R.drawable.ic_add_account);
				holder.attentionText.setText("关注");
			}
			// A new listener is bound on every call and captures this row's profile and position,
			// so a recycled view acts on its current row.
			holder.attentionButton.setOnClickListener(new AttentionClickListener(this, account, position));
			
		} else {
			convertView.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void setClassifyAdapter(ClassifyAdapter classifyAdapter) {
		this.classifyAdapter = classifyAdapter;
	}
}
