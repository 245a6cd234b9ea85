/*
 * Shows classes as an expandable list: each class is one group header, and all its members sit in
 * a single child row holding a FixedGridView. Each time the child row is bound, it builds a fresh
 * MemberGridAdapter for that class and wires a ChildItemClickListener. Taps therefore reach the
 * OnChildItemClickListener registered here, together with the grid adapter they came from. setData
 * replaces the group list and refreshes.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.ClassMembers;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.ui.widget.FixedGridView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 班级成员列表
 */
public final class ClassGroupAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;

    private List<ClassMembers> groups;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Group indices recorded by markAllExpanded; for three groups it holds 0, 1 and 2.
     */
    private Set<Integer> expandedGroups = new HashSet<Integer>();

    /**
     * Package-visible so ChildItemClickListener can read it at tap time. It is null until
     * setOnChildItemClickListener is called.
     */
    OnChildItemClickListener childClickListener;

    public ClassGroupAdapter(Context context, List<ClassMembers> groups,
            ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;

        // groups must be non-null here, since the loop below reads its size, although
        // markAllExpanded itself accepts null.
        markAllExpanded(groups);

        StringBuilder args = new StringBuilder();
        for (int i = 0; i < groups.size(); i++) {
            args.append("class group name is: "
                    + groups.get(i).getClassName()).append(
                    ", and class member size is: "
                            + groups.get(i).getMembers().size()).append("\n");
        }
        args.trimToSize();
        String message = args.toString();
    }

    /**
     * Adds every index of the given list to the set. A null list adds nothing, and existing
     * entries are kept.
     */
    private void markAllExpanded(List<ClassMembers> groups) {
        if (groups != null) {
            int count = groups.size();
            for (int i = 0; i < count; i++) {
                expandedGroups.add(i);
            }
        }
    }

    @Override
    public Member getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getMembers().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        GridViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.talk_tree_item, null);

            holder = new GridViewHolder();
            holder.gridView = (FixedGridView) convertView
                    .findViewById(R.id.children_grid_view);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        FixedGridView gridView = holder.gridView;
        ClassMembers group = getGroup(groupPosition);
        List<Member> teachers = group.getMembers();

        // A class with no members hides the grid, and its single child row stays empty under the
        // header.
        if (teachers.isEmpty()) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);

            // A new grid adapter is built on every bind, so the grid shows the group's current
            // members and selection state.
            MemberGridAdapter adapter = new MemberGridAdapter(
                    gridView.getContext(), teachers, imageLoader, displayOptions);
            gridView.setOnItemClickListener(new ChildItemClickListener(this,
                    adapter));
            gridView.setAdapter(adapter);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group: the whole member grid of the class.
        return 1;
    }

    @Override
    public ClassMembers getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ClassGroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.class_group_list_item, null);

            holder = new ClassGroupViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.class_group_name_view);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.class_group_arrow_view);
            convertView.setTag(holder);
        } else {
            holder = (ClassGroupViewHolder) convertView.getTag();
        }

        ClassMembers group = getGroup(groupPosition);
        // An empty or null class name clears the label, since a recycled header could still show
        // another class's name.
        if (TextUtils.isEmpty(group.getClassName())) {
            holder.nameView.setText("");
        } else {
            holder.nameView.setText(group.getClassName());
        }

        // The arrow follows the expansion state passed in by the list: up when expanded, down when
        // collapsed.
        if (isExpanded) {
            holder.arrowView.setImageResource(R.drawable.arrow_up_icon);
        } else {
            holder.arrowView.setImageResource(R.drawable.arrow_down_icon);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 刷新数据
     */
    public void setData(List<ClassMembers> data) {
        // Indices are marked before the list is swapped, so the set covers every position of the
        // new groups.
        markAllExpanded(data);
        groups = data;
        notifyDataSetChanged();
    }

    public void setOnChildItemClickListener(OnChildItemClickListener l) {
        childClickListener = l;
    }
}
