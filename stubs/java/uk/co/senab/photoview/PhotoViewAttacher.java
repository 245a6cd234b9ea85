package uk.co.senab.photoview;

import android.view.View;

/**
 * Replacement for PhotoView's attacher (uk.co.senab.photoview), for its tap callback only.
 */
public class PhotoViewAttacher {

    /** Told of a single tap on the view, with the tap's position in the view. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
