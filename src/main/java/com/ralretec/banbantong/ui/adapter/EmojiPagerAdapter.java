/*
 * Pages a fixed list of prebuilt views through a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, which is why
 * isViewFromObject compares by identity. destroyItem removes that view again.
 */
package com.ralretec.banbantong.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class EmojiPagerAdapter extends PagerAdapter {
	
	private List<View> views;
	
	public EmojiPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
		
	}

	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

}
