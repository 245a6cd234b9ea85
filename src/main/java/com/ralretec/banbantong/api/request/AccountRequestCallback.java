/*
 * Response handler for the account and article requests made in AccountApi2, with its behaviour
 * chosen by a request-type number. onStart may open a loading dialog. parseResult turns the
 * response string into lists or model objects, and for type 1 it also saves followed accounts to
 * AccountDao. onSuccess and onError pass the outcome to the listener. The dialog is shared state
 * between these steps: if the user cancelled it the outcome is dropped, otherwise it is dismissed
 * before the listener is called.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.json.parser.JsonUtils;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.model.AccountSummary;
import com.ralretec.banbantong.api.model.ClassfyInfo;
import com.ralretec.banbantong.api.model.NewsItem;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class AccountRequestCallback extends RequestTask2 {
    /**
     * 1 followed accounts, 2 search results, 3 single profile, 4 and 5 default parsing, 6 article
     * messages, 7 classified accounts.
     */
    private final int requestType;
    /**
     * This does not decide whether the dialog shows (the listener does); it sets whether the user
     * may cancel it.
     */
    private boolean showProgress;
    private ChargeListener listener;
    private Context context;
    private LoadingDialog loadingDialog;

    public AccountRequestCallback(Context context, int requestType, boolean showProgress, ChargeListener listener) {
        this.context = context;
        this.requestType = requestType;
        this.showProgress = showProgress;
        this.listener = listener;
    }

    /**
     * Side effect: an open dialog is dismissed here, and false means the result should be
     * delivered; true means the user already cancelled and the result is dropped.
     */
    private boolean isCanceled() {
        if (loadingDialog != null) {
            if (loadingDialog.isCanceled()) {
                // already dismiss;
                return true;
            }
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    protected final Object parseResult(String str) throws AppException {
        switch (requestType) {
            case 1:
                // An empty body yields an empty list without parsing, so nothing is written to
                // AccountDao.
                if (TextUtils.isEmpty(str)) {
                    return new ArrayList<ClassfyInfo>();
                }
                // The accounts are written during parsing, not in onSuccess, so they are saved
                // even when a cancelled dialog stops the listener from being called.
                List<AccountProfile> accounts = JsonUtils.fromJson(str, new AccountListType());
                AccountDao.getInstance(this.context).saveAccounts(accounts);
                return accounts;
            case 2:
                if (TextUtils.isEmpty(str)) {
                    return new ArrayList<AccountSummary>();
                }
                return JsonUtils.fromJson(str, new MessageListType());
            case 3:
                return JsonUtils.fromJson(str, AccountProfile.class);
            case 6:
                NewsItem[] newsItems = null;
                if (!TextUtils.isEmpty(str)) {
                    // fromJsonOrNull gives null on bad input, and an empty body also returns null,
                    // unlike types 1 and 2, which give an empty list.
                    newsItems = JsonUtils.fromJsonOrNull(str, NewsItem[].class);
                }
                return newsItems == null ? null : new ArrayList<NewsItem>(Arrays.asList(newsItems));
            case 7:
                ClassfyInfo[] classfyInfos = null;
                if (!TextUtils.isEmpty(str))
                    classfyInfos = JsonUtils.fromJsonOrNull(str, ClassfyInfo[].class);
                return classfyInfos == null ? null : new ArrayList<ClassfyInfo>(Arrays.asList(classfyInfos));
            default:
                return super.parseResult(str);
        }
    }

    @Override
    protected final void onStart() {
        // The message depends on the request type; type 7 shows an empty message.
        if (listener.isShowProgressDialog()) {
            String prompt = "";
            switch (requestType) {
                case 1:
                    prompt = "正在更新...";
                    break;
                case 2:
                    prompt = "正在查询...";
                    break;
                case 3:
                    prompt = "正在查询...";
                    break;
                case 4:
                    prompt = "正在提交...";
                    break;
                case 5:
                    prompt = "正在提交...";
                    break;
                case 6:
                    prompt = "正在获取文章...";
                    break;
                case 7:
                    prompt = "";
                    break;
            }
            loadingDialog = new LoadingDialogBuilder(context).setMessage(prompt).setCanCancel(showProgress).create();
        }
        // RequestTask2's own start step runs after the dialog, whether or not one was built.
        super.onStart();
    }

    @Override
    protected final void onError(AppException appException) {
        // The listener may be null, in which case only the dialog is dismissed.
        if (!isCanceled()) {
            if (listener != null) {
                listener.onError(appException);
            }
        }
    }

    @Override
    protected final void onSuccess(Object obj) {
        if (!isCanceled()) {
            if (listener != null) {
                listener.onSuccess(obj);
            }
        }
    }
}
