/*
 * GET request run on a pool thread that reports straight to its callback, without the handler used
 * by HttpClient2's other paths, so the notify methods run on that pool thread. A reply goes to
 * execute and then notifySuccess; if the request or execute throws, notifySuccess is skipped. An
 * AppException is stored as is, any other exception becomes httpError(0), and notifyError follows.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;

final class GetRunnable implements Runnable
{

    private final String url;
    private final RequestTask2 callback;
    private final RequestParams params;

    GetRunnable(String url, RequestParams params, RequestTask2 callback)
    {
        super();
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        try
        {
            // Runs on the calling pool thread; on an error setError is called, and
            // then notifyError.
            String s = HttpUtils.request(url, params, "GET");
            callback.execute(s);
            callback.notifySuccess();
        }
        catch(AppException ex)
        {
            ex.printStackTrace();
            callback.setError(ex);
            callback.notifyError();
            return;
        }
        catch(Exception ex1)
        {
        	ex1.printStackTrace();
            callback.setError(AppException.httpError(0));
            callback.notifyError();
            return;
        }
    }
}
