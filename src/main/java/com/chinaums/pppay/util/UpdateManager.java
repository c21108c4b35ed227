/*
 * Asks the server through NetManager whether a newer plug-in exists, and shows an update dialog
 * when it does. The answer arrives in handleNonSuccess of a RespFailListener. Only a response with
 * status "1" and a non-empty downloadPath goes on. The dialog is posted to the given handler, so
 * it is built on that handler's thread. It is skipped when the context is a finishing activity,
 * and its confirm button opens downloadPath in a viewer.
 */
package com.chinaums.pppay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;

import com.chinaums.pppay.R;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.net.RespFailListener;
import com.chinaums.pppay.net.ActionResponse;
import com.chinaums.pppay.net.action.CheckVersionUpdateAction;

/**
 * Checks for a new version of the stand-alone plug-in (CheckVersionUpdateAction). When the server offers one
 * (status "1") a dialog shows its text and can open its download address.
 */
public class UpdateManager {
    private final Context context;
    private final Handler handler;

    public UpdateManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void checkVersionUpdate() {
        NetManager.send(context, new CheckVersionUpdateAction.Request(), NetManager.TIMEOUT.NORMAL,
                CheckVersionUpdateAction.Response.class, false, new RespFailListener() {
                    @Override
                    public void handleNonSuccess(ActionResponse resp) {
                        // The listener receives the base ActionResponse, which is cast to the
                        // response class passed to send.
                        final CheckVersionUpdateAction.Response response = (CheckVersionUpdateAction.Response) resp;
                        // A null response, any other status or a missing address ends quietly with
                        // no dialog.
                        if (response == null || !"1".equals(response.status)
                                || Common.isNullOrEmpty(response.downloadPath)) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateDialog(response);
                            }
                        });
                    }
                });
    }

    private void showUpdateDialog(final CheckVersionUpdateAction.Response response) {
        // A dialog shown on a finishing activity's window can fail, so the prompt is dropped
        // instead.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A blank versionInfo falls back to the stock update prompt.
        String text = Common.isNullOrEmpty(response.versionInfo)
                ? context.getResources().getString(R.string.ppplugin_update_prompt) : response.versionInfo;
        Common.showTwoButtonsDialog(context, text, context.getResources().getString(R.string.cancel),
                context.getResources().getString(R.string.ppplugin_update_now), Gravity.CENTER, 30, true, null,
                new HandleDialogData() {
                    @Override
                    public void handle() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.downloadPath));
                        // NEW_TASK is required because context need not be an activity, and
                        // starting an activity from a non-activity context without it throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
    }
}
