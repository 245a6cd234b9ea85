/*
 * Caches the child views of one inbox message row, including both dividers and the whole item
 * layout, for reuse when rows are recycled.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MessageItemHolder {

    ImageView avatar;

    TextView title;

    TextView time;

    TextView content;

    TextView unreadCount;

    View divider;
    
    View topDivider;

    View itemLayout;
    
    
}
