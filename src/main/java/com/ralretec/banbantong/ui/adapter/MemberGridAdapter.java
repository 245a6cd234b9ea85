/*
 * Shows one class's members as grid cells with avatar, name, alias, and a check mark for members
 * already selected. The check state is read from SelectedMemberManager on every bind, so a change
 * there appears once the grid redraws, for example through setData or notifyDataSetChanged.
 * ClassGroupAdapter creates one instance each time it binds a child row.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.Member;

import java.util.List;

/**
 * 班级老师成员
 */
public final class MemberGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<Member> members;

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public MemberGridAdapter(Context context, List<Member> members,
            ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        inflater = LayoutInflater.from(context);
        this.members = members;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;

        String message = "class teacher list size is: " + this.members.size();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Member getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberGridHolder holder;
        // Cells use the same layout as TalkMemberAdapter rows; the avatar, delete badge, check
        // mark and both name views are cached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.talk_member_list_item, null);

            holder = new MemberGridHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.avatar_image_view);
            holder.badgeView = (ImageView) convertView
                    .findViewById(R.id.member_delete_view);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.member_check_view);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.account_name_view);
            holder.anotherNameView = (TextView) convertView
                    .findViewById(R.id.account_teachings_view);

            convertView.setTag(holder);
        } else {
            holder = (MemberGridHolder) convertView.getTag();
        }

        Member account = getItem(position);

        // A non-empty avatar gets "!200.jpg" appended before loading, so "a.png" is fetched as
        // "a.png!200.jpg". An empty or null avatar shows the default image instead.
        if (!TextUtils.isEmpty(account.getAvatar())) {
            imageLoader.displayImage(account.getAvatar() + "!200.jpg", holder.avatar,
                    displayOptions);
        } else {
            holder.avatar.setImageResource(R.drawable.default_member_avatar);
        }

        // The delete badge from the shared layout is hidden on every bind in this grid.
        holder.badgeView.setVisibility(View.GONE);

        // Checks the member's account id against the shared selection, so the same member shows
        // checked in any grid that lists them.
        if (SelectedMemberManager.getInstance()
                .isCheck(account.getAccountId())) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.nameView.setText(account.getName());

        holder.anotherNameView.setText(account.getAnotherName());

        return convertView;
    }

    /**
     * 刷新数据
     */
    void setData(List<Member> data) {
        // Package-private; keeps the given list reference and redraws.
        members = data;
        notifyDataSetChanged();
    }
}
