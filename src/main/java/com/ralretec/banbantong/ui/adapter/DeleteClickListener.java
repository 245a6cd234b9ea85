/*
 * Asks for confirmation before deleting one moment. A click builds a confirm dialog on the
 * adapter's context. Its OK button hands the moment and its list position to a
 * DeleteMomentListener, and its cancel button gets a DismissDialogListener.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

final class DeleteClickListener implements View.OnClickListener {
	
	final MomentsAdapter adapter;

    private final Moment moment;

    /**
     * Row index captured when the row was bound; it does not follow later changes to the list.
     */
    private final int position;

    DeleteClickListener(MomentsAdapter adapter, Moment moment, int position) {
    	this.adapter = adapter;
        this.moment = moment;
        this.position = position;
    }

    public void onClick(View v) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(adapter.context);
        builder.setMessage("确定删除？");
        builder.setPositiveButton(R.string.popup_common_ok, new DeleteMomentListener(this, moment, position));
        builder.setNegativeButton(R.string.popup_common_no, new DismissDialogListener(this));
        builder.create().show();
    }

}
