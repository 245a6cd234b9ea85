/*
 * Lists moment notifications. addNews puts one item at the top, while addNewsList orders a batch
 * with sortByOperationTime and prepends it; both refresh the list. getView fills the avatar, name,
 * time and an operation marker, then either the first shared picture or the shared text. The image
 * loader and both option sets are built once in the constructor.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.MomentsPushNews;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.common.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MomentsPushAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MomentsPushNews> news;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions picOptions;

	public MomentsPushAdapter(Context context, List<MomentsPushNews> list) {
		inflater = LayoutInflater.from(context);
		news = list;
		imageLoader = ImageLoaderHelper.initImageLoader(context,
				ImageLoaderHelper.headDir);
		avatarOptions = ImageLoaderHelper.createCacheOnlyOptions();
		picOptions = ImageLoaderHelper.createDefaultOptions();
	}

	private String getFirstPic(String sharePic) {
		// Splits the comma-separated list and keeps the first entry; a string without commas is
		// returned whole.
		String[] pic = sharePic.split(",");
		return pic[0];
	}

	public final void addNews(MomentsPushNews momentsPushNews) {
		// New items go to index 0; a null list is replaced by a fresh one holding just this item.
		if (news != null)
			news.add(0, momentsPushNews);
		else {
			news = new ArrayList<MomentsPushNews>();
			news.add(momentsPushNews);
		}
		notifyDataSetChanged();
	}

	public final void addNewsList(List<MomentsPushNews> newsList) {
		// The batch is ordered before addAll(0, ...) places it ahead of all existing items.
		MomentsPushNews.sortByOperationTime(newsList);
		if (news != null)
			news.addAll(0, newsList);
		else {
			news = new ArrayList<MomentsPushNews>(newsList);
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return news.size();
	}

	@Override
	public final MomentsPushNews getItem(int position) {
		return news.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are not reused: each call inflates a fresh item_moment_msg row, so no state carries
		// over between items.
		convertView = inflater.inflate(R.layout.item_moment_msg, null);

		MomentsPushNews item = news.get(position);

		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		// The default head is set first, so it shows until the loader delivers the avatar.
		avatar.setImageResource(R.drawable.ic_contact_default_head);

		imageLoader.displayImage(item.getUserIcon() + "!100.jpg",
				avatar, avatarOptions);

		TextView senderName = (TextView) convertView
				.findViewById(R.id.name);
		senderName.setText(item.getUserName());

		TextView iconContent = (TextView) convertView
				.findViewById(R.id.iconContent);
		// Operation type 2 shows the icon_zhan background with no text; any other type clears the
		// background and shows the item's content text.
		if (item.getOperationType().intValue() == 2) {
			iconContent.setBackgroundResource(R.drawable.icon_zhan);
			iconContent.setText("");
		} else {
			iconContent.setBackgroundDrawable(null);
			iconContent.setText(item.getContent());
		}

		TextView time = (TextView) convertView.findViewById(R.id.time);
		time.setText(DateUtil.getMessageTime(new Date(item.getOperationTime()
				.longValue())));

		TextView textContent = (TextView) convertView
				.findViewById(R.id.textContent);
		ImageView imgContent = (ImageView) convertView
				.findViewById(R.id.imageContent);
		String sharePics = item.getSharePics();
		// When share pictures exist, only the first one is shown, with the add icon as a
		// placeholder; for example, "a,b" loads "a!200x200.jpg". Otherwise the shared text is
		// shown and the image is hidden.
		if (!TextUtils.isEmpty(sharePics)) {
			textContent.setVisibility(View.GONE);
			imgContent.setVisibility(View.VISIBLE);
			imgContent.setImageResource(R.drawable.icon_add_ambitus);
			String shareUrl = getFirstPic(sharePics);
			StringBuilder sharePic = new StringBuilder(shareUrl);
			sharePic.append("!200x200.jpg");
			imageLoader.displayImage(sharePic.toString(), imgContent,
					picOptions);
		} else {
			textContent.setVisibility(View.VISIBLE);
			imgContent.setVisibility(View.GONE);
			textContent.setText(item.getShareContent());
		}
		return convertView;
	}
}
