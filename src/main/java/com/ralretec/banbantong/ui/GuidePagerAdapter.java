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

    GuidePagerAdapter(BeginnerGuideActivity paramBeginnerGuideActivity)
    {
        this.activity = paramBeginnerGuideActivity;
    }

    public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
        paramViewGroup.removeView((View)paramObject);
    }

    public final int getCount()
    {
        return this.activity.guideImageIds.length;
    }

    public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
    {
        View localView = this.activity.inflater.inflate(R.layout.guide_page, null);
        localView.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(this.activity.getResources(), this.activity.guideImageIds[paramInt], this.activity.decodeOptions)));
        View button = localView.findViewById(R.id.guide_enter_button);
        if (paramInt == -1 + getCount())
        {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new GuideEnterClickListener(this));
        }
        else
        {
            button.setVisibility(View.GONE);
        }
        paramViewGroup.addView(localView, 0);
        return localView;
    }

    public final boolean isViewFromObject(View paramView, Object paramObject)
    {
        return paramView == paramObject;
    }
}
