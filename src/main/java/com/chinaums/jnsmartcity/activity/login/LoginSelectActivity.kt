/*
 * Starts login through LoginHelper and then finishes at once, so this screen never stays on the
 * back stack.
 */
package com.chinaums.jnsmartcity.activity.login

import android.os.Bundle
import com.chinaums.jnsmartcity.R
import com.chinaums.jnsmartcity.activity.base.BaseActivity
import com.chinaums.jnsmartcity.manager.LoginHelper

class LoginSelectActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_select)
        LoginHelper.login(this)
        // finish() is called right after login starts, without waiting for any result.
        finish()
    }
}
