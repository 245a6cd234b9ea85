/*
 * Toggles a moment's praise on tap. It first updates the icon, the count and the moment object and
 * reports the change through updatePraise. It then sends a praise or unpraise request, and the
 * request's callback releases the lock.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.Moment;

import java.util.HashMap;
import java.util.Map;

final class PraiseClickListener implements View.OnClickListener {
	final MomentsAdapter owner;
	private final Moment moment;
	private final MomentViewHolder holder;

	PraiseClickListener(final MomentsAdapter momentsAdapter, Moment moment,
			MomentViewHolder holder) {
		this.owner = momentsAdapter;
		this.moment = moment;
		this.holder = holder;
	}

	@Override
	public final void onClick(final View v) {
		// selectedIds acts as a per-moment lock: while a request for the same share id is pending,
		// further taps are ignored until a callback removes the id.
		if (owner.selectedIds.contains(moment.getShareId()))
			return;
		owner.selectedIds.add(moment.getShareId());
		if (moment.getIsPraise()) {
			holder.praiseIcon.setImageResource(R.drawable.icon_praise_false);
			moment.setIsPraise(false);
			moment.setPraiseCount(moment.getPraiseCount() - 1);
			// When the count drops from 1 to 0, the plain label text is shown instead of the
			// number 0.
			if (moment.getPraiseCount() == 0)
				holder.praiseCountView.setText("赞");
			else
				holder.praiseCountView.setText(String
						.valueOf(moment.getPraiseCount()));
			owner.updatePraise(moment, true);
			Map map = new HashMap();
			map.put("shareId", moment.getShareId());
			BanbantongApi.unpraiseMoment(owner.context, JSON.toJSONString(map),
					new UnpraiseCallback(this, moment));
		} else {
			holder.praiseIcon.setImageResource(R.drawable.icon_praise_true);
			moment.setIsPraise(true);
			moment.setPraiseCount(moment.getPraiseCount() + 1);
			holder.praiseCountView.setText(String
					.valueOf(moment.getPraiseCount()));
			owner.updatePraise(moment, false);
			Map map = new HashMap();
			map.put("shareId", moment.getShareId());
			BanbantongApi.praiseMoment(owner.context, JSON.toJSONString(map),
					new PraiseCallback(this, moment));
		}
	}

}
