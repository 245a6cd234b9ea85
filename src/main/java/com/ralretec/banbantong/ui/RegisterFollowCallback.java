/*
 * Handles the reply to a follow request made from Register4Activity's account list. On success it
 * sets the account's attention flag to 1 and writes the account back into the adapter at its
 * stored position; on failure only the base handling and a toast run. The position is fixed when
 * the request is made, so the list must not be reordered before the reply arrives.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

/**
 * 关注回调方法
 */
final class RegisterFollowCallback extends QuietApiCallback {

    final Register4Activity activity;
    private final Context context;
    /**
     * Row index captured when the request was sent; updateAccount uses it to find the row to
     * refresh.
     */
    private final int position;
    private final AccountProfile account;
    private final AccountListAdapter adapter;

    RegisterFollowCallback(Register4Activity activity, AccountProfile account,
                    AccountListAdapter adapter, int position, Context context) {
        this.activity = activity;
        this.account = account;
        this.adapter = adapter;
        this.position = position;
        // context is what the toasts are shown on, in both outcomes.
        this.context = context;
    }

    @Override
    public final void onError(AppException e) {
        // Only a toast is shown on failure. The model and the list are left unchanged.
        super.onError(e);
        ToastUtil.show(context, "关注失败.");
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        // The model is changed in place and then written back at the same position, so the list
        // redraws with the new follow state.
        account.setIsAttention(1);
        adapter.updateAccount(position, account);
        ToastUtil.show(context, "关注成功!");
    }
}
