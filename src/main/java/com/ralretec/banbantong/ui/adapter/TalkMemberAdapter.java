/*
 * Shows the members of a talk, or of a talk being assembled, as rows with avatar, names and a
 * delete icon, followed by one placeholder row with an add button. The placeholder is a Member
 * with account id Integer.MIN_VALUE, appended to the list on construction and on each setData;
 * getView tells it apart by testing for an id above zero. Delete taps go to MemberDeleteListener
 * and add taps to AddTeacherClickListener. Both read this adapter's package-visible members,
 * talkId, context and deleteListener.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.storage.db.TalkStore;

import java.util.ArrayList;
import java.util.List;

/**
 * talk成员列表
 */
public final class TalkMemberAdapter extends BaseAdapter {

    /**
     * Includes the trailing placeholder; the delete helpers remove from this list directly.
     */
    List<Member> members;
    OnDeleteTalkMemberListener deleteListener;

    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    Context context;
    /**
     * 0 means no talk: deletes stay local and the add screen opens without a talk id.
     */
    int talkId;
    /**
     * Read from TalkStore only when talkId is non-zero; otherwise it stays 0.
     */
    private int talkType;

    public TalkMemberAdapter(Context context, List<Member> members,
            ImageLoader imageLoader, DisplayImageOptions displayOptions, int talkId) {
        this.context = context;
        this.members = members;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        inflater = LayoutInflater.from(context);
        this.talkId = talkId;
        if (talkId != 0) {
            // The talk must be in TalkStore, since getType is called directly on the lookup
            // result.
            talkType = TalkStore.getInstance(context).getTalkById(talkId)
                    .getType();
        }
        addSelfPlaceholder();
    }

    private void addSelfPlaceholder() {
        Member member = new Member();
        // Integer.MIN_VALUE fails the id-above-zero test in getView, so this entry renders as the
        // add row.
        member.setAccountId(Integer.MIN_VALUE);
        // A null list is replaced by a new one; otherwise the placeholder goes into the caller's
        // own list. For example, [A, B] becomes [A, B, placeholder], so getCount is 3 and position
        // 2 is the add row.
        if (members == null) {
            members = new ArrayList<Member>();
        }
        members.add(member);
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
        TalkMemberViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.talk_member_list_item, null);

            holder = new TalkMemberViewHolder();
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.avatar_image_view);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.account_name_view);
            holder.anotherNameView = (TextView) convertView
                    .findViewById(R.id.account_teachings_view);
            holder.deleteView = (ImageView) convertView
                    .findViewById(R.id.member_delete_view);
            holder.addView = (ImageView) convertView
                    .findViewById(R.id.member_add_view);
            holder.divider = convertView.findViewById(R.id.member_item_divider);

            convertView.setTag(holder);
        } else {
            holder = (TalkMemberViewHolder) convertView.getTag();
        }

        final Member member = members.get(position);
        // Any account id of zero or below is drawn as the add row, not only the placeholder's.
        if (member.getAccountId() > 0) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.anotherNameView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);

            holder.divider.setVisibility(View.GONE);

            // Delete icons appear when there is no talk or the talk's type is 1; other talk types
            // hide them.
            if (talkId == 0 || talkType == 1) {
                holder.deleteView.setVisibility(View.VISIBLE);
                // A new listener on each bind captures this row's member and position.
                holder.deleteView.setOnClickListener(new MemberDeleteListener(this, member,position));
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }

            imageLoader.displayImage(member.getAvatar(), holder.avatarView,
                    displayOptions);
            holder.nameView.setText(member.getName());
            holder.anotherNameView.setText(member.getAnotherName());
        } else {
            holder.avatarView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
            holder.anotherNameView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);

            holder.addView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);

            holder.addView.setOnClickListener(new AddTeacherClickListener(this));
        }

        return convertView;
    }

    /**
     * 刷新数据
     */
    public void setData(List<Member> selected) {
        members = selected;
        // The new list gets its own placeholder, because the earlier one was added to the replaced
        // list.
        addSelfPlaceholder();
        notifyDataSetChanged();
    }

    public void setOnDeleteTalkMemberListener(OnDeleteTalkMemberListener l) {
        this.deleteListener = l;
    }

}
