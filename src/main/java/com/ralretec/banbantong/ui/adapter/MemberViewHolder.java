/*
 * Caches one member row's views; divider is set only for friend rows.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder {

    ImageView avatar;

    TextView name;
    
    TextView nickname;
    
    View divider;
    
}
