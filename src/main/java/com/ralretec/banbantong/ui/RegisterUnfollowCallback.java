/*
 * Handles the reply to an unfollow request from Register4Activity's account list and mirrors
 * RegisterFollowCallback. On success it clears the account's attention flag to 0 and writes the
 * account back into the adapter at the position captured when the request was sent. On failure it
 * shows a toast after QuietApiCallback's own handling and changes nothing.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

/**
 * 取消关注回调方法
 */
final class RegisterUnfollowCallback extends QuietApiCallback {

    final Register4Activity activity;
    private final Context context;
    private final int position;
    private final AccountProfile account;
    private final AccountListAdapter adapter;

    /**
     * The arguments go in the same order as RegisterFollowCallback's constructor, so callers can
     * swap one callback for the other.
     */
    RegisterUnfollowCallback(Register4Activity activity, AccountProfile account,
                      AccountListAdapter adapter, int position, Context context) {
        this.account = account;
        this.adapter = adapter;
        this.position = position;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onError(AppException e) {
        // The account keeps its current follow state when the request fails.
        super.onError(e);
        ToastUtil.show(context, "取消关注失败.");
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        // Setting the flag to 0 makes the adapter show the follow icon and text again for this
        // row.
        account.setIsAttention(0);
        adapter.updateAccount(position, account);
        ToastUtil.show(context, "取消关注成功!");
    }
}
