package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

import java.util.List;

final class SearchResultCallback
        extends QuietApiCallback {
    final OpenPlatformSearchActivity activity;
    private final String keyword;

    SearchResultCallback(OpenPlatformSearchActivity paramOpenPlatformSearchActivity, String paramString) {
        this.activity = paramOpenPlatformSearchActivity;
        this.keyword = paramString;
    }

    public final void onError(AppException paramAppException) {
        ToastUtil.show(this.activity, "查询失败");
    }

    public final void onSuccess(Object paramObject) {
        List localList = (List) paramObject;
        OpenPlatformSearchActivity.showSearchResult(this.activity, this.keyword, localList);
    }
}
