// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout; not served by any registry):
// what a header or footer may ask of the layout that holds it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    /** Brings the layout back to rest (no pull). */
    RefreshKernel resetStatus();
}
