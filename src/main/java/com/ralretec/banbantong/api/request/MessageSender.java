/*
 * Sends a stored MessageRecord through the BanbantongApi call that matches its record type and
 * chat type, and the given RequestTask2 receives the outcome. sendRecord handles type 0 as text
 * and type 2 as a voice file with a duration. sendRecordTo passes the record's thumbnail or text,
 * together with a URL, to requestWithUrl. Combinations without a case make no request, and the
 * task is never run.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.task.RequestTask2;

import java.io.File;

public final class MessageSender {

    /**
     * 按消息类型和会话类型发送一条消息记录
     *
     * @param context
     * @param record
     * @param task
     */
    public static void sendRecord(Context context, MessageRecord record, RequestTask2 task) {
        // Record types other than 0 and 2 fall out of the switch, and the task is never started.
        switch (record.getType()) {
            case 0: {
                final int chatType = record.getChatType();
                final long id = record.getChatId();
                final String content = record.getText();

                // Chat types 1, 2, 4 and 5 each have their own text endpoint; any other value
                // sends nothing.
                switch (chatType) {
                    case 1:
                        BanbantongApi.sendTextMessage(context, id, content, task);
                        break;
                    case 2:
                        BanbantongApi.sendTextToRelation(context, id, content, task);
                        break;
                    case 4:
                        BanbantongApi.sendTextToReceiver(context, id, content, task);
                        break;
                    case 5:
                        BanbantongApi.sendPushText(context, id, content, task);
                        break;
                    default:
                        break;
                }
            }
            break;
            case 2: {
                // The record's text is joined to the media directory by plain concatenation, so
                // any path separator must already be part of one of the two strings.
                String path = BanbantongApp.getInstance().getMediaDir() + record.getText();

                final int chatType = record.getChatType();
                final long id = record.getChatId();
                final int duration = record.getDuration();

                // Only an empty combined path reports failure through notifyError. A path to a
                // missing file is still handed to the API.
                if (TextUtils.isEmpty(path)) {
                    task.notifyError();
                    return;
                }

                final File file = new File(path);

                // Voice has no case for chat type 5, so such records are not sent.
                switch (chatType) {
                    case 1:
                        BanbantongApi.sendVoiceMessage(context, id, duration, file, task);
                        break;
                    case 2:
                        BanbantongApi.sendVoiceToRelation(context, id, duration, file, task);
                        break;
                    case 4:
                        BanbantongApi.sendVoiceToReceiver(context, id, duration, file, task);
                        break;
                    default:
                        break;
                }

            }
            break;
        }
    }

    /**
     * 按消息类型取缩略图或文本内容后转发
     *
     * @param context
     * @param record
     * @param url
     * @param task
     */
    public static void sendRecordTo(Context context, MessageRecord record, String url, RequestTask2 task) {
        switch (record.getType()) {
            // Type 1 sends the thumbnail value and type 2 sends the text value; other types make
            // no request.
            case 1: {
                BanbantongApi.requestWithUrl(context, record.getThumbnail(), url, task);
            }
            break;
            case 2: {
                BanbantongApi.requestWithUrl(context, record.getText(), url, task);
            }
            break;
            default:
                break;
        }
    }

}
