package com.ralretec.banbantong.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.FileUtils;

final class ShareImageAdapter extends BaseAdapter
{
    private final String addButtonTag = "add_choose_button";
    private LayoutInflater inflater;
    private List<String> shareImages;
    final int thumbnailSize;

    public ShareImageAdapter(Context paramContext)
    {
        this.inflater = LayoutInflater.from(paramContext);
        refreshItems(null);
        this.thumbnailSize = AppUtils.dipToPx(paramContext, 65);
    }

    private void refreshItems(List<String> paramList)
    {
        if (this.shareImages == null)
            this.shareImages = new ArrayList();
        if (getShareImageCount() != 9)
        {
            shareImages.remove("add_choose_button");
            if (paramList != null)
                shareImages.addAll(paramList);
            if (shareImages.size() < 9)
                shareImages.add("add_choose_button");
        }
    }

    public final void addImage(String path)
    {
        ArrayList arrayList = new ArrayList();
        arrayList.add(path);
        addImages(arrayList);
    }

    public final void removeImages(ArrayList<String> paramArrayList)
    {
        shareImages.removeAll(paramArrayList);

        if (!shareImages.contains("add_choose_button"))
            this.shareImages.add("add_choose_button");
        notifyDataSetChanged();
    }

    public final void addImages(List<String> images)
    {
        refreshItems(images);
        notifyDataSetChanged();
    }

    public final int getCount()
    {
        if (this.shareImages != null)
            return this.shareImages.size();
        else
            return 0;
    }

    public final String getItem(int position)
    {
        if ((this.shareImages != null) && (position >= 0) && (position < this.shareImages.size()))
            return this.shareImages.get(position);
        else
            return null;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final int getShareImageCount()
    {
        if (this.shareImages == null)
            return 0;
        if (this.shareImages.contains("add_choose_button"))
            return -1 + this.shareImages.size();
        return this.shareImages.size();
    }

    public final ArrayList<String> getShareImageFileList()
    {
        ArrayList localArrayList = new ArrayList(this.shareImages);
        localArrayList.remove("add_choose_button");
        return localArrayList;
    }

    public final View getView(int position, View paramView, ViewGroup paramViewGroup)
    {
        ImageViewHolder viewHolder;
        if (paramView == null)
        {
            paramView = this.inflater.inflate(R.layout.share_image_item, null);
            viewHolder = new ImageViewHolder();
            viewHolder.imageView = ((ImageView)paramView.findViewById(R.id.share_image));
            paramView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ImageViewHolder)paramView.getTag();
        }
        String localObject = getItem(position);
        if (localObject == null) {
            return paramView;
        }
        if ("add_choose_button".equals(localObject))
        {
            viewHolder.imageView.setImageResource(R.drawable.share_image_default);
        }
        else
        {
            Bitmap localBitmap = FileUtils.getBitmapFromFile(localObject, this.thumbnailSize, this.thumbnailSize);
            viewHolder.imageView.setImageBitmap(localBitmap);
        }
        return paramView;
    }
}
