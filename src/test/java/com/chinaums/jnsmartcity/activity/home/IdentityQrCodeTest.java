/*
 * Checks the identity code for two users from one server, where only the second is given a real
 * name through MineArea.realName. The same Mine tab serves both checks. Before each tap,
 * SignedIn.as switches the current user, and the activity is started from the intent that the tap
 * produced. For the verified user, the bitmap drawn in the ImageView is decoded with
 * ExpressHost.decode and compared with the ID number, which proves the content and not just that
 * an image appeared.
 */
package com.chinaums.jnsmartcity.activity.home;

import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.jnsmartcity.activity.mine.MineTab;
import com.chinaums.yesrunnerPlugin.ExpressHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.MineArea;
import backend.StandInServer;

/**
 * The identity QR code from the Mine tab: without a real name there is no code (retry shown);
 * a verified user's code holds the ID number.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityQrCodeTest {

    @Test
    public void codeOfTheIdNumberOnlyWithRealName() throws Exception {
        Ui.reset();
        StandInServer server = SignedIn.server();
        MineArea.realName(server.user("13850000702"), "李四", "370811198512120016");
        // try-with-resources closes the main screen's controller after both users are checked.
        try (ActivityController<MainActivity> main = MineTab.open()) {
            SignedIn.as("13850000701");
            IdentityQrCodeActivity none = start(IdentityQrCodeActivity.class, MineTab.tapItem(main.get(), "身份二维码"));
            // A visible retry button is the failure state. until polls for it because the code
            // request finishes asynchronously.
            until(() -> none.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
            assertEquals("生成二维码失败", ShadowToast.getTextOfLatestToast());
            // The check is on the drawable's type and not on null, so any non-bitmap placeholder
            // passes it.
            assertFalse(((ImageView) none.findViewById(R.id.iv_identity_qr_code)).getDrawable() instanceof BitmapDrawable);

            SignedIn.as("13850000702");
            IdentityQrCodeActivity code = start(IdentityQrCodeActivity.class, MineTab.tapItem(main.get(), "身份二维码"));
            ImageView image = code.findViewById(R.id.iv_identity_qr_code);
            // The test waits for the drawable to become a BitmapDrawable, because the image is set
            // only after the code is built.
            until(() -> image.getDrawable() instanceof BitmapDrawable);
            assertEquals(View.VISIBLE, code.findViewById(R.id.tv_identity_qr_code_use_hint).getVisibility());
            assertEquals(View.GONE, code.findViewById(R.id.btn_retry).getVisibility());
            assertEquals("370811198512120016", ExpressHost.decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
        }
    }
}
