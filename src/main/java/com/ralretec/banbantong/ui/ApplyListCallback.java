/*
 * Passes the result of the apply-list request to the list activity and ends the pull-to-refresh
 * animation on both success and failure, so the list never stays in the refreshing state.
 */
package com.ralretec.banbantong.ui;

import java.util.ArrayList;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

final class ApplyListCallback extends QuietApiCallback
{
    final ApplyListActivity activity;

    ApplyListCallback(ApplyListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onError(AppException e)
    {
        this.activity.pullRefreshList.onRefreshComplete();
        ToastUtil.show(this.activity, "获取审核消息失败.");
    }

    @Override
    public final void onSuccess(Object result)
    {
        // A null result is forwarded as null. Any other result is cast to ArrayList, so a result
        // of another type fails the cast.
        if (result != null) {
            this.activity.showApplyList((ArrayList)result);
        } else {
            this.activity.showApplyList(null);
        }
        this.activity.pullRefreshList.onRefreshComplete();
    }
}
