// Stand-in for the MuPDF viewer (native, not served): called when a page change has settled.
package com.artifex.mupdfdemo;

public interface OnReaderViewScrollListener {
    void onScrollFinish();
}
