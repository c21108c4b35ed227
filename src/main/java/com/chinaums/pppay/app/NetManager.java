/*
 * Sends typed requests over TCP and turns the replies into response objects. doSend validates the
 * request, then an AsyncTask serializes it to JSON and packs it with a random transaction id. It
 * sends the packed message with the chosen timeout, parses the reply header and stores the
 * returned session, then checks the body against its trailing 8 bytes and decodes it into the
 * response class. Every outcome, a response or an exception, comes back as an Object from the
 * background step and is routed on the main thread to onSuccess, onError or onTimeout. init must
 * run before any send, and the loading dialog is shared by all requests that ask for it.
 */
package com.chinaums.pppay.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;

import com.chinaums.mpos.net.MposLib;
import com.chinaums.pppay.R;
import com.chinaums.pppay.net.MessagePacker;
import com.chinaums.pppay.net.NoSessionException;
import com.chinaums.pppay.net.ResponseListener2;
import com.chinaums.pppay.net.SystemException;
import com.chinaums.pppay.net.TcpTransporter;
import com.chinaums.pppay.net.TimeoutException;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.ByteUtil;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.JsonUtil;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONObject;

public final class NetManager implements ManagerLifecycle {
    /**
     * The number is passed unchanged to TcpTransporter.send.
     */
    public enum TIMEOUT {
        FAST(10000), NORMAL(30000), SLOW(60000), VERY_SLOW(90000);
        private int value;

        TIMEOUT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static NetManager instance;

    /**
     * Requests currently holding the loading dialog. Only onPreExecute and onPostExecute touch it,
     * and AsyncTask runs both on the main thread. The dialog is cancelled only when the last entry
     * is removed, so overlapping requests share one dialog.
     */
    static ArrayList<BaseRequest2> pendingRequests = new ArrayList<BaseRequest2>();

    TcpTransporter transporter;

    /**
     * Lazily created single instance; synchronized so two threads cannot each create one.
     */
    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    public static void sendWithDialog(Context from, BaseRequest2 request, TIMEOUT timeout, Class<? extends BaseResponse> responseClass, ResponseListener2 responseListener) {
        getInstance().doSend(from, request, timeout, responseClass, true, responseListener);
    }

    public static void send(Context from, BaseRequest2 request, TIMEOUT timeout, Class<? extends BaseResponse> responseClass, boolean needShowing, ResponseListener2 responseListener) {
        getInstance().doSend(from, request, timeout, responseClass, needShowing, responseListener);
    }

    private void doSend(final Context from, final BaseRequest2 request, final TIMEOUT timeout, final Class<? extends BaseResponse> responseClass, final boolean needShowing, final ResponseListener2 responseListener) {
        // An invalid request is rejected with a toast before any task starts, so the listener gets
        // no callback at all.
        if (!request.validate()) {
            DialogUtil.showToast(from, R.string.net_request_error);
            return;
        }

        // printable ASCII, as randomAscii, but from a secure source since the keys derive from it
        final String transId = RandomStringUtils.random(16, 32, 127, false, false, null, new SecureRandom());
        // Message ids for the loading dialog. Index 0 is shown at start and while sending, index 2
        // while receiving and index 1 for other progress. Progress updates need all three entries.
        final int[] requestingMsg = request.getRequestingMsg();

        new AsyncTask<Void, TcpTransporter.TransferProgress, Object>() {
            // Runs the whole exchange off the main thread and never throws. Any exception,
            // including a short reply that runs the ByteBuffer out, is returned as the result for
            // onPostExecute to classify.
            private Object doRequest() {
                try {
                    TcpTransporter.ProgressListener onSendingListener = new TcpTransporter.ProgressListener() {
                        @Override
                        public void onProgress(TcpTransporter.TransferProgress transferProgress) {
                            publishProgress(transferProgress);
                        }
                    };
                    // riskInfo is filled just before serializing so that it is part of the JSON
                    // text.
                    request.riskInfo = request.buildRiskInfo(SessionManager2.getRiskInfoSource());
                    String requestString = request.toJsonString();
                    final String functionCode = request.getFunctionCode();
                    if (Common.isBlank(requestString)) {
                        throw new Exception("通讯报文异常");
                    }
                    JSONObject json = JsonUtil.getJsonObject(requestString);
                    // For these three function codes, a nested dataJson object is flattened into
                    // the top level: each key not already present is copied up and dataJson is
                    // removed. Example: {"a":1,"dataJson":{"b":2}} becomes {"a":1,"b":2}. If every
                    // nested key already exists at the top level, nothing is copied and
                    // requestString keeps dataJson.
                    List<String> parentFunction = Arrays.asList("81010012", "81010013", "81010011");
                    if (!Common.isNullOrEmpty(functionCode) && parentFunction.contains(functionCode) && json.has("dataJson")) {
                        String dataJson = json.get("dataJson").toString();
                        JSONObject jsonObj = JsonUtil.getJsonObject(dataJson);
                        Iterator<String> iterator = jsonObj.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            if (!json.has(key)) {
                                json.put(key, jsonObj.get(key));
                                json.remove("dataJson");
                                requestString = json.toString();
                            }
                        }
                    }

                    // Puts back the = and & characters that appear in escaped form in the JSON
                    // text, so they are sent literally.
                    requestString = requestString.replace("\\u003d", "=").replace("\\u0026", "&");

                    // An empty object is sent as a zero-length payload rather than the two bytes
                    // {}.
                    byte[] requestBuffer = (("{}".equals(requestString) ? new byte[0] : requestString.getBytes("UTF-8")));
                    byte[] dataMessage = MessagePacker.pack(requestBuffer, request.getFunctionCode(), transId);
                    // Blocks until the reply arrives; progress reaches the dialog through
                    // publishProgress.
                    byte[] response = transporter.send(dataMessage, timeout.getValue(), onSendingListener);

                    byte[] enCodePassword = null;
                    byte[] decodePassword = null;
                    // Both keys are chosen per exchange: fixed ones from CryptoKeys when
                    // SessionManager2.useLocalKeys() is true, otherwise values from MposLib for
                    // this transId.
                    if (SessionManager2.useLocalKeys()) {
                        enCodePassword = CryptoKeys.getDataKey();
                        decodePassword = CryptoKeys.getMacKey();
                    } else {
                        enCodePassword = MposLib.a(transId);
                        decodePassword = MposLib.b(transId);
                    }

                    // response header: version, customer code, session, error code, message length and message
                    byte[] version = new byte[4];
                    byte[] customerCode = new byte[8];
                    byte[] transportKey = new byte[32];
                    byte[] error = new byte[8];
                    byte[] infoMsgLen = new byte[4];

                    // The fixed header fields take 4 + 8 + 32 + 8 + 4 = 56 bytes before the
                    // message. Each field is read as UTF-8 and trimmed.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(response);
                    byteBuffer.get(version);
                    String tpduStr = new String(version, "UTF-8").trim();

                    byteBuffer.get(customerCode);
                    String customerCodeStr = new String(customerCode, "utf-8").trim();

                    byteBuffer.get(transportKey);
                    String session = new String(transportKey, "utf-8").trim();
                    // The session is stored before the error code is checked, so it is updated
                    // even by replies that end in an error.
                    SessionManager2.setSession(session);

                    byteBuffer.get(error);
                    String errorCode = new String(error, "UTF-8").trim();

                    byteBuffer.get(infoMsgLen);
                    int infoMsgLength = ByteUtil.bytesToInt(infoMsgLen);
                    // The stated length must fit in what remains. A negative or too-large value
                    // becomes BufferUnderflowException, which the listener sees as the generic
                    // empty-response error.
                    if (infoMsgLength < 0 || infoMsgLength > byteBuffer.remaining()) {
                        throw new BufferUnderflowException();
                    }
                    byte[] infoMsg = new byte[infoMsgLength];
                    byteBuffer.get(infoMsg);
                    String errorMsg = new String(infoMsg, "UTF-8").trim();

                    // This one code gets its own exception so that onPostExecute can clear the
                    // session. Every other code except 00000000 becomes a SystemException carrying
                    // the code and message.
                    if (errorCode.equals("11000001")) {
                        throw new NoSessionException(errorMsg);
                    } else if (!errorCode.equals("00000000")) {
                        throw new SystemException(errorCode, errorMsg);
                    } else {
                        byte[] body = ByteUtil.getDataWithLength(byteBuffer);
                        // the MAC covers at most the first 1024 bytes of the body
                        byte[] bodyMaxFull = new byte[1024];
                        byte[] bodyEn = new byte[8];
                        // Example: for a 3000-byte body, only bytes 0 to 1023 go into MposLib.c; a
                        // body of 1024 bytes or fewer goes in whole.
                        if (body.length > 1024) {
                            (ByteBuffer.wrap(body)).get(bodyMaxFull);
                            bodyEn = MposLib.c(bodyMaxFull, decodePassword);
                        } else if (body.length != 0) {
                            bodyEn = MposLib.c(body, decodePassword);
                        }

                        byte[] bodyTalMac = new byte[8];
                        byteBuffer.get(bodyTalMac);
                        // Any single differing byte rejects the whole reply with the
                        // check-response error. An empty body skips MposLib.c, and if it passes
                        // this check it still fails at the empty-data check below.
                        for (int i = 0; i < 8; i++) {
                            if (bodyEn[i] != bodyTalMac[i]) {
                                throw new Exception(AppManager.getContext().getResources().getString(R.string.check_response_error));
                            }
                        }
                        byte[] dataObj = new byte[0];
                        // The whole body, not just the checked prefix, goes through MposLib.b with
                        // enCodePassword. A null or empty result is reported as the trade-password
                        // error.
                        if (body.length > 0) {
                            dataObj = MposLib.b(body, enCodePassword);
                        }

                        if (dataObj == null || dataObj.length == 0) {
                            throw new Exception(AppManager.getString(R.string.trade_password_error));
                        }

                        String decodeMsg = new String(dataObj, "UTF-8").trim();
                        // This is the only path that returns something other than an exception.
                        return BaseResponse.fromJsonString(decodeMsg, responseClass);
                    }
                } catch (Exception e) {
                    Log.d("", "Exception:" + e.getMessage());
                    return e;
                }
            }

            @Override
            protected Object doInBackground(Void... params) {
                return doRequest();
            }

            @Override
            protected void onPostExecute(Object response) {
                try {
                    if (needShowing) {
                        pendingRequests.remove(request);
                        if (pendingRequests.isEmpty()) {
                            DialogUtil.cancelLoading();
                        }
                    }

                    if (response != null) {
                        if (response instanceof BaseResponse) {
                            final BaseResponse baseResponse = (BaseResponse) response;
                            boolean hasError = false;
                            try {
                                hasError = baseResponse.hasError();
                            } catch (Exception e) {
                                responseListener.onError(from, null, e.getLocalizedMessage(), baseResponse);
                                return;
                            }
                            if (hasError) {
                                responseListener.onError(from, baseResponse.getErrorCode(), baseResponse.getErrorMsg(), baseResponse);
                            } else {
                                responseListener.onSuccess(from, baseResponse);
                            }
                        } else if (response instanceof TimeoutException) {
                            responseListener.onTimeout(from);
                        } else if (response instanceof SystemException) {
                            SystemException exception = (SystemException) response;
                            responseListener.onError(from, exception.getErrorCode(), exception.getMessage(), null);
                        } else if (response instanceof NoSessionException) {
                            SessionManager2.clearSession();
                            Common.showSingleButtonsDialog(
                                    from,
                                    from.getResources().getString(
                                            R.string.ppplugin_session_timeout_prompt),
                                    from.getResources().getString(
                                            R.string.confirm), Gravity.CENTER,
                                    30, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AppManager.exit();
                                        }
                                    });
                        } else {
                            responseListener.onError(from, null, AppManager.getString(R.string.empty_response), null);
                        }
                    } else {
                        // A null result is reported as a communication error.
                        String message = from.getResources().getString(R.string.comunication_error);
                        responseListener.onError(from, null, message, null);
                    }
                } catch (Exception e) {
                    // If dispatch throws, including inside the listener, the message is toasted
                    // and onError is called with the empty-response text, so a listener can see
                    // onSuccess followed by onError.
                    DialogUtil.showToast(from, e.getMessage());
                    responseListener.onError(from, null, AppManager.getString(R.string.empty_response), null);
                }
            }

            @Override
            protected void onPreExecute() {
                try {
                    if (needShowing) {
                        DialogUtil.showLoading(from, requestingMsg[0], false);
                        pendingRequests.add(request);
                    }
                } catch (Exception e) {
                    DialogUtil.showToast(from, e.getMessage());
                }
            }

            @Override
            protected void onProgressUpdate(TcpTransporter.TransferProgress... values) {
                TcpTransporter.TransferProgress[] progresses = values;
                if (requestingMsg.length >= 3) {
                    TcpTransporter.TransferProgress progress = progresses[progresses.length - 1];
                    String stat = progress.percent + "%";
                    int msgId;
                    if (progress.direction == TcpTransporter.Direction.SENDING) {
                        msgId = requestingMsg[0];
                    } else if (progress.direction == TcpTransporter.Direction.RECEIVING) {
                        msgId = requestingMsg[2];
                    } else {
                        msgId = requestingMsg[1];
                    }
                    DialogUtil.updateLoading(from, msgId, stat);
                }
            }
        }.execute();
    }


    /**
     * A listener that gets the typed reply in one call: the reply on success or on an error the server
     * answered, null on a timeout or a failed exchange.
     */
    public abstract static class CallBack<T extends BaseResponse> implements ResponseListener2 {
        public abstract void callback(T data);

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Context context, BaseResponse response) {
            callback((T) response);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onError(Context context, String errCode, String errMsg, BaseResponse response) {
            // The cast is unchecked: if the responseClass sent does not match T, the
            // ClassCastException surfaces where the callback uses the value.
            callback((T) response);
        }

        @Override
        public void onTimeout(Context context) {
            callback(null);
        }
    }

    @Override
    public void init(Context context) {
        // The only place transporter is created. A send before init fails inside doRequest and
        // reaches the listener as the empty-response error.
        transporter = new TcpTransporter();
    }

    /**
     * Nothing is torn down; the transporter stays as init created it.
     */
    @Override
    public void release() {
    }


}
