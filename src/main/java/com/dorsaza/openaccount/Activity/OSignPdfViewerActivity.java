/*
 * Shows an agreement PDF and drives the signing step from it. The file named by EXTRA_FILENAME is
 * downloaded from EXTRA_PDF_URL into AppConfig.PDF_DIR, then opened with MuPDF in a ReaderView
 * with a page counter. The name picks the mode: SIGNED_AGREEMENT_FILE marks an already signed
 * agreement, whose button and back key finish signing. Any other name is an unsigned agreement,
 * whose button opens OSignSignNameActivity. The same button acts as a reload trigger whenever
 * downloadFailed is set, and finishing deletes the sign files and sends the local
 * "com.dorsaza.osign.signed" broadcast that OSignActivateActivity waits for.
 */
package com.dorsaza.openaccount.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.OnReaderViewScrollListener;
import com.artifex.mupdfdemo.ReaderView;
import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.Base.HttpHelper;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.common.constant.AppConfig;
import com.dorsaza.openaccount.common.constant.Constants2;
import com.dorsaza.openaccount.common.util.FileUtil;
import com.dorsaza.openaccount.common.util.MessageUtil;
import com.dorsaza.xutils.exception.HttpException;
import com.dorsaza.xutils.http.ResponseInfo;
import com.dorsaza.xutils.http.callback.RequestCallBack;

import java.io.File;

public class OSignPdfViewerActivity extends BaseAppCompatActivity
        implements View.OnClickListener {
    /**
     * File name that switches the screen into signed-agreement mode; it is compared against the
     * EXTRA_FILENAME extra in several places.
     */
    public static final String SIGNED_AGREEMENT_FILE = "signedAgreement.pdf";
    public static final String EXTRA_FILENAME = "filename";

    private MuPDFCore muPDFCore;
    private ReaderView readerView;
    private TextView pageCountText;
    private MuPDFPageAdapter pageAdapter;
    /**
     * Set after the last failed download or an unreadable file, and cleared when a PDF opens;
     * while set, the main button reloads instead of signing.
     */
    private boolean downloadFailed = false;
    /**
     * Automatic retries left. The post-decrement in onFailure passes at 2 and 1 and stops at 0, so
     * one download call makes up to three attempts. The count is never reset, so a later manual
     * reload tries only once.
     */
    private int retryCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osign_activity_ioupdf_viewer);
        initViews();
    }

    private void initViews() {
        pageCountText = (TextView) findViewById(R.id.iou_pdfviewer_tv_pages);
        // The extras must carry EXTRA_FILENAME. In signed mode the left toolbar item also gets
        // this listener, so tapping it finishes signing.
        if (getIntent().getExtras().getString(EXTRA_FILENAME).equals(SIGNED_AGREEMENT_FILE)) {
            ((TextView) findViewById(R.id.iou_pdfviewer_tv_signname)).setText(getString(R.string.pdf_done));
            setupToolbar(getString(R.string.activity_signedAgreementPreview), 0, -1, true, false);
            findViewById(R.id.iou_common_toolbar_ly_left).setOnClickListener(this);
        } else {
            setupToolbar(getString(R.string.activity_unSignAgreementPreview), 0, -1, true, false);
        }
        findViewById(R.id.iou_pdfviewer_tv_signname).setOnClickListener(this);
        downloadPdf();
    }

    private void downloadPdf() {
        // The local path is the PDF directory plus the extra's file name, the same path showPdf
        // opens.
        final String filename = AppConfig.PDF_DIR + getIntent().getExtras().getString(EXTRA_FILENAME);
        final String downloadUrl = getIntent().getExtras().getString(AppConfig.EXTRA_PDF_URL);
        HttpHelper.getInstance().download(downloadUrl, filename, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                // The button is disabled while downloading, so the user can't sign or reload
                // before the file is there.
                findViewById(R.id.iou_pdfviewer_tv_signname).setClickable(false);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Percentage from bytes received; for example, 512 of 2048 gives 0.25 and so 25.
                int progress = (int) ((float) (1.0 * current / total) * 100);
                Log.d("long", "progress:" + String.valueOf(progress) + "%");
                ((TextView) findViewById(R.id.iou_pdfviewer_tv_progress))
                        .setText(String.valueOf(progress) + "%");
                ((ProgressBar) findViewById(R.id.iou_pdfviewer_pb_progress))
                        .setProgress(progress);
            }

            @Override
            public void onSuccess(ResponseInfo<File> info) {
                findViewById(R.id.iou_pdfviewer_ly_progress).setVisibility(View.GONE);
                findViewById(R.id.iou_pdfviewer_tv_signname).setClickable(true);
                showPdf();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                // Retries the whole download while attempts remain, leaving the progress view
                // shown.
                if (retryCount-- > 0) {
                    downloadPdf();
                    return;
                }
                findViewById(R.id.iou_pdfviewer_tv_signname).setClickable(true);
                findViewById(R.id.iou_pdfviewer_ly_progress)
                        .setVisibility(View.GONE);
                MessageUtil.showMessage(OSignPdfViewerActivity.this, getString(R.string.pdf_downloadFail));
                downloadFailed = true;
                ((TextView) findViewById(R.id.iou_pdfviewer_tv_signname)).setText(getString(R.string.pdf_reload));
            }
        });
    }

    private void showPdf() {
        try {
            // A constructor failure is only logged, leaving muPDFCore as it was; on a reload after
            // a bad file it was set to null below.
            muPDFCore = new MuPDFCore(this, AppConfig.PDF_DIR + getIntent().getExtras().getString(EXTRA_FILENAME));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A document with no pages is treated the same as one that failed to open.
        if (muPDFCore != null && muPDFCore.countPages() == 0) {
            muPDFCore = null;
        }
        if (muPDFCore == null) {
            MessageUtil.showMessage(this, getString(R.string.pdf_badFile));
            downloadFailed = true;
            ((TextView) findViewById(R.id.iou_pdfviewer_tv_signname)).setText(getString(R.string.pdf_reload));
        } else {
            downloadFailed = false;
            if (getIntent().getExtras().getString(EXTRA_FILENAME).equals(SIGNED_AGREEMENT_FILE)) {
                ((TextView) findViewById(R.id.iou_pdfviewer_tv_signname)).setText(getString(R.string.pdf_done));
            } else {
                ((TextView) findViewById(R.id.iou_pdfviewer_tv_signname)).setText(getResources().getString(R.string.pdf_agree));
            }
            pageAdapter = new MuPDFPageAdapter(this, muPDFCore);
            readerView = new ReaderView(this);
            readerView.setAdapter(pageAdapter);
            readerView.setListener(new OnReaderViewScrollListener() {
                @Override
                public void onScrollFinish() {
                    // The reader's index is zero-based, so the first page reads "1/n".
                    pageCountText.setText(String.valueOf(readerView.getDisplayedViewIndex() + 1) + "/" + String.valueOf(muPDFCore.countPages()));
                }
            });
            ((LinearLayout) this.findViewById(R.id.iou_pdfviewer_ly_base)).addView(readerView);
            pageCountText.setText(String.valueOf(1) + "/" + String.valueOf(muPDFCore.countPages()));
        }
    }

    @Override
    public void onClick(View v) {
        // The left toolbar item only has this listener in signed mode.
        if (v.getId() == R.id.iou_common_toolbar_ly_left) {
            finishSigning();
        } else if (v.getId() == R.id.iou_pdfviewer_tv_signname) {
            if (downloadFailed) {
                findViewById(R.id.iou_pdfviewer_ly_progress).setVisibility(View.VISIBLE);
                downloadPdf();
            } else if (getIntent().getExtras().getString(EXTRA_FILENAME).equals(SIGNED_AGREEMENT_FILE)) {
                finishSigning();
            } else {
                // Unsigned mode moves on to the signature screen with sign type "face"; this
                // activity stays open beneath it.
                Intent intent = new Intent(this, OSignSignNameActivity.class);
                intent.putExtra(Constants2.SIGN_TYPE, "face");
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (muPDFCore != null) {
            // Releases the MuPDF document, and clears the reference so nothing uses it afterwards.
            muPDFCore.onDestroy();
            muPDFCore = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in signed mode counts as finishing, so the signed broadcast still goes out;
            // otherwise the screen closes without broadcasting.
            if (getIntent().getExtras().getString(EXTRA_FILENAME).equals(SIGNED_AGREEMENT_FILE)) {
                finishSigning();
                return true;
            }
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishSigning() {
        // The four sign files are deleted before the broadcast, so the waiting activity resumes
        // with them gone.
        FileUtil.deleteFile(AppConfig.SIGN_CACHE_PATH);
        FileUtil.deleteFile(AppConfig.SIGN_IMAGE_PATH);
        FileUtil.deleteFile(AppConfig.SIGN_DATA_PATH);
        FileUtil.deleteFile(AppConfig.SIGN_TEMP_PATH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dorsaza.osign.signed"));
        closeActivity();
    }
}
