/*
 * Shows a swipeable beginner guide of three drawables in a ViewPager; onCreate prepares a shared
 * inflater and low-memory decode options, then attaches the GuidePagerAdapter that was built with
 * this activity.
 */
package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 新手指南
 * 
 * 
 */
public class BeginnerGuideActivity extends BaseActivity {

	LayoutInflater inflater;
	BitmapFactory.Options decodeOptions;
	int[] guideImageIds = new int[] { R.drawable.guide_instruction_1, R.drawable.guide_instruction_2,
			R.drawable.guide_instruction_3 };
	private ViewPager pager;
	private PagerAdapter pagerAdapter = new GuidePagerAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_guide);

		this.inflater = LayoutInflater.from(this);

		// 优化内存消耗，将图片的色域范围设为最低
		this.decodeOptions = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 720x1280 page drops
		// from about 3.7 MB to 1.8 MB; inDensity is set to the screen's dpi.
		decodeOptions.inDensity = getResources().getDisplayMetrics().densityDpi;
		this.decodeOptions.inPurgeable = true;
		this.decodeOptions.inInputShareable = true;
		this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		pager = (ViewPager) findViewById(R.id.viewPager);
		// inflater and decodeOptions are assigned above this call, before the pager can ask the
		// adapter for any page.
		pager.setAdapter(pagerAdapter);
	}
}
