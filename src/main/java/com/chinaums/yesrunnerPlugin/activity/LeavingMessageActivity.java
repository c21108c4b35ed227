/*
 * Edits a short note. The text watcher caps the length and updates the counter, initView seeds the
 * field from the Intent, and the 完成 button hands the trimmed text back to the caller.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;

/**
 * The remark for the courier on the send page: the current text comes in as et_remark; 完成 returns the trimmed text as msg.
 * At most 50 characters; the counter shows how many are left. Back returns nothing.
 */
public class LeavingMessageActivity extends BaseActivity implements View.OnClickListener {
    private static final int MAX_LENGTH = 50;

    private EditText et_content;
    private TextView tv_counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaving_message);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("留言");
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);

        et_content = findViewById(R.id.et_message_leaving);
        tv_counter = findViewById(R.id.tv_counter_leaving);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting here fires afterTextChanged again. That nested pass sees exactly 50
                // characters, deletes nothing and sets the counter, so pasting 60 characters keeps
                // the first 50 and shows 0/50.
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                }
                tv_counter.setText((MAX_LENGTH - s.length()) + "/" + MAX_LENGTH);
            }
        });
        String text = getIntent().getStringExtra("et_remark");
        if (!TextUtils.isEmpty(text)) {
            // setText runs the watcher, which truncates a long remark and sets the counter. Only
            // the empty case therefore needs the explicit 50/50 below.
            et_content.setText(text);
            // The length is read after truncation, so the cursor index always lies within the
            // field's text.
            et_content.setSelection(et_content.getText().length());
        } else {
            tv_counter.setText(MAX_LENGTH + "/" + MAX_LENGTH);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // No result is set, so the caller gets RESULT_CANCELED with no data.
            finish();
        } else if (id == R.id.tv_right) {
            Intent intent = new Intent();
            // Surrounding spaces are dropped, so "  hi " comes back as "hi". An empty field still
            // returns RESULT_OK with an empty string.
            intent.putExtra("msg", et_content.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
