/*
 * Receives delete requests for an inbox message and its row position.
 */
package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.storage.db.model.InboxMessage;

public interface MessageActionListener {

    void onItemDelete(int position, InboxMessage item);
    
}
