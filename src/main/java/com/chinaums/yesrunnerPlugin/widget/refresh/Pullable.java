package com.chinaums.yesrunnerPlugin.widget.refresh;

/**
 * A content view of PullToRefreshLayout that says when it may be pulled.
 */
public interface Pullable {
    /** At its top: a pull down refreshes. */
    boolean canPullDown();

    /** At its end: a pull up loads more. */
    boolean canPullUp();
}
