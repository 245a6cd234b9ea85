/*
 * Toggles the user's praise on the moment shown in the detail screen. The icon, flag, count and
 * label change at once, the activity is told, and then the server request is sent. The activity's
 * isLoaded flag serves as a lock: it is set here and cleared only by the request callbacks, so
 * taps are ignored until the reply arrives.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;

final class MomentsPraiseListener implements android.view.View.OnClickListener {
    final MomentsDetailActivity activity;
    /**
     * Views of the praise control, updated in place without waiting for the server.
     */
    private final ImageView praiseIcon;
    private final TextView praiseCountText;

    MomentsPraiseListener(MomentsDetailActivity momentsdetailactivity, ImageView imageview,
            TextView textview) {
        activity = momentsdetailactivity;
        praiseIcon = imageview;
        praiseCountText = textview;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.isLoaded) {
            activity.isLoaded = true;
            if (activity.moment.getIsPraise()) {
                praiseIcon.setImageResource(R.drawable.icon_praise_false);
                activity.moment.setIsPraise(false);
                // Example: a count of 1 drops to 0 and the label shows fixed text; a count of 5
                // drops to 4 and shows "4".
                activity.moment.setPraiseCount(activity.moment.getPraiseCount() - 1);
                if (activity.moment.getPraiseCount() == 0) {
                    praiseCountText.setText("\u8D5E");
                } else {
                    praiseCountText.setText(String.valueOf(activity.moment.getPraiseCount()));
                }
                // The boolean tells updatePraise which way the state changed; it must match
                // the branch.
                MomentsDetailActivity.updatePraise(activity, activity.moment, true);
                HashMap hashmap = new HashMap();
                // The request body is a one-key JSON object holding the moment's share id.
                hashmap.put("shareId", activity.moment.getShareId());
                BanbantongApi.unpraiseMoment(activity, JSON.toJSONString(hashmap),
                        new PraiseCallback(this));
            } else {
                praiseIcon.setImageResource(R.drawable.icon_praise_true);
                activity.moment.setIsPraise(true);
                // Example: a count of 0 becomes 1 and is shown as a number, replacing the zero
                // label.
                activity.moment.setPraiseCount(activity.moment.getPraiseCount() + 1);
                praiseCountText.setText(String.valueOf(activity.moment.getPraiseCount()));
                MomentsDetailActivity.updatePraise(activity, activity.moment, false);
                HashMap hashmap1 = new HashMap();
                hashmap1.put("shareId", activity.moment.getShareId());
                // The callbacks release the lock on success and on error, and leave the local
                // change as it is.
                BanbantongApi.praiseMoment(activity, JSON.toJSONString(hashmap1),
                        new UnpraiseCallback(this));
            }
        }
    }

}
