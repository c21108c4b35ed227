/*
 * Shows and hides a single progress dialog in response to Handler messages: SHOW_PROGRESS_DIALOG
 * builds and shows a DialogProgressView with style 1, and DISMISS_PROGRESS_DIALOG dismisses it.
 * The current dialog is kept in progressDialog between messages. The caller's dismiss listener is
 * wired only to cancellation, not to dismissal through a message.
 */
package com.chinaums.smartcity.commonlib.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class ProgressDialogHandler extends Handler {

	public static final int SHOW_PROGRESS_DIALOG = 1;
	public static final int DISMISS_PROGRESS_DIALOG = 2;

	private boolean cancelable;
	private Context context;

	private   DialogInterface.OnDismissListener dialogDismissListener;

	private Dialog progressDialog;
	private String msg;

	public ProgressDialogHandler(Context context, DialogInterface.OnDismissListener dialogDismissListener,
								 boolean cancelable) {
		super();
		this.context = context;
		this.dialogDismissListener = dialogDismissListener;
		this.cancelable = cancelable;
		// An empty message keeps the dialog's text line at its layout default.
		msg = "";
	}
	public ProgressDialogHandler(Context context, DialogInterface.OnDismissListener dialogDismissListener,
								 boolean cancelable, String msg) {
		super();
		this.context = context;
		this.dialogDismissListener = dialogDismissListener;
		this.cancelable = cancelable;
		this.msg = msg;
	}

	private void initProgressDialog(){
		// A repeated SHOW while a dialog is showing does nothing, so at most one dialog is shown at
		// a time.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new DialogFactory.DialogProgressView(context,msg,cancelable,1);
			progressDialog.setCancelable(cancelable);

			// The listener runs only when the user cancels a cancelable dialog; a DISMISS message
			// never calls it.
			if (cancelable && dialogDismissListener != null) {
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								dialogDismissListener.onDismiss(dialog);
							}
						});
			}

			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	private void dismissProgressDialog(){
		// Clearing the field lets the next SHOW build a fresh dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored.
		switch (msg.what) {
		case SHOW_PROGRESS_DIALOG:
			initProgressDialog();
			break;
		case DISMISS_PROGRESS_DIALOG:
			dismissProgressDialog();
			break;
		}
	}
}
