/*
 * Callback run after TalkMemberAdapter removes a member and before it redraws.
 */
package com.ralretec.banbantong.ui.adapter;

public interface OnDeleteTalkMemberListener {
    void onDelete();
}
