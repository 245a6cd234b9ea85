/*
 * Caches the four text views of one application row for reuse.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.TextView;

final class ApplyViewHolder {
    TextView subjectView;
    TextView timeView;
    TextView agreeButton;
    TextView statusView;
}
