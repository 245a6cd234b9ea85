package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

/**
 * Handler actions against any message with position.
 * 
 */
public interface MessagePositionCallback {

    /**
     * The position is the row index captured when the row was bound.
     */
    void onItemAction(MessageRecord message, int position);
}
