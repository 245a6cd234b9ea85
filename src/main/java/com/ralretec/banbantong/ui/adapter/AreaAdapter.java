/*
 * Feeds a list widget with one row per AreaInfo, showing its area name in a recycled row whose
 * label lookup is cached in an AreaViewHolder tag. setData swaps the list and triggers a redraw,
 * and a null list is treated as empty.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AreaInfo;

import java.util.List;

public final class AreaAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<AreaInfo> areas;

    public AreaAdapter(Context context, List<AreaInfo> areas) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas != null ? areas.size() : 0;
    }

    @Override
    public AreaInfo getItem(int i) {
        // Returns null instead of throwing for a null list or an index outside 0..size-1, e.g.
        // index 3 on a 3-item list.
        return areas != null && i >= 0 && i < areas.size() ? areas.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the id, so ids follow list order and shift when the list is
        // replaced.
        return i;
    }

    @Override
    public View getView(int i, View reuseView, ViewGroup viewGroup) {
        //当重用视图为null时,新创建重用视图
        AreaViewHolder holder;
        if (null == reuseView) {
            reuseView = inflater.inflate(R.layout.choose_region_item, null);
            holder = new AreaViewHolder();
            holder.areaNameView = (TextView) reuseView.findViewById(R.id.label);
            reuseView.setTag(holder);
        } else {
            holder = (AreaViewHolder) reuseView.getTag();
        }

        AreaInfo areaInfo = getItem(i);

        // When no item is found, the label keeps whatever text the recycled row already had.
        if (null != areaInfo) {
            holder.areaNameView.setText(areaInfo.getAreaName());
        }

        return reuseView;
    }

    public void setData(List<AreaInfo> areas) {
        this.areas = areas;
        this.notifyDataSetChanged();
    }
}
