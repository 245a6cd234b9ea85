/*
 * Delivers search results to OpenPlatformSearchActivity together with the keyword captured when
 * the request was made. Results are therefore shown against the query that produced them, even if
 * the input has changed since. Any error only shows a failure toast.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

import java.util.List;

final class SearchResultCallback
        extends QuietApiCallback {
    final OpenPlatformSearchActivity activity;
    private final String keyword;

    SearchResultCallback(OpenPlatformSearchActivity activity, String paramString) {
        this.activity = activity;
        this.keyword = paramString;
    }

    public final void onError(AppException e) {
        ToastUtil.show(this.activity, "查询失败");
    }

    public final void onSuccess(Object result) {
        List list = (List) result;
        OpenPlatformSearchActivity.showSearchResult(this.activity, this.keyword, list);
    }
}
