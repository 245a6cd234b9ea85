/*
 * Shows Contact values as rows with an avatar and a name, loading avatars through the supplied
 * ImageLoader with the given display options. Rows are recycled with their image and label views
 * cached in an ImageTextHolder tag. setData swaps the list and asks the widget to redraw, and a
 * null list counts as empty.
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

import java.util.List;

public final class ContactAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<? extends Contact> contacts;

    private final com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;

    public ContactAdapter(Context context, com.nostra13.universalimageloader.core.ImageLoader imageLoader, DisplayImageOptions displayOptions, List<? extends Contact> contacts) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.contacts = contacts;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Contact getItem(int i) {
        // Only the null list is checked; any index is handed straight to List.get.
        return contacts == null ? null : contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View reuseView, ViewGroup viewGroup) {
        //当重用视图为null时,新创建重用视图
        ImageTextHolder holder;
        if (null == reuseView) {
            reuseView = inflater.inflate(R.layout.department_item, null);
            holder = new ImageTextHolder();
            holder.icon = (ImageView) reuseView.findViewById(R.id.icon);
            holder.label = (TextView) reuseView.findViewById(R.id.label);
            reuseView.setTag(holder);
        } else {
            holder = (ImageTextHolder) reuseView.getTag();
        }

        // The label is set on every bind, to empty text for a null or empty name, so a recycled
        // row never keeps the previous contact's name.
        Contact contact = getItem(i);
        // Load images
        String iconUrl = contact.getAvatar();
        // A non-empty URL gets the fixed suffix appended before loading; an empty or null URL is
        // passed on unchanged, so the loader is still called for every row.
        if (!TextUtils.isEmpty(iconUrl))
            imageLoader.displayImage(iconUrl + "!200x200.jpg", holder.icon, displayOptions);
        else
            imageLoader.displayImage(iconUrl, holder.icon, displayOptions);

        // Load texts
        if (!TextUtils.isEmpty(contact.getName()))
            holder.label.setText(contact.getName());
        else
            holder.label.setText("");
        return reuseView;
    }

    public void setData(List<? extends Contact> contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }

}
