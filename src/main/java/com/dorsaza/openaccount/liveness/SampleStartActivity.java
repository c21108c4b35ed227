/*
 * Entry screen for liveness detection. Its layout and start button are looked up by resource name
 * at runtime, and a toolbar with a left-side back area is set up. A single onClick handles both
 * views: the toolbar area finishes the screen with the finish animation, and any other view opens
 * SampleLivenessActivity with the start animation when canStartLiveness allows it.
 */
package com.dorsaza.openaccount.liveness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;

public class SampleStartActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SampleStartActivity";

    private static final int REQUEST_CODE_FIRST = 101;
    private static final int REQUEST_CODE_SECOND = 102;
    private static final int REQUEST_CODE_THIRD = 103;

    private Button startButton;
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier resolves the layout by name and returns 0 when no such resource exists.
        // setContentView then has no valid layout to inflate.
        setContentView(getResources().getIdentifier(
                "osign_activity_sample_start", "layout", getPackageName()));

        startButton = (Button) findViewById(
                getResources().getIdentifier("oliveappStartLivenessButton", "id", getPackageName()));
        startButton.setOnClickListener(this);

        // 标题栏
        setupToolbar(getString(R.string.activity_sampleStart), 0,
                -1, true, false);
        findViewById(R.id.iou_common_toolbar_ly_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int enter_anim;
        int exit_anim;
        // Only the start button and the toolbar's left area are registered with this listener. Any
        // view other than the toolbar area is therefore treated as the start button.
        if (view.getId() == R.id.iou_common_toolbar_ly_left) {
            finish();
            enter_anim = R.anim.activity_finish_enter;
            exit_anim = R.anim.activity_finish_fadeout;
        } else {
            if (!canStartLiveness()) {
                return;
            }
            startActivity(new Intent(SampleStartActivity.this, SampleLivenessActivity.class));
            enter_anim = R.anim.activity_start_enter;
            exit_anim = R.anim.activity_start_fadeout;
        }
        // overridePendingTransition has to follow the finish() or startActivity() call it
        // animates. Both branches pick their animation pair before this single call.
        overridePendingTransition(enter_anim, exit_anim);
    }

    // 判断能否启动activity
    private boolean canStartLiveness() {
        // Returns true, so the guard in onClick never returns early.
        return true;
    }

}
