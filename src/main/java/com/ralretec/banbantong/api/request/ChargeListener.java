/*
 * Receives the outcome of a charge list request and reports whether to show a progress dialog.
 */
package com.ralretec.banbantong.api.request;

import com.ralretec.banbantong.AppException;

public interface ChargeListener {

    void onError(AppException error);

    void onSuccess(Object result);

    boolean isShowProgressDialog();
}
