/*
 * Shows one row per School with its name, reusing the class_item layout and its class_name label
 * and caching that label in a SchoolViewHolder tag. setData replaces the list and triggers a
 * redraw.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.School;

import java.util.List;

public final class SchoolAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<School> schools;

    public SchoolAdapter(Context context, List<School> schools) {
        inflater = LayoutInflater.from(context);
        this.schools = schools;
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SchoolViewHolder holder;
        if (view == null) {
            holder = new SchoolViewHolder();
            view = inflater.inflate(R.layout.class_item, null);
            holder.schoolNameView = (TextView) view.findViewById(R.id.class_name);
            view.setTag(holder);
        }
        else {
            holder = (SchoolViewHolder) view.getTag();
        }
        // The school is read from the current list on every bind, so after setData recycled rows
        // show the new names.
        holder.schoolNameView.setText(schools.get(position).getSchoolName());
        return view;
    }

    public void setData(List<School> schools) {
        this.schools = schools;
        this.notifyDataSetChanged();
    }

}
