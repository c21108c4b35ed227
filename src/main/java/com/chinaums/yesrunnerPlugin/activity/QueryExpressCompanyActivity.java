/*
 * Keeps the full company list from the server in allList and the filtered view in showList, which
 * the adapter displays. filter rebuilds showList from allList on every keystroke and again after
 * the list arrives. A static reference to the live page lets the static callPhone start the
 * dialer.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.QueryExpressCompanyAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.ExpressCompanyBean;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick the express company of a waybill. The companies come from the server (BO05,
 * {"messageCode":"00","logisticsList":[ExpressCompanyBean...]}); typing filters them by name or
 * short name. A tap returns the company as "data" with RESULT_OK; the phone icon of a row dials it.
 */
public class QueryExpressCompanyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** The page on screen, for callPhone. */
    private static QueryExpressCompanyActivity current;

    /**
     * allList holds the server's latest list. showList is the adapter's own list, so it must be
     * changed in place and followed by notifyDataSetChanged; list positions index it.
     */
    private final List<ExpressCompanyBean> allList = new ArrayList<>();
    private final List<ExpressCompanyBean> showList = new ArrayList<>();
    private QueryExpressCompanyAdapter adapter;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_express_company);
        current = this;
        initView();
        getCompanies();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older page doesn't wipe a newer
        // page's reference.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("选择快递公司");
        et_search = findViewById(R.id.et_search_company);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        ListView lv_company = findViewById(R.id.lv_express_company);
        adapter = new QueryExpressCompanyAdapter(this, showList);
        lv_company.setAdapter(adapter);
        lv_company.setOnItemClickListener(this);
    }

    private void filter(String key) {
        showList.clear();
        for (ExpressCompanyBean bean : allList) {
            // An empty key keeps every company. Names match case-sensitively, while short names
            // are compared in upper case, so the key ab matches the short name AB. A null name or
            // short name simply doesn't match.
            if (TextUtils.isEmpty(key)
                    || (bean.getLogisticsName() != null && bean.getLogisticsName().contains(key))
                    || (bean.getLogisticsShortName() != null && bean.getLogisticsShortName().toUpperCase().contains(key.toUpperCase()))) {
                showList.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void getCompanies() {
        // Both callbacks dismiss the progress dialog first, whatever the outcome.
        showProgress();
        // The body is a string with the customer id in quotes after an unquoted key.
        String param = "{senderAccount:\"" + Constants.customerId + "\"}";
        OKHttp.httpPost(mActivity, "BO05", param, new ResponseListener() {
            @Override
            public void onResponses(String response) {
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only messageCode 00 replaces the list; any other code shows the server's
                    // message. A missing field or an unparsable body throws JSONException, which
                    // is only printed and leaves the list as it was.
                    if ("00".equals(jsonObject.getString("messageCode"))) {
                        allList.clear();
                        allList.addAll(GsonUtils.gsonToList(jsonObject.getString("logisticsList"), ExpressCompanyBean.class));
                        // Reapplies the current search text, so a key typed during the request
                        // still filters the new list.
                        filter(et_search.getText().toString().trim());
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                showToast(error);
            }
        });
    }

    /** Opens the dialer with the company's phone number. */
    public static void callPhone(String tel) {
        // Does nothing when no page is alive. An empty number shows a toast instead of opening the
        // dialer.
        if (current == null) {
            return;
        }
        if (TextUtils.isEmpty(tel)) {
            current.showToast("电话号码无效");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        current.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes showList, the filtered list the user sees, not allList.
        intent.putExtra("data", showList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
