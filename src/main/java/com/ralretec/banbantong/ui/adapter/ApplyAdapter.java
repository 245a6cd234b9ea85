/*
 * Shows application messages as a list: each ApplyRecord row has its subject, formatted time, and
 * either an agree button or a status label. Tapping agree hands the row position to
 * ApplyClickListener. Its ApplyCallback later rewrites the record in this adapter's list and
 * refreshes the view. setData swaps the whole list, and a null list shows as empty.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;

import java.util.List;

/**
 * 申请消息列表
 */
public final class ApplyAdapter extends BaseAdapter {
    /**
     * Package-visible so that ApplyClickListener and ApplyCallback can reach the context and edit
     * rows in place.
     */
    Context context;
    List<ApplyRecord> items;

    private LayoutInflater inflater;

    public ApplyAdapter(Context context, List<ApplyRecord> records) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = records;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ApplyRecord getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyViewHolder holder = null;
        // A row view is inflated only once, with its child views cached in an ApplyViewHolder tag;
        // recycled rows reuse that tag and get new content below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.apply_list_item, null);

            holder = new ApplyViewHolder();
            holder.subjectView = (TextView) convertView.findViewById(R.id.apply_subject_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.apply_time_view);
            holder.agreeButton = (TextView) convertView.findViewById(R.id.apply_agree_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.apply_status_view);

            convertView.setTag(holder);
        } else {
            holder = (ApplyViewHolder) convertView.getTag();
        }

        ApplyRecord record = getItem(position);
        holder.subjectView.setText(record.getSubject());

        holder.timeView.setText(DateUtil.formatTime(record.getTime()));

        int status = record.getStatus();
        // Status 1 shows the agree button, 2 the agreed label and 3 the refused label. Each case
        // hides the other view, because a recycled row may still carry the previous row's state.
        switch (status) {
        case 1:
            holder.statusView.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.agreeButton.setText("同意");
            // A new listener captures this row's position, so the agree request goes to the record
            // bound here.
            holder.agreeButton.setOnClickListener(new ApplyClickListener(this, position));
            break;

        case 2:
            holder.agreeButton.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("已同意");
            break;

        case 3:
            holder.agreeButton.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("已拒绝");
            break;
        }

        return convertView;
    }

    /**
     * 刷新数据
     */
    public void setData(List<ApplyRecord> data) {
        items = data;
        notifyDataSetChanged();
    }
}
