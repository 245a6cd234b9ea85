package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.storage.db.model.RecentMessage;

/**
 * Callback for message row actions.
 */
public interface MessageActionListener {

    void onItemDelete(int position, RecentMessage item);
    
}
