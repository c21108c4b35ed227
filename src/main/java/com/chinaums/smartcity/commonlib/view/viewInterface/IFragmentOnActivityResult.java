/*
 * Single callback carrying the request code, result code and Intent of an activity result.
 */
package com.chinaums.smartcity.commonlib.view.viewInterface;

import android.content.Intent;

/**
 * 宿主Activity将onActivityResult转发给Fragment的接口
 */
public interface IFragmentOnActivityResult {

    void onActivityResultRecall(int requestCode, int resultCode, Intent data);
}
