/*
 * Base activity for the signing pages. It registers each page with AppSession, listens for a
 * timeout broadcast, stamps the last user action time, sets up the shared toolbar and wraps page
 * transitions in animations. sendRequest posts params and parses the reply into head and body,
 * then verifies them. A reply with code 0000 has its encrypted data decrypted and passed to
 * onResponse under the caller's requestId. Other codes go to onRequestError, and transport
 * failures show a network message. Subclasses override these hooks and the onDialogConfirm and
 * onDialogCancel hooks of the single message dialog.
 */
package com.dorsaza.openaccount.Base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsaza.openaccount.Activity.OSignActivateActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.UI.ProgressDialog;
import com.dorsaza.openaccount.UI.XToast;
import com.dorsaza.openaccount.common.constant.AppConfig;
import com.dorsaza.openaccount.common.constant.Constants2;
import com.dorsaza.openaccount.common.util.ResponseDecoder;
import com.dorsaza.openaccount.request.RequestHelper;
import com.dorsaza.xutils.exception.HttpException;
import com.dorsaza.xutils.http.RequestParams;
import com.dorsaza.xutils.http.ResponseInfo;
import com.dorsaza.xutils.http.callback.RequestCallBack;
import com.dorsaza.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class BaseAppCompatActivity extends Activity {
    protected TextView titleText;                                //标题文字

    protected LinearLayout leftLayout;                           //左侧布局
    protected ImageView leftIcon;                                //左侧Icon

    protected LinearLayout rightLayout;                          //右侧布局
    protected ImageView rightIcon;                               //右侧Icon

    private Dialog messageDialog;                                //信息对框
    private boolean dialogShowing;                               //对话框是否正在显示
    /**
     * There is one flag per activity, shared by all its requests; any success clears it, and so
     * does any failure other than the first reset.
     */
    private boolean resentAfterReset;                            //连接重置后已重发一次

    /**
     * Receiver for the timeout broadcast; onCreate registers it and onDestroy unregisters it.
     */
    private TimeoutReceiver timeoutReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //若该页面为开启页或会话尚未初始化，则用application初始化会话
        if (this instanceof OSignActivateActivity || AppSession.getInstance() == null) {
            // The session is built from the application when the activation page starts or when no
            // session exists yet, so every later call here can use getInstance.
            AppSession.init(this.getApplication());
        }
        // Each page registers with the session; onDestroy either removes it or, with exit flag 1,
        // makes the session exit.
        AppSession.getInstance().addActivity(this);
        registerTimeoutReceiver();
    }

    protected void registerTimeoutReceiver() {
        // The broadcast action is the common_timeout string resource, the same text the receiver
        // compares against.
        IntentFilter intentFilter = new IntentFilter(getString(R.string.common_timeout));
        timeoutReceiver = new TimeoutReceiver();
        registerReceiver(timeoutReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Teardown unregisters the receiver and closes the shared progress dialog and this page's
        // message dialog before super.onDestroy.
        unregisterReceiver(timeoutReceiver);
        ProgressDialog.closeProgress();
        dismissMessageDialog();
        super.onDestroy();
        // With an exit flag of 1, destroying any page calls exit on the session instead of just
        // removing this page.
        if (AppSession.getInstance().getExitFlag() == 1) {
            AppSession.getInstance().exit();
        } else {
            AppSession.getInstance().removeActivity(this);
        }

    }

    class TimeoutReceiver extends BroadcastReceiver {    
        @Override  
        public void onReceive(Context context, Intent intent) { 
        	// A matching action shows the timeout message and calls exit on the session.
        	if(intent.getAction().equals(getResources().getString(R.string.common_timeout))){
        		showToast(getString(R.string.common_timeout_msg));
        		AppSession.getInstance().exit();
        	}
        }  
	} 
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event and touch event stamps AppConfig.lastActionTime before normal dispatch.
		AppConfig.lastActionTime = System.currentTimeMillis();
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		AppConfig.lastActionTime = System.currentTimeMillis();
		return super.dispatchTouchEvent(ev);
	}
    
    /**
     * 设置toolbar状态
     */
    protected void setupToolbar(
            String titleString,
            int leftIconInt,
            int rightIconInt,
            boolean isLeftNeedClick,
            boolean isRightNeedClick
    ) {
		/* find toolbar views */
        titleText = (TextView) findViewById(R.id.iou_common_toolbar_tv_title);
        // The layout must contain these toolbar ids; they are looked up again each time
        // setupToolbar runs.
        leftLayout = (LinearLayout) findViewById(R.id.iou_common_toolbar_ly_left);
        leftIcon = (ImageView) findViewById(R.id.iou_common_toolbar_im_left);
        rightLayout = (LinearLayout) findViewById(R.id.iou_common_toolbar_ly_right);
        rightIcon = (ImageView) findViewById(R.id.iou_common_toolbar_im_right);

        titleText.setText(titleString);
        // Left icon codes: -1 keeps the layout's icon, 0 uses the gray back icon, and any other
        // value is a drawable id.
        if (-1 != leftIconInt) {
            if (leftIconInt == 0) {
                leftIcon.setImageResource(R.mipmap.osign_ic_back_gray_36);
            } else {
                leftIcon.setImageResource(leftIconInt);
            }
        }
        // For the right icon, -1 keeps the layout's icon, and any other value is passed on as a
        // drawable id.
        if (-1 != rightIconInt) {
            rightIcon.setImageResource(rightIconInt);
        }

        if (isLeftNeedClick) {
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left taps close the page with the finish animation; this replaces any
                    // listener set before this call.
                    closeActivity();
                }
            });
        }
        if (isRightNeedClick) {
            // The cast needs the subclass to implement View.OnClickListener; passing true from a
            // subclass that does not implement it throws ClassCastException.
            rightLayout.setOnClickListener((View.OnClickListener) this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With exit flag 1, Back exits the whole session and the key is consumed; otherwise normal
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppSession.getInstance().getExitFlag() == 1) {
            AppSession.getInstance().exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 打开activity
     */
    public void startPage(Intent intent) {
        startActivity(intent);
        // The start animation is applied right after the activity is started.
        overridePendingTransition(
                R.anim.activity_start_enter,
                R.anim.activity_start_fadeout
        );
    }

    /**
     * 打开activity，带返回结果
     */
    public void startPageForResult(Intent intent, int resultCode) {
        // The resultCode argument is passed to startActivityForResult as its request code.
        startActivityForResult(intent, resultCode);
        overridePendingTransition(
                R.anim.activity_start_enter,
                R.anim.activity_start_fadeout
        );
    }

    /**
     * 关闭activity
     */
    public void closeActivity() {
    	Log.d("long", "closing");
        Log.d("osignSDK", getLocalClassName() + " is finished on BaseAppCompatActivity!");
        // finish comes before overridePendingTransition so that the closing animation applies to
        // this exit.
        finish();
        overridePendingTransition(
                R.anim.activity_finish_enter,
                R.anim.activity_finish_fadeout
        );
    }

    /**
     * 显示提示信息toast
     */
    protected void showToast(String msgString) {
        XToast.makeText(this, msgString, 1500).show();
    }


    // ***************************实现业务逻辑****************************//
    /**
     * 显示网络异常提示信息
     */
    protected void showHttpFailure() {
        showToast(getString(R.string.common_http_fail));
    }
    

    /**
     * 网络请求成功，回复码不为0000状态时
     */
    protected void onRequestError(int requestId, String errorCode,
                                  String errorMsg) {
        // Default error handling shows the server's message; sendRequest has already hidden the
        // progress.
        showToast(errorMsg);
    }
    
    /**
     * 显示回复数据无效提示信息
     */
    protected void showVerifyFailure() {
        showToast(getString(R.string.common_http_verifyFail));
    }

    /**
     * 显示进度框
     *
     * @param msg 基本msg内容
     */
    protected void showProgress(String msg) {
        ProgressDialog.init(this, msg);
    }

    /**
     * 隐藏进度框
     */
    protected void hideProgress() {
        ProgressDialog.closeProgress();
    }


    /**
     * 发送http请求方法
     */
    protected void sendRequest(final String url, final RequestParams params, final int requestId) {
        // Every request is a POST through the session's shared HTTP utility; requestId is only
        // carried through to the callbacks.
        AppSession.getHttpUtils().send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Any response that reaches onSuccess clears the connection-reset resend
                        // flag.
                        resentAfterReset = false;
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // The reply must be an object with HEAD and BODY objects; if either is
                            // missing, the call throws into the catch below.
                            JSONObject headObject = json
                                    .getJSONObject(Constants2.HEAD);
                            JSONObject bodyObject = json
                                    .getJSONObject(Constants2.BODY);

                            // The head and body must pass RequestHelper.verifyResponse before the
                            // response code is read.
                            if (RequestHelper.verifyResponse(headObject, bodyObject)) {
                                // Only response code 0000 counts as success. Any other code closes
                                // the progress and goes to onRequestError with the head's code and
                                // message.
                                if (headObject.getString(
                                        Constants2.RESP_CODE).equals(
                                        "0000")) {

                                    //进行解密
                                    String decodedJsonString = ResponseDecoder.decrypt(bodyObject.getString(
                                            Constants2.ENCRYPTED_DATA
                                    ), Constants2.DECRYPT_KEY);

                                    // The decrypted text must be a JSON object; otherwise the
                                    // constructor throws into the catch.
                                    JSONObject jsonObject = new JSONObject(decodedJsonString);
                                    if (jsonObject == null) {
                                        jsonObject = new JSONObject();
                                    }

                                    // The progress is not hidden on this path; each shown
                                    // onResponse hides it itself.
                                    onResponse(requestId, jsonObject);
                                } else {
                                    hideProgress();
                                    onRequestError(requestId,
                                            headObject.getString(
                                                    Constants2.RESP_CODE),
                                            headObject.getString(
                                                    Constants2.RESP_MSG));
                                }
                            } else {
                                hideProgress();
                                showVerifyFailure();
                            }
                        } catch (Exception e) {
                            // Any parse, decrypt or handler exception hides the progress, is
                            // printed, and shows the verify failure message.
                            hideProgress();
                            e.printStackTrace();
                            showVerifyFailure();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.d("long", "s:" + msg);
                        Log.d("long", "e:" + error.getExceptionCode());
                        // A failure whose message is exactly "java.net.SocketException: Connection
                        // reset" resends the same params once and keeps the progress shown. A
                        // second such failure, or anything else, shows common_http_fail.
                        if (msg.equals("java.net.SocketException: Connection reset") && !resentAfterReset) {
                            resentAfterReset = true;
                            sendRequest(url, params, requestId);
                        } else {
                            // Clearing the flag here lets a later request retry once after its own
                            // connection reset.
                            resentAfterReset = false;
                            error.printStackTrace();
                            hideProgress();
                            showHttpFailure();
                        }
                    }
                }
        );
    }


    // ***************************实现业务逻辑 END****************************//

    // ***************************实现业务逻辑****************************/
    /**
     * 当交易成功接受到服务器通知时
     */
    protected void onResponse(int requestId, JSONObject json) {
    }

    /**
     * 显示提示信息对话框
     *
     * @param requestId       标识码
     * @param title           顶部字符串
     * @param content         内容
     * @param dialogConfirm   确认按钮
     * @param dialogCancel    取消按钮
     */
    protected void showMessageDialog(final int requestId,
                                     String title, String content, String dialogConfirm, String dialogCancel) {
        // Only one message dialog is kept, so any earlier one is dismissed and dropped first.
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        dialogShowing = true;
        messageDialog = new Dialog(this, R.style.loading_dialog);
        // The dialog is not cancelable, so Back and outside taps do not close it; only the button
        // hooks do.
        messageDialog.setCancelable(false);
        messageDialog.show();
        // Views are looked up on the dialog after show and setContentView, so the text setters
        // below can find them.
        messageDialog.setContentView(LayoutInflater.from(this).inflate(
                R.layout.osign_ui_dialog_showmsg, null));

        // A null text or AppConfig.NULL_REPLACE_STR leaves that view's layout text in place.
        if (title != null && !title.equals(AppConfig.NULL_REPLACE_STR)) {
            ((TextView) messageDialog.findViewById(R.id.dialog_showmsg_tv_title))
                    .setText(title);
        }
        if (content != null && !content.equals(AppConfig.NULL_REPLACE_STR)) {
            ((TextView) messageDialog.findViewById(R.id.dialog_showmsg_tv_content))
                    .setText(content);
        }
        if (dialogConfirm != null && !dialogConfirm.equals(AppConfig.NULL_REPLACE_STR)) {
            ((TextView) messageDialog.findViewById(R.id.dialog_showmsg_tv_confirm))
                    .setText(dialogConfirm);
            // The cancel text is checked only when confirm text is given; without confirm text,
            // both buttons keep their layout text and the cancel button stays visible.
            if (dialogCancel != null && !dialogCancel.equals(AppConfig.NULL_REPLACE_STR)) {
                ((TextView) messageDialog.findViewById(R.id.dialog_showmsg_tv_cancle))
                        .setText(dialogCancel);
            } else {
                // Without cancel text, the cancel button is hidden and confirm takes the
                // bottom-rounded background, which gives a one-button dialog.
                messageDialog.findViewById(R.id.dialog_showmsg_tv_cancle).setVisibility(View.GONE);
                messageDialog.findViewById(R.id.dialog_showmsg_tv_confirm).setBackgroundResource(
                        R.drawable
                                .shape_r5_skyblue_bottom);
            }
        }

        // Both buttons pass the requestId given here, so a subclass can tell which dialog was
        // answered.
        messageDialog.findViewById(R.id.dialog_showmsg_tv_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The default confirm hook does nothing, so an override has to dismiss the
                        // dialog itself.
                        onDialogConfirm(requestId);
                    }
                });
        messageDialog.findViewById(R.id.dialog_showmsg_tv_cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The default cancel hook dismisses the dialog.
                        onDialogCancel(requestId);
                    }
                });
    }

    /**
     * 当对话框确认按钮点击时
     */
    protected void onDialogConfirm(int requestId) {

    }

    /**
     * 当对话框取消按钮点击时
     */
    protected void onDialogCancel(int requestId) {
        dismissMessageDialog();
    }

    /**
     * 关闭对话框
     */
    protected void dismissMessageDialog() {
        // The dialog reference is kept after dismiss; showMessageDialog dismisses and clears it
        // before building the next one.
        dialogShowing = false;
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    // ***************************实现业务逻辑 END**************************/

}
