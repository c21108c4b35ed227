/*
 * Checks waybill printing from the detail page of an order the courier has accepted. Two orders
 * are placed and only the later one is moved on the backend, so after reload row 0 is accepted and
 * row 1 still waits. Printing runs as a chain. It starts with the print entry and a confirm popup,
 * then a scan of a QR picture holding the printer's Bluetooth address, which the page saves under
 * the "BLUETOOTH" preference. Finally a touch on the printing sheet writes to the socket the page
 * keeps in TmpSock. The bytes are read back from the shadow socket's output sink and decoded as
 * GBK.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.MipcaActivityCapture;
import com.chinaums.yesrunnerPlugin.activity.OrderDetailsActivity;
import com.chinaums.yesrunnerPlugin.utils.SharedPreferencesUtil;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * An order the courier has accepted prints its waybill: confirm, the printer's QR code is scanned
 * for its address, and the text the backend composed goes over RFCOMM to the printer in GBK. An
 * order still waiting for the courier has no print entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintWaybillTest {

    @Test
    public void acceptedOrderPrintsOnTheScannedPrinter() throws Exception {
        // Camera for the scanner, plus Bluetooth connect and scan for the printer, are all granted
        // before the flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The shadowed default adapter reports enabled before printing begins.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String phone = ExpressHost.newCustomer();
        ActivityController<MainPluginActivity> homeCtl = ExpressHost.startFromHost(phone);
        String customer = Constants.customerId;
        MainPluginActivity home = homeCtl.get();
        ExpressHost.placeOrder(home, customer, "吕一", "施二", false);
        String accepted = ExpressHost.placeOrder(home, customer, "吕一", "张三", false);
        // Only the later order is moved to state 1, shown as accepted after reload; the earlier
        // one stays waiting.
        ExpressHost.courier(accepted, 1);
        ListView list = ReflectionHelpers.getField(home, "recyclerView1");
        ExpressHost.reload(homeCtl, () -> list.getAdapter().getCount() == 2
                && ExpressHost.texts(list.getAdapter().getView(0, null, list)).contains("已接单"));

        // waiting for the courier: nothing to print
        assertEquals(View.GONE, open(home, list, 1).findViewById(R.id.ll_print_order).getVisibility());

        OrderDetailsActivity page = open(home, list, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_print_order).getVisibility());
        page.findViewById(R.id.ll_print_order).performClick();
        // As in OrderManageTest, txt_no in this popup is the button that goes ahead.
        popup().findViewById(R.id.txt_no).performClick();
        Intent[] scan = new Intent[1];
        // Other intents may be queued before the scanner, so each poll pops one and keeps only the
        // one for the capture activity.
        waitFor(() -> {
            Intent i = shadowOf(page).getNextStartedActivity();
            if (i != null && MipcaActivityCapture.class.getName().equals(i.getComponent().getClassName())) {
                scan[0] = i;
            }
            return scan[0] != null;
        });
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan[0]).setup().get();
        // The picture fed to the scanner carries the address 00:11:22:AA:BB:CC, which the next
        // assert finds saved.
        ExpressHost.scan(scanner, ExpressHost.qrPicture("00:11:22:AA:BB:CC"));
        shadowOf(page).receiveResult(scan[0], shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("00:11:22:AA:BB:CC", SharedPreferencesUtil.getInstance().getString("BLUETOOTH"));

        // a tap on the "printing" sheet sends the text
        View sheet = popup();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10), with equal down and event times, starts printing; no
        // ACTION_UP is sent.
        sheet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        BluetoothSocket socket = ReflectionHelpers.getField(page, "TmpSock");
        // The sink holds the bytes the page wrote to the socket's output stream.
        InputStream printed = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[printed.available()];
        // The buffer is sized by available(), and the assert checks that one read returned all of
        // it.
        assertEquals(bytes.length, printed.read(bytes));
        // Lines end in CRLF. Only the start, the recipient line and the end are compared, so the
        // lines between them are not pinned down.
        String text = new String(bytes, "GBK");
        String waybill = ExpressHost.backend().waybillNo(accepted);
        assertTrue(text, text.startsWith("中通快递 运单号:" + waybill + "\r\n寄件人:吕一 " + phone + "\r\n"));
        assertTrue(text, text.contains("收件人:张三 13870009999\r\n") && text.endsWith("订单号:" + accepted + "\r\n"));
    }

    /**
     * Builds a fresh detail page for the given row; for row 1 it is used only to check that the
     * print entry is hidden.
     */
    private static OrderDetailsActivity open(MainPluginActivity home, ListView list, int row) {
        list.performItemClick(null, row, row);
        return Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static View popup() {
        // Returns the last popup shown anywhere in the app, so it must be called right after the
        // click that opens the popup.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }
}
