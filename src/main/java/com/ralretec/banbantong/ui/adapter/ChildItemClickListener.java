/*
 * Forwards a tap in one class's member grid to the child listener on ClassGroupAdapter. It also
 * passes that grid's adapter, so the receiver can look up the tapped Member by position.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

final class ChildItemClickListener implements
        AdapterView.OnItemClickListener {
    private final MemberGridAdapter childAdapter;
    final ClassGroupAdapter adapter;
    
    ChildItemClickListener(ClassGroupAdapter adapter, MemberGridAdapter childAdapter) {
        this.adapter = adapter;
        this.childAdapter = childAdapter;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Taps are ignored until a listener has been set.
        if (adapter.childClickListener != null) {
            adapter.childClickListener.onChildItemClick(position, childAdapter);
        }
    }
}
