/*
 * Stand-in for the POS box's own screens (part of the box stand-in, see BoxDeviceStandIn): "swipe" reads the
 * card number typed in its field as the card swiped and answers its track-2 data; "voucher" shows a paid
 * order's electronic sales slip, or refuses one it has none for. Each closes with the result the box's screens give.
 */
package com.dorsaza.opensdk.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsaza.opensdk.load.process.PageElectricVoucherProcessor;

public class BoxStandInActivity extends Activity {

    public static final String EXTRA_MODE = "mode";
    public static final String MODE_SWIPE = "swipe";
    public static final String MODE_VOUCHER = "voucher";

    private TextView message;
    private EditText cardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        root.addView(message);
        Button ok = new Button(this);
        if (MODE_SWIPE.equals(getIntent().getStringExtra(EXTRA_MODE))) {
            message.setText("请刷卡");
            cardNumber = new EditText(this);
            cardNumber.setHint("卡号");
            root.addView(cardNumber);
            ok.setText("刷卡");
            ok.setOnClickListener(v -> swipe());
        } else if (getIntent().getStringExtra("refused") != null) {
            message.setText("签购单\n" + getIntent().getStringExtra("refused"));
            ok.setText("确定");
            ok.setOnClickListener(v -> {
                setResult(PageElectricVoucherProcessor.RESULT_FAIL);
                finish();
            });
        } else {
            Intent in = getIntent();
            String title = in.getStringExtra("title");
            message.setText((in.getBooleanExtra("reprint", false) ? "签购单（重打印）" : "签购单")
                    + (title == null ? "" : "\n" + title) + "\n订单号：" + in.getStringExtra("orderId")
                    + (in.getStringExtra("amount") == null ? "" : "\n金额：" + in.getStringExtra("amount") + " 分")
                    + (in.getStringExtra("time") == null ? "" : "\n时间：" + in.getStringExtra("time"))
                    + (in.getStringExtra("card") == null ? "" : "\n卡号：" + in.getStringExtra("card")));
            ok.setText("确定");
            ok.setOnClickListener(v -> {
                setResult(RESULT_OK);
                finish();
            });
        }
        root.addView(ok);
        setContentView(root);
    }

    private void swipe() {
        String card = cardNumber.getText().toString().trim();
        if (!card.matches("\\d{12,19}")) {
            message.setText("读卡失败，请重新刷卡");
            return;
        }
        Intent data = new Intent().putExtra("cardNumber", card)
                .putExtra("track2", card + "=2512" + "1010000000")
                .putExtra("trackKsn", "FFFF0000000000000001")
                .putExtra("track2DataKsn", "FFFF0000000000000002")
                .putExtra("boxSid", BoxDeviceStandIn.BOX_ID);
        setResult(RESULT_OK, data);
        finish();
    }
}
