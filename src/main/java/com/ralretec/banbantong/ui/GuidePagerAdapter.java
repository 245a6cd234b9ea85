/*
 * Supplies the beginner guide's pages, one for each entry of the activity's guide image ids, with
 * that image decoded as the page background. Only the last page shows the enter button and gets
 * its click listener; every other page hides it. Pages are built on demand in instantiateItem and
 * removed in destroyItem, and the page view itself serves as the page key.
 */
package com.ralretec.banbantong.ui;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import com.ralretec.banbantong.R;

final class GuidePagerAdapter extends PagerAdapter
{
    final BeginnerGuideActivity activity;

    GuidePagerAdapter(BeginnerGuideActivity activity)
    {
        this.activity = activity;
    }

    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    public final int getCount()
    {
        return this.activity.guideImageIds.length;
    }

    public final Object instantiateItem(ViewGroup container, int position)
    {
        View view = this.activity.inflater.inflate(R.layout.guide_page, null);
        view.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(this.activity.getResources(), this.activity.guideImageIds[position], this.activity.decodeOptions)));
        View button = view.findViewById(R.id.guide_enter_button);
        // With four image ids, positions 0 to 2 hide the button and position 3 shows it.
        if (position == -1 + getCount())
        {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new GuideEnterClickListener(this));
        }
        else
        {
            button.setVisibility(View.GONE);
        }
        container.addView(view, 0);
        return view;
    }

    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
