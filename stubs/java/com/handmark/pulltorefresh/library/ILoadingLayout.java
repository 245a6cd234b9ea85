package com.handmark.pulltorefresh.library;

/**
 * Replacement for Android-PullToRefresh's loading-layout interface (com.handmark.pulltorefresh,
 * not served as a jar): the pull header's "last updated" line.
 */
public interface ILoadingLayout {

    /**
     * The library's interface also has setters for the pull, release and refreshing labels, the
     * drawable and the typeface.
     */
    void setLastUpdatedLabel(CharSequence label);
}
