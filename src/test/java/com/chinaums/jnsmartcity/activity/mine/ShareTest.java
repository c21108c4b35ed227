/*
 * Opens the Mine tab and follows its 分享下载 item to the share page, once for each of two signed-in
 * users. Each time it decodes the QR bitmap back to a URL and reads the invite code. It then taps
 * 复制 and checks the toast and the clipboard. The launcher stays open across both users, so the
 * second pass proves the page follows the current sign-in.
 */
package com.chinaums.jnsmartcity.activity.mine;

import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.yesrunnerPlugin.ExpressHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/**
 * Share the app from the Mine tab: the page shows the QR code of the user's download address and the
 * user's invite code, which 复制 copies.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void downloadQrAndInviteCodeOfEachUser() throws Exception {
        Ui.reset();
        StandInServer server = SignedIn.server();
        // The launcher is opened once before the loop, and try-with-resources closes its
        // controller after both users are checked.
        try (ActivityController<MainActivity> main = MineTab.open()) {
            for (String phone : new String[]{"13850000501", "13850000502"}) {
                // The expected invite code is "JN" followed by the user number of the account just
                // signed in, so each pass expects a different code.
                String invite = "JN" + SignedIn.as(phone).getUserNo();
                // tapItem finds the list row by its text and returns the Intent it started; start
                // then builds the share page from that Intent.
                ShareDownLoadActivity share = start(ShareDownLoadActivity.class, MineTab.tapItem(main.get(), "分享下载"));
                ImageView code = share.findViewById(R.id.iv_code);
                // The QR image is set later than the page's setup, so the test polls until the
                // ImageView holds a bitmap before reading it.
                until(() -> code.getDrawable() instanceof BitmapDrawable);
                String url = ExpressHost.decode(((BitmapDrawable) code.getDrawable()).getBitmap());
                // The code must carry the test server's address, the fixed apk path and this
                // user's invite code as its query.
                assertEquals(server.address() + "/bcsres/apk/jnsmk-latest.apk?inviteCode=" + invite, url);
                assertEquals(invite, Ui.text(share, R.id.tv_share_code));
                // Clears earlier toasts, so the check below can only match the toast from this
                // pass's copy tap.
                ShadowToast.reset();
                Ui.tap(share, R.id.tv_share_copy);
                Ui.toast("复制成功");
                ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
                assertEquals(invite, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            }
        }
    }
}
