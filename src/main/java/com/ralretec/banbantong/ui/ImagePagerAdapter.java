/*
 * Pages through a list of image paths, one zoomable view per page. Strings starting with http load
 * through the image loader with a spinner and an ImageLoadListener; others decode straight from a
 * local file. Each view is tagged with its url and position, so after removeItem getItemPosition
 * can tell which views still match the list. Finished network loads are reported through the
 * DownloadStatusTracker set by setOnDownloadStatus.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.ObjectUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**图片查看适配器*/
final class ImagePagerAdapter extends PagerAdapter {
	private ArrayList<String> imageUrls;//图片集合
	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;//图片加载器
	private DisplayImageOptions displayOptions;//显示设置
	private BitmapFactory.Options decodeOptions;//原图片选择配置
	/**
	 * Not set by the constructor; it must be supplied before a network image completes.
	 */
	DownloadStatusTracker downloadStatus;

	public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
		this.inflater = LayoutInflater.from(context);//创建读取器
		this.decodeOptions = new BitmapFactory.Options();//解码配置
		this.decodeOptions.inDensity = context.getResources().getDisplayMetrics().densityDpi;//取设备分辨率
		this.decodeOptions.inPurgeable = true;
		this.decodeOptions.inInputShareable = true;
		// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
		this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		this.imageUrls = imageUrls;
		this.imageLoader = ImageLoaderHelper.initImageLoader(context, ImageLoaderHelper.headDir);//加载初始化
		// Images are kept in both memory and disk caches, which the save listener later reads.
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).decodingOptions(this.decodeOptions).build();//图片显示配置
	}

	/**移除图片*/
	public String removeItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException. The notify makes the pager
		// ask getItemPosition about every live page.
		String url = this.imageUrls.remove(position);
		this.notifyDataSetChanged();
		return url;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);//移除页面视图
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return this.imageUrls != null ? this.imageUrls.size() : 0;
	}
	
	/**获取指定位置的图片url*/
	public String getItemAtPosition(int position) {
		return this.imageUrls.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// A view is kept only if its tagged position is still in range and holds the same url.
		// With [a, b, c], removing index 1 leaves [a, c]: the view tagged (0, a) stays, (1, b) now
		// finds c and is rebuilt, and (2, c) is out of range and dropped.
		if(object != null) {
			View v = (View) object;
			if(v.getTag() != null) {
				ImagePageTag tag = (ImagePageTag) v.getTag();
				if(tag.position < this.imageUrls.size()) {
					String currentUrl = this.imageUrls.get(tag.position);
					if (ObjectUtils.equalsNullSafe(tag.url, currentUrl)) {//判断url是否相同
						return POSITION_UNCHANGED;
					}
				}
			}
		}
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with no parent; the view is added to the container further down.
		View imageLayout = this.inflater.inflate(R.layout.item_pager_image_view, null);//加载页面布局
		PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);//创建photo
		imageView.setOnViewTapListener(new ImageViewTapListener(this));
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		// The spinner starts hidden and appears only for network images.
		spinner.setVisibility(View.GONE);
		final String imageUrl = this.imageUrls.get(position);//获取图片路径
		if (!TextUtils.isEmpty(imageUrl)) {//路径不空就加载图片
			if(imageUrl.toLowerCase().startsWith("http")) {//判断是否是网络图片
				spinner.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imageUrl, imageView, this.displayOptions, new ImageLoadListener(this, spinner, position, imageUrl));
			} else {//直接加载本地图片
				// A file that cannot be decoded gives null, and the page stays blank.
				Bitmap bitmap = BitmapFactory.decodeFile(imageUrl, this.decodeOptions);
				if(bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
		// The tag must be set before the view is returned so getItemPosition can check it later.
		ImagePageTag tag = new ImagePageTag();
		tag.url = imageUrl;
		tag.position = position;
		imageLayout.setTag(tag);
		// The view itself is the page key, which matches isViewFromObject and the cast in
		// destroyItem.
		container.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setOnDownloadStatus(DownloadStatusTracker status) {
		this.downloadStatus = status;
	}
}
