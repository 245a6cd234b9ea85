package com.ralretec.banbantong.api.request;

import com.ralretec.banbantong.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

/**
 * Receives the result of a message sync request. Implementations may start further requests from
 * either method.
 */
public interface MessageSyncCallback {

    /**
     * 请求获取失败
     *
     * @param errorCode 应答码
     */
    void onError(int errorCode);

    /**
     * 成功获取消息
     *
     * @param lastStatusCount 最后一条消息的状态值
     * @param messages        获取到的消息
     */
    void onSuccess(String lastStatusCount, ArrayList<MessageEvent> messages);

}
