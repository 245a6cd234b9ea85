package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Replacement for Android-PullToRefresh's ScrollView form, with a listener told each time the
 * scroll view scrolls.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /** Told each time the scroll view's scroll position changes. */
    public interface OnScrollViewListener {
        void onScrollChanged(ScrollView scrollView);
    }

    private OnScrollViewListener scrollViewListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library's ScrollView form has no such listener; this one reports every scroll change to
     * it.
     */
    public void setOnScrollViewListener(OnScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                super.onScrollChanged(left, top, oldLeft, oldTop);
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(this);
                }
            }
        };
    }
}
