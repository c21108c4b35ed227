/*
 * Asks for the SMS code on the bank-card path, stores it in AppSession's sign info, and opens the
 * PDF viewer on the agreement URL that the register page saved. No request is sent here; the
 * bank-card request of the sign-name page reads the stored code later. The description text shows
 * the last four characters of the card number held in sign info.
 */
package com.dorsaza.openaccount.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.openaccount.Base.AppSession;
import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.common.constant.AppConfig;
import com.dorsaza.openaccount.common.util.InputWatcher;

public class OSignSmsVerifyActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Button nextButton;
    /*------------------------inputPad----------------------------------*/
    private EditText codeEdit;
    private ImageView codeDeleteView;
    private View codeLayout;
    /*------------------------------ic---------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osign_activity_smsverify);

        initUi();
    }

    private void initUi() {
        // The title is the same as on the register page, with the default back icon on the left
        // and no right icon or right click.
        setupToolbar(
                getString(R.string.activity_register),
                0,
                -1,
                true,
                false
        );
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        /*----------------------------inputPad----------------------------------*/
        codeEdit = (EditText) findViewById(R.id.osign_smsverify_ipedt_smsverify);
        codeDeleteView = (ImageView) findViewById(R.id.osign_smsverify_iv_smsDelete);
        codeLayout = findViewById(R.id.osign_smsverify_ly_smsverify);

        nextButton = (Button) findViewById(R.id.osign_smsverify_btn_next);

        /*------------------------------ic---------------------------------*/
        InputWatcher.bindDeleteButton(codeEdit, codeDeleteView);
        // The description below takes the last four characters of the card number, so a card
        // ending in 4321 shows 4321. It needs at least four characters, which the register page's
        // 16-character minimum provides.
        InputWatcher.bindFocusLayout(this, codeEdit, codeLayout);

        ((TextView)findViewById(R.id.osign_smsverify_tv_desc)).setText(
                getString(
                        R.string.smsVerify_desc,
                        AppSession.getInstance().getSignInfo().getCardNo().substring(AppSession.getInstance().getSignInfo().getCardNo().length() - 4)
                )
        );
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iou_common_toolbar_ly_left) {
            finish();
        } else if (view.getId() == R.id.osign_smsverify_btn_next) {
            // Any non-empty code is accepted, with no length or digit check; an empty field only
            // shows smsVerify_null.
            if (!codeEdit.getText().toString().equals("")) {
                AppSession.getInstance().getSignInfo().setVerifyCode(codeEdit.getText().toString());
                Intent intent = new Intent(OSignSmsVerifyActivity.this, OSignPdfViewerActivity.class);
                intent.putExtra("filename", "agreement.pdf");
                intent.putExtra(AppConfig.EXTRA_URL, AppSession.getInstance().getAgreementInfo().getAgreementUrl());
                // This page is not finished, so it stays on the back stack beneath the viewer.
                startPage(intent);
            } else {
                showToast(getString(R.string.smsVerify_null));
            }
        }
    }
}
