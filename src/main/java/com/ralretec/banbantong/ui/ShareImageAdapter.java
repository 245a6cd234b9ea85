/*
 * Backs the image grid of the moment editor. The list holds up to nine image paths plus, while
 * there is room, the marker entry "add_choose_button" at the end, which is drawn as the default
 * add image instead of a file. getShareImageCount leaves the marker out, and getShareImageFileList
 * returns a copy without it, so callers see only real paths.
 */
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
    /**
     * Thumbnails are decoded at 65 dp square, converted to pixels once in the constructor.
     */
    final int thumbnailSize;

    public ShareImageAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
        // Starts the list with only the marker, so getCount is 1 and getShareImageCount is 0.
        refreshItems(null);
        this.thumbnailSize = AppUtils.dipToPx(context, 65);
    }

    private void refreshItems(List<String> list)
    {
        if (this.shareImages == null)
            this.shareImages = new ArrayList();
        // When nine images are already held, the new list is ignored. Otherwise the marker is
        // removed, the new paths are appended, and the marker is put back only while there are
        // fewer than nine entries. For example, 8 images plus 1 added gives 9 entries and no
        // marker.
        if (getShareImageCount() != 9)
        {
            shareImages.remove("add_choose_button");
            if (list != null)
                shareImages.addAll(list);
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

    public final void removeImages(ArrayList<String> arrayList)
    {
        shareImages.removeAll(arrayList);

        // Removing images frees a slot, so the marker is restored if it was dropped at the limit.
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
        // The marker appears at most once, so it is subtracted once.
        if (this.shareImages.contains("add_choose_button"))
            return -1 + this.shareImages.size();
        return this.shareImages.size();
    }

    public final ArrayList<String> getShareImageFileList()
    {
        ArrayList arrayList = new ArrayList(this.shareImages);
        arrayList.remove("add_choose_button");
        return arrayList;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ImageViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.share_image_item, null);
            viewHolder = new ImageViewHolder();
            viewHolder.imageView = ((ImageView)convertView.findViewById(R.id.share_image));
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ImageViewHolder)convertView.getTag();
        }
        String localObject = getItem(position);
        // A position outside the list yields null, and the row is returned without an image being
        // set.
        if (localObject == null) {
            return convertView;
        }
        if ("add_choose_button".equals(localObject))
        {
            viewHolder.imageView.setImageResource(R.drawable.share_image_default);
        }
        else
        {
            // Each bind decodes the file again at thumbnail size; no bitmap is cached here.
            Bitmap bitmap = FileUtils.getBitmapFromFile(localObject, this.thumbnailSize, this.thumbnailSize);
            viewHolder.imageView.setImageBitmap(bitmap);
        }
        return convertView;
    }
}
