package com.chinaums.jnsmartcity.activity.mine;

import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static org.junit.Assert.assertTrue;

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

import backend.StandInServer;

/** J35 share the app from the Mine tab: the page shows the QR code of the user's download address. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void downloadQrOfTheUsersAddress() throws Exception {
        Ui.reset();
        StandInServer server = SignedIn.server();
        try (ActivityController<MainActivity> main = MineTab.open()) {
            SignedIn.as("13850000501");
            ShareDownLoadActivity share = start(ShareDownLoadActivity.class, MineTab.tapItem(main.get(), "分享下载"));
            ImageView code = share.findViewById(R.id.iv_code);
            until(() -> code.getDrawable() instanceof BitmapDrawable);
            String url = ExpressHost.decode(((BitmapDrawable) code.getDrawable()).getBitmap());
            assertTrue(url, url.startsWith(server.address() + "/bcsres/apk/jnsmk-latest.apk?inviteCode=JN"));
        }
    }
}
