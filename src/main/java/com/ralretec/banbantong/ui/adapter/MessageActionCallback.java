/*
 * Receiver for recall and resend requests on a single message record.
 */
package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

public interface MessageActionCallback {

    void onRecall(MessageRecord message);

    void onResend(MessageRecord message);
}
