/*
 * Backs a ListView of account profiles, with each row showing an avatar, a name and a follow or
 * unfollow action chosen from the account's attention flag. Rows reuse their inflated views
 * through a holder kept in the view tag. Each bound row gets a new click listener that carries
 * this adapter, its position and its account. setData replaces the whole list and updateAccount
 * patches one element in place, and both refresh the view.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表适配器
 */
final class AccountListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    private List<AccountProfile> accounts;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Package-visible so code holding the adapter can reach the listener given to
     * setOnActionClick. It is null until that setter runs.
     */
    OnAccountActionListener actionListener;

    public AccountListAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, List<AccountProfile> accounts) {
        this.imageOptions = displayImageOptions;
        this.accounts = accounts;
        this.imageLoader = imageLoader;
        this.imageOptions = displayImageOptions;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 更新ListView项中的数据
     */
    public final void updateAccount(int position, AccountProfile model) {
        // Writes into the backing list itself, so position must be within the current list size,
        // or List.set throws.
        accounts.set(position, model);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return (accounts != null) ? accounts.size() : 0;
    }

    /**
     * Builds a new list of only the accounts whose attention flag is 1, in list order. It returns
     * null rather than an empty list when no data is set.
     */
    public final List<AccountProfile> getFollowedAccountList() {
        if (accounts != null) {
            List<AccountProfile> followedAccounts = new ArrayList<AccountProfile>();
            for (AccountProfile account : accounts) {
                if (account.getIsAttention() == 1) {
                    followedAccounts.add(account);
                }
            }
            return followedAccounts;
        }
        return null;
    }

    @Override
    public final AccountProfile getItem(int position) {
        // A missing list or an out-of-range position yields null, which getView renders as a blank
        // placeholder row.
        return ((accounts != null) && (position >= 0) && (position < accounts.size())) ? accounts.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AccountListViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the view is not attached here; the ListView attaches
            // the returned view itself.
            convertView = inflater.inflate(R.layout.account_list_item, null);
            viewHolder = new AccountListViewHolder();
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.actionIconView = (ImageView) convertView.findViewById(R.id.action_icon);
            viewHolder.actionTextView = (TextView) convertView.findViewById(R.id.action_text);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row keeps its holder in the tag, which avoids repeating the findViewById
            // lookups.
            viewHolder = (AccountListViewHolder) convertView.getTag();
        }

        final AccountProfile account = getItem(position);
        // Every field is reset because a recycled row may still show a previous account.
        if (null == account) {
            viewHolder.avatarView.setImageResource(R.drawable.account);
            viewHolder.nameView.setText("");
            viewHolder.actionIconView.setImageResource(R.drawable.ic_account_follow);
            viewHolder.actionTextView.setText("");
        } else {
            String avatarUrl = account.getAvatar();
            // Only a non-empty URL gets the size suffix, so "a/b.png" becomes
            // "a/b.png!200x200.jpg". An empty or null URL goes to the image loader unchanged.
            if (!TextUtils.isEmpty(avatarUrl)) {
            	avatarUrl += "!200x200.jpg";
            }
            imageLoader.displayImage(avatarUrl, viewHolder.avatarView, imageOptions);
            viewHolder.nameView.setText(account.getName());
            if (account.getIsAttention() == 1) {
                viewHolder.actionIconView.setImageResource(R.drawable.ic_account_unfollow);
                viewHolder.actionTextView.setText("取消关注");
            } else {
                viewHolder.actionIconView.setImageResource(R.drawable.ic_account_follow);
                viewHolder.actionTextView.setText("关注");
            }

            // A fresh listener is attached on each bind, so a recycled row never reports the
            // position or account it showed before.
            convertView.setOnClickListener(new AccountListItemClickListener(this, position, account));       
        }
        return convertView;
    }

	/**
	 * Keeps the given list without copying it, so later updateAccount calls write into the
	 * caller's list.
	 */
	public final void setData(List<AccountProfile> list) {
		this.accounts = list;
		notifyDataSetChanged();
	}

	public final void setOnActionClick(OnAccountActionListener listener) {
		this.actionListener = listener;		
	}
}
