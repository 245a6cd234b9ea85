/*
 * Thin entry points that forward account and article requests to BanbantongApi, each wrapped in an
 * AccountRequestCallback whose request-type number (1 to 7) picks how the response is parsed and
 * which progress message appears. The boolean given to the callback only controls whether the
 * loading dialog can be cancelled. Whether a dialog appears at all comes from the listener's own
 * show-progress flag, which some methods here set first.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;

import com.ralretec.banbantong.api.BanbantongApi;

public final class AccountApi2 {
    public static void getArticles(Context ctx, int position, String key, QuietApiCallback listener) {
        BanbantongApi.searchContent(ctx, position, key, new AccountRequestCallback(ctx, 2, true, listener));
    }

    /**
     * Type 4 has no custom parsing, so the listener receives RequestTask2's default result, and
     * its dialog cannot be cancelled.
     */
    public static void submitRecord(Context ctx, long entryID, QuietApiCallback listener) {
        BanbantongApi.getAccountStatus(ctx, entryID, new AccountRequestCallback(ctx, 4, false, listener));
    }

    public static void submitUpdate(Context ctx, long entryID, QuietApiCallback listener) {
        BanbantongApi.getAccountFriends(ctx, entryID, new AccountRequestCallback(ctx, 5, false, listener));
    }

    public static void getAccountInfo(Context ctx, long accountID, boolean showProgress, QuietApiCallback listener) {
        // This must come before the request, because AccountRequestCallback.onStart reads this
        // flag to decide whether to build the loading dialog.
        listener.setIsShowProgressDialog(showProgress);
        BanbantongApi.getAccountInfo(ctx, accountID, new AccountRequestCallback(ctx, 3, true, listener));
    }

    public static void getAllMessage(Context ctx, int index, QuietApiCallback listener) {
    }

    public static void getArticleMessage(Context ctx, long accountID, String bid, int start, int cap, boolean showProgress, QuietApiCallback listener) {
        listener.setIsShowProgressDialog(showProgress);
        BanbantongApi.getArticleMessage(ctx, accountID, bid, start, cap, new AccountRequestCallback(ctx, 6, true, listener));
    }

    /**
     * Type 1 makes the callback parse a list of AccountProfile and also save it to AccountDao.
     */
    public static void getAttentedAccount(Context ctx, int position, boolean showProgress, QuietApiCallback listener) {
        listener.setIsShowProgressDialog(showProgress);
        BanbantongApi.getAttentedAccount(ctx, position, new AccountRequestCallback(ctx, 1, true, listener));
    }

    public static void getClassfiedOpAccount(Context ctx, int send, QuietApiCallback listener) {
        BanbantongApi.getAllClassfyByOpAccountType(ctx, send, new AccountRequestCallback(ctx, 7, true, listener));
    }
}
