/*
 * Lets the user pick or type a goods type and returns it to the caller. Six preset types fill a
 * grid; tapping one marks it in the adapter and copies it into the edit field. The field's watcher
 * keeps the cursor at the end and updates an "n/8" counter of characters left. A type passed in
 * the "type" extra pre-fills the field and, when it equals a preset, pre-selects it. "完成" returns
 * the trimmed text as "type" with RESULT_OK, while the back icon just finishes.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.GoodsTypeAdapter;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品类型
 */
public class GoodsTypeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private EditText tv_content;
    private GridView gridView;
    private List<String> listType;
    private GoodsTypeAdapter adapter;
    private TextView tv_counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googs_type);
        initView();
    }

    private void initView(){

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("物品类型");
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        tv_right.setTextColor(getResources().getColor(R.color.light_blue));
        tv_right.setOnClickListener(this);

        tv_content = findViewById(R.id.tv_content_goods_type);
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the field focuses it, shows the cursor and moves the cursor to the end
                // of the current text.
                tv_content.requestFocus();

                tv_content.setCursorVisible(true);

                //通过setSelection() 方法将光标放在最后面
                tv_content.setSelection(tv_content.getText().toString().length());

            }
        });

        String type = getIntent().getStringExtra("type");

        tv_content.addTextChangedListener(new textWatcher());

        tv_counter = findViewById(R.id.tv_counter_goods_type);
        gridView = findViewById(R.id.gridView_type);
        gridView.setOnItemClickListener(this);

        listType = new ArrayList<>();
        listType.add("文件");
        listType.add("电子产品");
        listType.add("服装");
        listType.add("日用品");
        listType.add("食品");
        listType.add("礼品");

        adapter = new GoodsTypeAdapter(context,listType);

        gridView.setAdapter(adapter);

        // The counter shows 8 minus the length. For example, "服装" gives "6/8". Without a passed
        // type, the counter keeps its layout text.
        if (type!=null&&!type.equals("")){
            tv_content.setText(type);

            int length = type.length();
            int i = 8 - length;
            tv_counter.setText(i + "/8");
        }

        // Only an exact match with a preset selects a grid cell; a null or custom type leaves
        // every cell unselected.
        for (int i=0;i<listType.size();i++){
            if (listType.get(i).equals(type)){
                adapter.isChecked(i);
                break;
            }
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // The result is trimmed and may be empty; the caller gets it under "type" either
                // way.
                String s = tv_content.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("type",s);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.isChecked(position);
        // Setting the text also fires the watcher, so picking a preset updates the counter as
        // well.
        tv_content.setText(listType.get(position));
    }

    private class textWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            printE("onTextChanged ========="+s.toString());

            if (s instanceof Spannable) {
                Spannable spanText = (Spannable) s;
                // Each edit moves the selection to the end of the text, so input keeps landing
                // after what is already there.
                Selection.setSelection(spanText, s.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            printE("afterTextChanged ========="+s.toString());

            String name = s.toString();
            // An empty field leaves the counter as it was. For example, deleting the only
            // character of "A" leaves "7/8" showing.
            if (!TextUtils.isEmpty(name)){
                int length = name.length();
                int i = 8 - length;
                tv_counter.setText(i + "/8");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On touch-down, if BasicsTools judges the touch to be away from the focused input and
        // hiding the keyboard succeeds, the event is consumed and goes no further.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus(); // 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (BasicsTools.isShouldHideInput(v,ev)) {
                //隐藏输入法
                if (BasicsTools.hideInputMethod(this,v))
                    return true; //收起键盘事件结束
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
