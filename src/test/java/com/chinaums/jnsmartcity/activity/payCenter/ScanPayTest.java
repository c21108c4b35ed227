/*
 * Runs one purchase from the services tab's 扫码付 entry through four pages in turn: the scanner, the
 * amount page, the pay page and the result page. Each page is built from the Intent the previous
 * one started and is closed by try-with-resources before the next page is built. The scanner is
 * fed a camera frame that encodes a merchant code. The amount page refuses an empty amount before
 * accepting 12.50. The pay page is tried with a wrong password and then the right one, and the
 * paid order is looked up on the server and on the result page.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.fragment.HomeTabs;
import com.chinaums.jnsmartcity.fragment.ServiceBizFragment;
import com.chinaums.zxing.CaptureActivity;
import com.chinaums.zxing.ScanCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.CardArea;
import backend.HomeArea;
import backend.StandInServer;

/**
 * 扫码付 on the services tab opens the scanner; the merchant's code gives its order, the amount is
 * entered (empty first: refused), a bound card is chosen and the pay password given (a wrong one is
 * refused by the server), and the result page shows the amount paid and the order number.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPayTest {

    private static final String PHONE = "13820000004";

    @Test
    public void payAMerchantByScanningItsCode() throws Exception {
        StandInServer server = SignedIn.server();
        // The last argument is the pay password; 246810 is used for the successful payment, and
        // 135790 is the wrong one.
        StandInServer.User user = CardArea.certified(server, PHONE, "张三", "370802199001011234", "246810");
        List<Map<String, String>> cards = new ArrayList<>();
        Map<String, String> card = new HashMap<>();
        card.put("cardNo", "6222020000000008888");
        card.put("bankName", "工商银行");
        card.put("bankCode", "0102");
        card.put("cardType", "01");
        card.put("phone", PHONE);
        cards.add(card);
        // The bound card is added to the user's data under "cards", and the pay page later shows
        // it as the bank name plus its last four digits.
        user.extra.put("cards", cards);
        SignedIn.as(PHONE);
        // Camera permission is granted up front, so the scanner can open the camera without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        try (ActivityController<MainActivity> home = HomeTabs.start()) {
            View services = HomeTabs.page(home.get(), ServiceBizFragment.class);
            RecyclerView categories = (RecyclerView) services.findViewById(R.id.rv_my_service);
            // Scrolls the list to its last category, so the 扫码付 item is bound to a view and can be
            // found and tapped.
            categories.scrollToPosition(categories.getAdapter().getItemCount() - 1); // down to 商业服务
            HomeTabs.waitFor(() -> HomeTabs.find(services, "扫码付") != null, 40);
            HomeTabs.tap(services, "扫码付");
            Intent scan = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

            Intent amountPage;
            try (ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup()) {
                CaptureActivity scanner = capture.get();
                // The preview surface is never created here, so surfaceCreated is called directly
                // to start the camera.
                scanner.surfaceCreated(((SurfaceView) scanner.findViewById(com.dorsaza.opensdk.R.id.preview_view)).getHolder());
                Camera camera = ScanCamera.of(scanner);
                Camera.Size size = camera.getParameters().getPreviewSize();
                // The frame is built at the camera's own preview size, so the decoder reads it as
                // a full preview image and finds the merchant code in it.
                shadowOf(camera).invokePreviewCallback(ScanCamera.frame(HomeArea.merchantCode("898370154110001"), size.width, size.height));
                assertTrue(HomeTabs.waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null, 100));
                amountPage = shadowOf(scanner).getNextStartedActivity();
            }
            assertEquals(CScanBInputAmountActivity.class.getName(), amountPage.getComponent().getClassName());

            Intent payPage;
            try (ActivityController<CScanBInputAmountActivity> input = Robolectric.buildActivity(CScanBInputAmountActivity.class, amountPage).setup()) {
                View screen = input.get().getWindow().getDecorView();
                assertNotNull(HomeTabs.find(screen, "商户0001"));
                // The amount field is still empty at this point, so the tap only shows the refusal
                // toast and starts no page.
                HomeTabs.tap(screen, "确定");
                assertEquals("请输入有效金额！", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(input.get()).getNextStartedActivity());
                ((EditText) input.get().findViewById(R.id.edt_amount)).setText("12.50");
                // Waits 1.1 seconds so the second tap on 确定 is not ignored as a double tap.
                Thread.sleep(1100); // past the button's double-tap guard
                HomeTabs.tap(screen, "确定");
                payPage = shadowOf(input.get()).getNextStartedActivity();
            }
            assertEquals(CScanBPayActivity.class.getName(), payPage.getComponent().getClassName());

            Intent resultPage;
            try (ActivityController<CScanBPayActivity> pay = Robolectric.buildActivity(CScanBPayActivity.class, payPage).setup()) {
                View sheet = pay.get().getWindow().getDecorView();
                // The card row reads the bank name, two spaces, then the last four digits, 8888.
                assertTrue("the bound card is offered", HomeTabs.waitFor(() -> HomeTabs.find(sheet, "工商银行  8888") != null, 100));
                payWith(sheet, "135790");
                assertTrue(HomeTabs.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 100));
                // Waits 1.1 seconds before the second confirm tap, to get past the same double-tap
                // guard.
                Thread.sleep(1100);
                payWith(sheet, "246810");
                assertTrue(HomeTabs.waitFor(() -> shadowOf(pay.get()).peekNextStartedActivity() != null, 100));
                resultPage = shadowOf(pay.get()).getNextStartedActivity();
            }
            assertEquals(CScanBPayResultActivity.class.getName(), resultPage.getComponent().getClassName());
            // The result page's Intent carries the transaction number, which is used to look the
            // order up on the server.
            HomeArea.Order order = HomeArea.order(resultPage.getStringExtra("order.txnNo"));
            // The amount is stored in cents as text: 12.50 typed on the amount page becomes
            // "1250".
            assertEquals("1250", order.paidAmount);
            assertEquals(PHONE, order.payerPhone);

            try (ActivityController<CScanBPayResultActivity> result = Robolectric.buildActivity(CScanBPayResultActivity.class, resultPage).setup()) {
                View screen = result.get().getWindow().getDecorView();
                assertNotNull(HomeTabs.find(screen, "¥ 12.50"));
                assertNotNull(HomeTabs.find(screen, order.txnNo));
            }
        }
    }

    /**
     * Taps confirm, then pauses, because the wait's condition is always false and it runs its full
     * length. The first child of the dialog's extra frame is the password field; it is filled, the
     * right-hand button submits, and the method pauses again so the answer can arrive.
     */
    private static void payWith(View sheet, String password) throws Exception {
        sheet.findViewById(R.id.confirm_pay_btn).performClick();
        HomeTabs.waitFor(() -> false, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = (EditText) ((FrameLayout) dialog.findViewById(R.id.base_dialog_extra)).getChildAt(0);
        field.setText(password);
        dialog.findViewById(R.id.base_dialog_right).performClick();
        HomeTabs.waitFor(() -> false, 2);
    }
}
