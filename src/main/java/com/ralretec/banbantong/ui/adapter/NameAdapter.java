/*
 * Lists UserBrief entries as single text rows showing each name, with a cached NameViewHolder per
 * row. The constructor's list is used as given and must be non-null, since getCount reads its size
 * directly.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.UserBrief;

import java.util.List;

/**
 * 名称列表
 */
public final class NameAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<UserBrief> names;

    public NameAdapter(Context context, List<UserBrief> teachers) {
        inflater = LayoutInflater.from(context);
        this.names = teachers;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public UserBrief getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NameViewHolder holder;
        if (convertView == null) {
            // The holder is created only when a row is freshly inflated, then stored as the view's
            // tag for later reuse.
            holder = new NameViewHolder();
            convertView = inflater.inflate(R.layout.someone_list_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.some_name_view);
            convertView.setTag(holder);
        } else {
            holder = (NameViewHolder) convertView.getTag();
        }

        // Reads the list directly rather than through getItem; a recycled row simply has its text
        // replaced.
        holder.nameView.setText(names.get(position).getName());

        return convertView;
    }

}
