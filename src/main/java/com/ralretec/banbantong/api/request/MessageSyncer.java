/*
 * Pulls pending messages from the message server over HTTP GET. Each request builds a URL from the
 * start and end states, a page size, the stored access token and the client version. It stores the
 * callback in a field, then fetches either on the shared thread pool or on the calling thread. The
 * JSON reply becomes MessageEvent objects, and the state of the last one goes to onSuccess. HTTP
 * failures, server codes other than 200 and parse errors go to onError. The callback field belongs
 * to the instance, so a fetch reports to whichever callback the latest request set.
 */
package com.ralretec.banbantong.api.request;

import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.config.ApiConstants;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.xmpp.messagehandler.MessageEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSyncer {

    private static final String TAG = MessageSyncer.class.getSimpleName();
    /**
     * 获取消息的地址
     */
    public static final String baseUrl;

    /**
     * Set by requestMessages and requestMessagesNow before the fetch starts, and read by fetchUrl
     * and parseMessages.
     */
    private MessageSyncCallback listener;

    static {
        new ApiConstants();
        baseUrl = ApiConstants.MESSAGE_URL;
    }

    private static String buildUrl(String start, String end, int count) throws Exception {
        // If either bound is missing, both become "-1"; for example, a non-empty start with an
        // empty end still sends -1 for both.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            start = "-1";
            end = "-1";
        }

        // Out-of-range sizes become 100: 0 or 150 sends 100, while 50 sends 50.
        if (count <= 0 || count > 100) {
            count = 100;
        }

        StringBuffer stringBuffer = new StringBuffer(baseUrl);
        // clientVersion
        String clientVersion = BanbantongApp.getInstance().getString(R.string.parentclient_current_version);
        // Outside mode 3, the minor version is appended after a dot.
        if (BanbantongApp.mode != 3) {
            clientVersion += "."
                    + BanbantongApp.getInstance().getString(
                            R.string.parentclient_current_lesser_version);
        }
        // token
        String token = AppPreferences.getInstance().getAccessToken();
        // Without a token no URL is built, and the exception makes both request methods return
        // without calling the callback.
        if (TextUtils.isEmpty(token)) {
            throw new Exception("token is null or empty.");
        }

        // Every value except the integer size is URL-encoded as UTF-8.
        stringBuffer.append("?token=")
                .append(urlEncode(token))
                .append("&clientType=")
                .append(urlEncode("2"))
                .append("&clientVersion=")
                .append(urlEncode(clientVersion))
                .append("&start=").append(urlEncode(start))
                .append("&end=").append(urlEncode(end))
                .append("&maxSize=").append(count);

        stringBuffer.trimToSize();
        return stringBuffer.toString();
    }

    public static void syncMessages() {
        final String start = UserPreferences.getInstance().getLastMessageCount();
        // A missing stored count becomes "-1". That value is sent as start, "-1" as end, and size
        // 0, which buildUrl raises to 100.
        final String end = TextUtils.isEmpty(start) ? "-1" : start;
        MessageSyncer syncer = new MessageSyncer();
        // The listener gets the same start and end, so its retries repeat this exact request and
        // its code 201 handling can check whether the sync began from "-1".
        syncer.requestMessages(end, "-1", 0, new MessageSyncListener(end, syncer, "-1"));
    }

    /**
     * @param start    起始消息编号，start或end为空时两者都使用-1
     * @param end      结束消息编号
     * @param maxSize  希望最大获取的消息条数，如果不使用的话，可以传入0，默认每次最多获取100条
     * @param callback 获取消息状态的回调
     */
    public final void requestMessages(String start, String end, int maxSize, MessageSyncCallback callback) {
        String url;

        try {
            // On a build failure the request is dropped, and the callback from any earlier request
            // stays in the field.
            url = MessageSyncer.buildUrl(start, end, maxSize);
        } catch (Exception e) {
            return;
        }

        listener = callback;
        // The listener is set before the task is queued because fetchUrl reads it on the pool
        // thread.
        ThreadPoolManager.getInstance().execute(new MessageSyncTask(this, url));
    }

    public final void requestMessagesNow(String start, String end, int maxSize, MessageSyncCallback callback) {
        String url;

        try {
            url = MessageSyncer.buildUrl(start, end, maxSize);
        } catch (Exception e) {
            return;
        }

        listener = callback;
        // Same as requestMessages, but the HTTP exchange runs on the caller's thread, and the call
        // returns only after the callback has run.
        fetchUrl(url);
    }

    /**
     * 请求消息地址并解析应答
     *
     * @param urlStr
     */
    void fetchUrl(String urlStr) {
        HttpURLConnection conn = null;
        // Stays -1 when the failure happens before a response code is read, so connection errors
        // reach onError as -1. A reply that fails to parse after HTTP 200 reaches onError as 200.
        int resultCode = -1;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // The connect timeout is 80 seconds and the read timeout 120 seconds, so one stalled
            // fetch can hold its thread for about 200 seconds.
            conn.setConnectTimeout(80 * 1000);
            conn.setReadTimeout(2 * 60 * 1000);
            conn.setUseCaches(false);

            resultCode = conn.getResponseCode();
            switch (resultCode) {
                case HttpURLConnection.HTTP_OK:
                    final String result = readStream(conn.getInputStream());
                    parseMessages(result);
                    break;
                default:
                    listener.onError(resultCode);
            }
        } catch (Throwable e) {
            listener.onError(resultCode);
        } finally {
            if (conn != null) {
                // Disconnect runs on every path, including after the callback has been invoked.
                conn.disconnect();
            }
        }
    }

    private void parseMessages(String result) throws JSONException {
        final JSONObject res = new JSONObject(result);
        // This code is the server's own status in the JSON body, separate from the HTTP status;
        // anything other than 200 goes to onError.
        final int code = res.getInt("code");

        switch (code) {
            case 200:
                //正常应答，得到状态值列表
                //取得result节点的值
                JSONArray array = res.getJSONArray("result");
                String lastState = null;
                ArrayList<MessageEvent> messages = new ArrayList<MessageEvent>();
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    // Each array entry is read as a string and parsed again as an object. A
                    // missing key throws JSONException, which fetchUrl reports as code 200.
                    String messageStr = array.getString(i);
                    final MessageEvent m = new MessageEvent();
                    final JSONObject message = new JSONObject(messageStr);
                    m.setType(message.getString("type"));
                    m.setState(message.getString("state"));
                    // Entries of type "MSG_NOT_FOUND" carry only type and state, and their other
                    // fields stay unset.
                    if (!"MSG_NOT_FOUND".equals(m.getType())) {
                        m.setAction(message.getString("action"));
                        m.setBody(message.getString("body"));
                        m.setTo(message.getString("to"));
                    }

                    //添加到集合
                    messages.add(m);

                    //记录最后一条消息的状态值
                    if (i == count - 1) {
                        // For an empty array lastState stays null, and onSuccess still runs with
                        // an empty list.
                        lastState = m.getState();
                    }
                }

                listener.onSuccess(lastState, messages);
                break;
            default:
                listener.onError(code);
                break;
        }
    }

    /**
     * 把参数按utf-8进行URL编码
     */
    private static String urlEncode(String data) {
        // If the encoding is rejected, the input is returned unencoded.
        String result = data;
        try {
            result = URLEncoder.encode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从流获取字符串
     *
     * @param is
     * @return
     * @throws IOException
     */
    private static String readStream(InputStream is)
            throws IOException {
        String result;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            // readLine strips line breaks, so the lines are concatenated with nothing between
            // them.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            sb.trimToSize();
            result = sb.toString();
            return result;
        } finally {
            // Errors while closing are ignored so they cannot replace the read result or an
            // earlier exception.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
