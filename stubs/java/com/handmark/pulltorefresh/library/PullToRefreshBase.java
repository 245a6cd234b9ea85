package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for Android-PullToRefresh's base view (com.handmark.pulltorefresh, not served as a
 * jar): a vertical layout of a header over the refreshable view. Pulling down while the view is at
 * its top shows the header; releasing it once pulled past its height starts a refresh and tells
 * the refresh listener; onRefreshComplete hides the header again. Each state change goes to the
 * pull-event listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes; the library also has PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY.
     */
    public enum Mode { DISABLED, PULL_FROM_START }

    /**
     * The library's State also has MANUAL_REFRESHING and OVERSCROLLING.
     */
    public enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        /**
         * Only the new state is passed; the library's callback also gets the view and the pull
         * direction as a Mode.
         */
        void onPullEvent(State state);
    }

    /** The header follows the finger at half its speed. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    final FrameLayout refreshableViewWrapper;
    private final Header header;
    private final int headerHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean scrollingWhileRefreshing;
    private float startX;
    private float startY;
    private OnRefreshListener<T> refreshListener;
    private OnPullEventListener<T> pullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new Header(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.DISABLED && state != State.REFRESHING) {
            reset();
        }
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allow) {
        scrollingWhileRefreshing = allow;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        pullEventListener = listener;
    }

    /**
     * This clears any state, even a pull still in progress, and hides the header at once; the
     * library resets only while refreshing and slides the header back.
     */
    public final void onRefreshComplete() {
        reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == State.REFRESHING) {
            return !scrollingWhileRefreshing;
        }
        if (mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return state != State.RESET || startPull(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == State.REFRESHING) {
            return true;
        }
        if (mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == State.RESET && !startPull(event)) {
                    return true;
                }
                int distance = Math.max(0, Math.round((event.getY() - startY) / FRICTION));
                showHeader(distance);
                setState(distance >= headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == State.RELEASE_TO_REFRESH) {
                    showHeader(headerHeight);
                    setState(State.REFRESHING);
                    if (refreshListener != null) {
                        // The listener is called at once; the library calls it only after the
                        // header has scrolled into place.
                        refreshListener.onRefresh(this);
                    }
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    /** A pull starts on a downward move past the touch slop while the view is at its top. */
    private boolean startPull(MotionEvent event) {
        float dy = event.getY() - startY;
        if (dy > touchSlop && dy > Math.abs(event.getX() - startX)
                && !refreshableView.canScrollVertically(-1)) {
            startY = event.getY();
            setState(State.PULL_TO_REFRESH);
            return true;
        }
        return false;
    }

    private void showHeader(int height) {
        header.getLayoutParams().height = height;
        header.setVisibility(VISIBLE);
        header.requestLayout();
    }

    private void reset() {
        if (state != State.RESET) {
            header.setVisibility(GONE);
            setState(State.RESET);
        }
    }

    private void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        header.show(newState);
        if (pullEventListener != null) {
            pullEventListener.onPullEvent(newState);
        }
    }

    /** The pull header: what releasing will do, and when the view was last refreshed. */
    private static final class Header extends LinearLayout implements ILoadingLayout {
        private final TextView stateLabel;
        private final TextView lastUpdatedLabel;

        Header(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            stateLabel = new TextView(context);
            addView(stateLabel);
            lastUpdatedLabel = new TextView(context);
            lastUpdatedLabel.setVisibility(GONE);
            addView(lastUpdatedLabel);
        }

        void show(State state) {
            switch (state) {
                case PULL_TO_REFRESH:
                    // These labels are fixed; the library takes them from string resources and
                    // lets ILoadingLayout change them.
                    stateLabel.setText("下拉刷新");
                    break;
                case RELEASE_TO_REFRESH:
                    stateLabel.setText("松开刷新");
                    break;
                case REFRESHING:
                    stateLabel.setText("正在刷新…");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel.setText(label);
            lastUpdatedLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }
    }
}
