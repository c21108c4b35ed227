/*
 * Collects a person's name and ID card number, checks the launch extras, and runs a server
 * validation before opening FaceGuideActivity for request code 100, whose OK result is passed back
 * to the caller. The launch extras choose the mode: identifyType "0" lets the user type both
 * fields, "1" and "2" lock fields that the extras prefill, and "2" also skips the server
 * validation. Any rejected launch or fatal network reply is ended by a FinishTask posted on
 * mHandler, which returns respCode, respInfo and queryId in an OK result. If validation times out,
 * queryStatus asks the server about the same queryId and offers a retry dialog. The waiting flag
 * is shared by onCreate, onClick, onBackPressed and FinishTask, and it gates all input.
 */
package com.chinaums.face.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.action.QueryAction;
import com.chinaums.face.sdk.action.ValidateAction;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.BaseDialogCallBack;
import com.chinaums.face.sdk.util.DialogUtil;
import com.chinaums.face.sdk.util.IdcardUtils;
import com.chinaums.face.sdk.util.NormalDialogCallBack;
import com.chinaums.opensdk.net.Timeout;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class FaceRecActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText idCardEt;
    private EditText nameEt;
    private LinearLayout nextBtn;
    private ImageView backBtn;
    private ImageView bannerIv;
    /**
     * Bound to the main looper, so a FinishTask posted from a request callback still runs on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Width-to-height ratio of the banner. setupView divides the screen width by it, so a 1080 px
     * wide screen gives a banner 432 px high.
     */
    private float bannerRatio = 2.5f;
    /**
     * Starts true, so onClick and onBackPressed ignore input until onCreate accepts the extras.
     * Only the accepted branches set it to false, and creating any FinishTask sets it back to
     * true.
     */
    private boolean waiting = true;
    /**
     * Set only for identifyType "2" with valid prefilled data. The confirm button then opens the
     * guide screen without a server request.
     */
    private boolean noValidate = false;
    /**
     * Cleared when the fields are prefilled and locked. The text watchers then leave the clear
     * buttons hidden.
     */
    private boolean canEdit = true;

    private String identifyType;
    private String realName;
    private String idCardNo;
    /**
     * Starts with the value from the extras. Each validation request replaces it with a new id,
     * queryStatus sends it, and FinishTask falls back to it.
     */
    private String queryId;
    /**
     * Delay in milliseconds before a FinishTask closes the screen, so that its toast can be read
     * first.
     */
    private static final long WAIT_TIME = 2000;

    private ImageView clearNameBtn;
    private ImageView clearIdBtn;

    private DialogUtil.DialogProgressView loadingDialog = null;// 等待数据加载Dialog

    /**
     * dismiss firstly if show
     * @param msg
     */
    private void showLoadingDialog(String msg){
        dismissLoadingDialog();
        // The new dialog is kept in the field so that dismissLoadingDialog and onDestroy can close
        // it later.
        loadingDialog = new DialogUtil.DialogProgressView(this, msg, false, 1);
        loadingDialog.show();
    }

    /**
     * Dismisses a showing dialog and ignores any exception from the window. The field is always
     * cleared, so a second call does nothing.
     */
    private void dismissLoadingDialog(){
        if(loadingDialog != null){
            try {
                Context context = loadingDialog.context;
                // The dialog is dismissed only when its context is an Activity.
                if (context != null && context instanceof Activity) {
                    if(loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }catch (Exception ex) {

            }
        }

        loadingDialog = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_face_rec);

        // Adds the translucent status bar flag on API 19 and later, where the flag exists.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must run before the extras are handled, because the branches below read, fill, enable
        // and disable idCardEt and nameEt.
        setupView();

        // Missing extras become an empty Bundle, so each value defaults to "" and never to null.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        identifyType = extras.getString("identifyType","");
        realName = extras.getString("realName","");
        idCardNo = extras.getString("idCardNo","");
        queryId = extras.getString("queryId","");

        Toast toast;
        // The checks run in order: no registered app id gives 406, a missing type gives 0009,
        // types "0", "1" and "2" go on, and any other type gives 0009. Each rejection shows a
        // toast, schedules a FinishTask after WAIT_TIME and disables both fields, and waiting
        // stays true.
        if(TextUtils.isEmpty(UmsFaceHandler.sAppId)){
            toast = showToastMessage("未注册",Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask("406", "未注册", toast), WAIT_TIME);
            idCardEt.setEnabled(false);
            nameEt.setEnabled(false);
        }else if(TextUtils.isEmpty(identifyType)){
            toast = showToastMessage("参数缺失",Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask("0009", "参数缺失", toast), WAIT_TIME);
            idCardEt.setEnabled(false);
            nameEt.setEnabled(false);
        }else if("0".equals(identifyType) || "1".equals(identifyType) || "2".equals(identifyType)){
            if("1".equals(identifyType) || "2".equals(identifyType)){
                // Types "1" and "2" need a prefilled name and ID. The ID must be 15 or 18
                // characters long and pass IdcardUtils.validateCard, and the name may have at most
                // 16 characters. A failure returns 0009 for missing values and 0008 otherwise.
                if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCardNo)){
                    toast = showToastMessage("参数缺失",Toast.LENGTH_LONG);
                    mHandler.postDelayed(new FinishTask("0009", "参数缺失", toast), WAIT_TIME);
                    idCardEt.setEnabled(false);
                    nameEt.setEnabled(false);
                }else if(!(idCardNo.length()==15 || idCardNo.length()==18)){
                    toast = showToastMessage("身份证号码长度错误",Toast.LENGTH_LONG);
                    mHandler.postDelayed(new FinishTask("0008", "身份证号码长度错误", toast), WAIT_TIME);
                    idCardEt.setEnabled(false);
                    nameEt.setEnabled(false);
                }else if(realName.length() > 16) {
                    toast = showToastMessage("姓名长度错误",Toast.LENGTH_LONG);
                    mHandler.postDelayed(new FinishTask("0008", "姓名长度错误", toast), WAIT_TIME);
                    idCardEt.setEnabled(false);
                    nameEt.setEnabled(false);
                }else if(IdcardUtils.validateCard(idCardNo)) {
                    // canEdit is cleared before setText, so the watchers triggered by the fill
                    // keep the clear buttons hidden.
                    canEdit = false;
                    idCardEt.setEnabled(false);
                    nameEt.setEnabled(false);
                    if("2".equals(identifyType)) {
                        noValidate = true;
                    }
                    idCardEt.setText(idCardNo);
                    nameEt.setText(realName);
                    waiting = false;
                }else {
                    toast = showToastMessage("身份证号码输入错误",Toast.LENGTH_LONG);
                    mHandler.postDelayed(new FinishTask("0008", "身份证号码输入错误", toast), WAIT_TIME);
                    idCardEt.setEnabled(false);
                    nameEt.setEnabled(false);
                }
            }else{
                // Type "0" needs no prefilled data. The user fills both fields and only the click
                // handler checks them.
                waiting = false;
            }
        }else {
            toast = showToastMessage("参数错误",Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask("0009", "参数错误", toast), WAIT_TIME);
            idCardEt.setEnabled(false);
            nameEt.setEnabled(false);
        }
    }

    private void setupView(){
        idCardEt = (EditText)findViewById(R.id.idCardEt);
        nameEt = (EditText)findViewById(R.id.nameEt);
        nextBtn = (LinearLayout)findViewById(R.id.confirmBtn);
        backBtn = (ImageView) findViewById(R.id.btn_left);
        bannerIv = (ImageView)findViewById(R.id.banner_iv);

        clearNameBtn = (ImageView)findViewById(R.id.clearNameBtn);
        clearIdBtn = (ImageView)findViewById(R.id.clearIdBtn);
        // Both clear buttons start hidden. The watchers below show each one while its field holds
        // text.
        clearIdBtn.setVisibility(View.GONE);
        clearNameBtn.setVisibility(View.GONE);

        nextBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        clearIdBtn.setOnClickListener(this);
        clearNameBtn.setOnClickListener(this);

        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Locked fields never show a clear button.
                if(!canEdit){
                    return;
                }
                if(charSequence.length() > 0){
                    clearNameBtn.setVisibility(View.VISIBLE);
                }else{
                    clearNameBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        idCardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!canEdit){
                    return;
                }
                if(charSequence.length() > 0){
                    clearIdBtn.setVisibility(View.VISIBLE);
                }else{
                    clearIdBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        IDCardTextWatcher.bind(idCardEt, 22);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth  = dm.widthPixels;											// 屏幕宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerIv.getLayoutParams();
        // The banner height follows the screen width, so the banner keeps the same shape on every
        // screen.
        params.height = (int)(screenWidth/bannerRatio);
        bannerIv.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        // While waiting, every click is ignored, including the clear and back buttons.
        if(waiting) return;
        if(view.getId() == R.id.confirmBtn){
            Intent guideintent;
            // In this mode the guide screen gets the values from the extras, not the field text.
            if(noValidate) {
                guideintent = new Intent(FaceRecActivity.this, FaceGuideActivity.class);
                guideintent.putExtra("realName", realName);
                guideintent.putExtra("idCardNo", idCardNo);
                startActivityForResult(guideintent, 100);
                return;
            }

            final String name = nameEt.getText().toString().trim();
            // The name is trimmed, and every space is removed from the ID, so "12 34" is sent as
            // "1234".
            final String cardId = idCardEt.getText().toString().replaceAll(" ", "");
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cardId)) {
                showLoadingDialog(getString(R.string.connect_internet));
                ValidateAction.Request request = new ValidateAction.Request();
                // The id joins the app id, a UUID with its hyphens removed, and a 14-digit
                // timestamp, separated by hyphens. It is stored in the field so that a timed-out
                // request can be looked up later.
                queryId = UmsFaceHandler.sAppId + "-" + UUID.randomUUID().toString().replaceAll("\\-", "")+"-"+simpleDateFormat.format(new Date());
                request.name = name;
                request.queryId = queryId;
                request.certNo = cardId;

                UmsFaceHandler.doServerRequest(this,UmsFaceHandler.sAppId, request, Timeout.NORMAL, ValidateAction.Response.class, new IRequestCallback() {
                    @Override
                    public void onSuccess(Context ctx,BaseResponse response) {

                        // On success the guide screen receives the checked name and ID as they
                        // were sent.
                        dismissLoadingDialog();
                        Intent guide_intent = new Intent(FaceRecActivity.this, FaceGuideActivity.class);
                        guide_intent.putExtra("realName", name);
                        guide_intent.putExtra("idCardNo", cardId);
                        startActivityForResult(guide_intent,100);
                    }

                    @Override
                    public void onError(Context ctx, String respCode, String respMsg, BaseResponse baseResponse) {

                        ValidateAction.Response response1 = (ValidateAction.Response) baseResponse;

                        dismissLoadingDialog();
                        // The server's message is shown in a dialog whose button does nothing, so
                        // the user can edit the fields and try again.
                        DialogUtil.showSingleButtonNoTitleDialog(FaceRecActivity.this, respMsg, "好的", false, new BaseDialogCallBack() {
                            @Override
                            public void onConfirm() {

                            }
                        });
                    }

                    @Override
                    public void onNetError(Context ctx, String respCode, String respMsg, int errorCode) {

                        dismissLoadingDialog();
                        // Blank values are replaced: the code becomes "9999" and the message shows
                        // the error code, so errorCode 500 gives a message that ends in "(500)".
                        if(respCode == null || "".equals(respCode.trim())){
                            respCode = "9999";
                        }
                        if(respMsg == null || "".equals(respMsg.trim())){
                            respMsg = "通讯错误("+errorCode+")";
                        }
                        // HTTP 406 with code "1000" clears the shared app id, so a later launch
                        // fails the registration check in onCreate, and this screen closes with
                        // 406.
                        if(errorCode == 406 && "1000".equals(respCode)){
                            UmsFaceHandler.sAppId = null;
                            Toast toast = showToastMessage(respMsg,Toast.LENGTH_SHORT);
                            mHandler.postDelayed(new FinishTask("406", respMsg, toast), WAIT_TIME);
                        }else{
                            DialogUtil.showSingleButtonNoTitleDialog(FaceRecActivity.this, respMsg, "好的", false, new BaseDialogCallBack() {
                                @Override
                                public void onConfirm() {

                                }
                            });

                        }
                    }

                    @Override
                    public void onTimeout(Context ctx) {
                        // The validation may or may not have reached the server, so its status is
                        // asked for by queryId. The loading dialog from the click is still
                        // showing, so inProgress is false here and no second dialog opens.
                        queryStatus(name,cardId,false);
                    }
                });
            }else{
                // Checked on the device only. No request is sent when either field is empty.
                Toast.makeText(this,"姓名或身份证号不能为空",Toast.LENGTH_SHORT).show();
            }
        }else if(view.getId() == R.id.btn_left){
            onBackPressed();
        }else if(view.getId() == R.id.clearNameBtn){
            nameEt.setText("");
        }else if(view.getId() == R.id.clearIdBtn){
            idCardEt.setText("");
        }
    }

    /**
     * Asks the server about the request stored in queryId and, if it succeeded, continues to the
     * guide screen as a validation success would. inProgress is true only on a user retry, which
     * needs its own loading dialog.
     */
    private void queryStatus(final String name, final String cardId, final boolean inProgress){
        if(inProgress) {
            showLoadingDialog(getString(R.string.connect_internet));
        }
        QueryAction.Request request = new QueryAction.Request();

        request.queryId = queryId;
        request.queryItem = "matchIdCardAndName";

        UmsFaceHandler.doServerRequest(this,UmsFaceHandler.sAppId, request, Timeout.NORMAL, QueryAction.Response.class, new IRequestCallback() {
            @Override
            public void onSuccess(Context ctx,BaseResponse response) {
                dismissLoadingDialog();

                // The name and ID are the values captured when the validation was sent, not the
                // current field text.
                Intent guide_intent = new Intent(FaceRecActivity.this, FaceGuideActivity.class);
                guide_intent.putExtra("realName", name);
                guide_intent.putExtra("idCardNo", cardId);
                startActivityForResult(guide_intent,100);
            }

            @Override
            public void onError(Context ctx, String respCode, String respMsg, BaseResponse baseResponse) {

                QueryAction.Response response1 = (QueryAction.Response) baseResponse;

                dismissLoadingDialog();
                DialogUtil.showSingleButtonNoTitleDialog(FaceRecActivity.this, respMsg, "好的", false, new BaseDialogCallBack() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }

            @Override
            public void onNetError(Context ctx, String respCode, String respMsg, int errorCode) {

                dismissLoadingDialog();
                // The error handling matches the validation callback: blank values get defaults,
                // and 406 with "1000" clears the app id and closes the screen.
                if(respCode == null || "".equals(respCode.trim())){
                    respCode = "9999";
                }
                if(respMsg == null || "".equals(respMsg.trim())){
                    respMsg = "通讯错误("+errorCode+")";
                }
                if(errorCode == 406 && "1000".equals(respCode)){
                    UmsFaceHandler.sAppId = null;
                    Toast toast = showToastMessage(respMsg,Toast.LENGTH_SHORT);
                    mHandler.postDelayed(new FinishTask("406", respMsg, toast), WAIT_TIME);
                }else{
                    DialogUtil.showSingleButtonNoTitleDialog(FaceRecActivity.this, respMsg, "好的", false, new BaseDialogCallBack() {
                        @Override
                        public void onConfirm() {

                        }
                    });

                }
            }

            @Override
            public void onTimeout(Context ctx) {

                // A timeout here asks the user to choose. Retry calls queryStatus again with
                // inProgress set to true, and cancel closes the screen with code 2000.
                dismissLoadingDialog();
                DialogUtil.showDoubleBtnDialog2(FaceRecActivity.this,"","网络通讯超时", getString(R.string.again), getString(R.string.cancel), false, new NormalDialogCallBack() {
                    @Override
                    public void onCancle() {

                        // The task carries the current queryId and no toast, and runs after 1 ms.
                        mHandler.postDelayed(new FinishTask("2000","网络通讯超时", queryId, null) ,1);
                    }

                    @Override
                    public void onConfirm() {

                        queryStatus(name,cardId,true);
                    }
                });
            }
        });
    }

    /**
     * Returns the Toast so that a FinishTask can cancel it. An empty message returns a Toast that
     * was never shown.
     */
    private Toast showToastMessage(String message,int duration) {
        if(!TextUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(this,message,duration);
            toast.show();
            return toast;
        }
        return new Toast(this);
    }

    /**
     * Formats the timestamp part of queryId as 14 digits, from the four-digit year down to
     * seconds.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 is passed on and closes this screen. Any other result
        // leaves the form open.
        if(resultCode == RESULT_OK){
            if(requestCode == 100){
                setResult(RESULT_OK,data);
                finish();
            }
        }
    }

    /**
     * Delayed task that closes the screen with an OK result. The result carries a response code, a
     * message and a query id, and an optional toast is cancelled first.
     */
    private class FinishTask implements Runnable{

        String respCode;
        String respInfo;
        private Toast toast;
        String queryId;

        FinishTask() {
            // Every constructor chains here, so scheduling a task blocks clicks and the back
            // button during its delay.
            waiting = true;
        }

        FinishTask(String respCode, String respInfo, Toast toast) {
            this();
            this.respCode = respCode;
            this.respInfo = respInfo;
            this.toast = toast;
        }

        FinishTask(String respCode, String respInfo, String queryId, Toast toast) {
            this(respCode, respInfo, toast);
            this.queryId = queryId;
        }

        @Override
        public void run() {
            // Cancels the toast so that it does not outlive the screen.
            if(toast != null)toast.cancel();
            Intent intent = new Intent();
            intent.putExtra("respCode",respCode);
            intent.putExtra("respInfo",respInfo);
            // The task's own queryId is used if it is set. Otherwise the activity's field is read
            // when the task runs, not when it was created.
            intent.putExtra("queryId", TextUtils.isEmpty(queryId) ? FaceRecActivity.this.queryId: queryId);
            FaceRecActivity.this.setResult(RESULT_OK,intent);
            FaceRecActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back button does nothing while waiting, so a rejected launch can only end through
        // its FinishTask.
        if(waiting) return;
        super.onBackPressed();
    }
}
