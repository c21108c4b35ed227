/*
 * Drives the plugin's address screens in one scenario against the server ExpressHost provides. Two
 * addresses are added through the form, one of them after refused and failed submits. The list is
 * then searched, pinned, edited, pruned by a delete, and the first card's QR code is read and
 * reset. Each started activity is built by hand from the intent its parent started, and results go
 * back with receiveResult. Asynchronous server work is awaited with waitFor. Helpers open the
 * form, fill it, pick a region through the wheel's listener, save, and read rows and QR codes.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.activity.AddToAddressActivity;
import com.chinaums.yesrunnerPlugin.activity.AddressActivity;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.widget.LoopView;
import com.chinaums.yesrunnerPlugin.widget.OnItemSelectedListener;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home's address book: two addresses typed with the region picked from the CSV (a missing
 * name and a missing region refused, locating without a fix, a link pasted, a submit without the
 * server sent again), searched, the second pinned on top, edited and the first deleted; the card's
 * QR code holds the address's sid and token, and a reset gives a new token.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Test
    public void addressesAreAddedSearchedPinnedEditedDeletedAndShared() throws Exception {
        String phone = ExpressHost.newCustomer();
        MainPluginActivity home = ExpressHost.startFromHost(phone).get();
        String customer = Constants.customerId;
        home.findViewById(R.id.ll_address_top_btn).performClick();
        // The address book is built from the intent the home screen started.
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) book.findViewById(R.id.listView_logistics);

        AddToAddressActivity form = open(book, R.id.btn_address);
        // The form is still empty here, so the name check refuses it first.
        form.findViewById(R.id.btn_sure_add).performClick();
        assertEquals("请正确输入姓名", ExpressHost.toast());
        type(form, "卫一", "13870001001", "经十路100号");
        // locating finds no fix here: the typed detail stays and the region is still to pick
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        form.findViewById(R.id.rl_choice_city).performClick();
        // Idling runs what the location tap posted to the main looper before the next submit.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_sure_add).performClick();
        assertEquals("请选择地区", ExpressHost.toast());
        // the region picker opened and dismissed without confirming
        form.findViewById(R.id.tv_choice_address_add).performClick();
        // The picker is cancelled rather than confirmed, so no region is set.
        ShadowDialog.getLatestDialog().cancel();
        form.findViewById(R.id.btn_sure_add).performClick();
        assertEquals("请选择地区", ExpressHost.toast());
        // a copied link pasted for recognition
        ((ClipboardManager) form.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newRawUri("", Uri.parse("http://example.com/a")));
        form.findViewById(R.id.tv_address_cut).performClick();
        assertEquals("http://example.com/a", ((EditText) form.findViewById(R.id.et_cut_address)).getText().toString());
        region(form, "山东省");
        // a submit while the server cannot be reached can be sent again
        Constants.setBaseUrl("http://127.0.0.1:1");
        View sure = form.findViewById(R.id.btn_sure_add);
        sure.performClick();
        // Waits until the button is enabled again after the failed attempt.
        waitFor(sure::isEnabled);
        assertTrue(sure.isEnabled());
        // The base URL is restored before the same form, with its region and text, is submitted
        // again.
        Constants.setBaseUrl(ExpressHost.server().address());
        save(book, form, "添加成功");
        // The adapter can be null until the first load completes.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        form = open(book, R.id.btn_address);
        type(form, "蒋二", "13870001002", "长安街8号");
        region(form, "北京");
        save(book, form, "添加成功");
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // With two rows, the first address added is still at position 0.
        assertTrue(row(rows, 0).contains("卫一") && row(rows, 0).contains("山东省"));

        // search by name, then back to all
        EditText query = (EditText) book.findViewById(R.id.et_query_address);
        // The count is checked with no wait, so filtering takes effect as the text changes.
        query.setText("蒋");
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(row(rows, 0).contains("长安街8号"));
        book.findViewById(R.id.tv_cancel_query).performClick();
        assertEquals(2, rows.getAdapter().getCount());

        // pin the second on top
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_top_item_address).performClick();
        // The pinned row moves to position 0.
        waitFor(() -> row(rows, 0).contains("蒋二"));
        assertEquals("置顶成功", ExpressHost.toast());

        // edit it
        rows.performItemClick(null, 0, 0);
        Intent edit = shadowOf(book).getNextStartedActivityForResult().intent;
        form = Robolectric.buildActivity(AddToAddressActivity.class, edit).setup().get();
        assertEquals("长安街8号", ((EditText) form.findViewById(R.id.et_details_address)).getText().toString());
        ((EditText) form.findViewById(R.id.et_details_address)).setText("长安街9号院");
        form.findViewById(R.id.btn_sure_add).performClick();
        waitFor(form::isFinishing);
        assertEquals("修改成功", ExpressHost.toast());
        // The form's own result intent is handed back so the book reloads the edited row.
        shadowOf(book).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> row(rows, 0).contains("长安街9号院"));
        assertTrue(row(rows, 0), row(rows, 0).contains("长安街9号院"));

        // delete the first one, confirmed
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_delete_item_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_dialog).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("删除成功", ExpressHost.toast());

        // the QR card, and its reset
        String code = qrCode(rows);
        assertTrue(code, code.startsWith(Constants.addressUrl()) && code.contains("&token="));
        // The adapter keeps fields named iv_reset and iv_qrCode, which are reached by reflection;
        // the reset is confirmed through the latest popup's txt_ok.
        ReflectionHelpers.<ImageView>getField(rows.getAdapter(), "iv_reset").performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_ok).performClick();
        // The sid is the text between "sid=" and "&token", e.g. "...?sid=42&token=ab" gives "42".
        String sid = code.substring(code.indexOf("sid=") + 4, code.indexOf("&token"));
        ImageView shown = ReflectionHelpers.getField(rows.getAdapter(), "iv_qrCode");
        // A null from shownCode also counts as changed and ends the wait.
        waitFor(() -> !code.equals(shownCode(shown)));
        String renewed = shownCode(shown);
        assertNotEquals(code, renewed);
        // A reset keeps the sid and changes only the token.
        assertTrue(renewed, renewed.contains("sid=" + sid + "&token="));
    }

    /** The text of the QR code on the first address's card. */
    static String qrCode(ListView rows) throws Exception {
        // The row view is built fresh at position 0, so its QR button opens the card for the first
        // address.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.rl_qrCode).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) card.findViewById(R.id.iv_qrCode);
        return ExpressHost.decode(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /**
     * Returns null when the drawable is not a BitmapDrawable or decoding throws, so it can be
     * polled inside waitFor.
     */
    private static String shownCode(ImageView image) {
        try {
            return ExpressHost.decode(((BitmapDrawable) image.getDrawable()).getBitmap());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The form is built from the intent the book started for a result, which is the intent later
     * passed to receiveResult.
     */
    private static AddToAddressActivity open(AddressActivity book, int button) {
        book.findViewById(button).performClick();
        return Robolectric.buildActivity(AddToAddressActivity.class, shadowOf(book).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Fills only the three text fields; the region is chosen separately through region().
     */
    private static void type(AddToAddressActivity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.et_name_add)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone_add)).setText(phone);
        ((EditText) form.findViewById(R.id.et_details_address)).setText(detail);
    }

    /** The region picker on the province given, its first city and county. */
    private static void region(AddToAddressActivity form, String province) {
        // The wheel is not scrolled: its listener is called with the province's index in the
        // form's proList. indexOf returns -1 for a name not in the list.
        form.findViewById(R.id.tv_choice_address_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> provinces = ReflectionHelpers.getField(form, "proList");
        LoopView wheel = (LoopView) dialog.findViewById(R.id.province_dialog_select);
        OnItemSelectedListener l = ReflectionHelpers.getField(wheel, "listener");
        l.onItemSelected(provinces.indexOf(province));
        dialog.findViewById(R.id.tv_sure_select_address).performClick();
        // The label must begin with the chosen province once the picker is confirmed.
        assertTrue(((TextView) form.findViewById(R.id.tv_choice_address_add)).getText().toString().startsWith(province));
    }

    /**
     * Waits for the form to finish, checks the toast, then returns RESULT_OK with no data under
     * the form's own starting intent.
     */
    private static void save(AddressActivity book, AddToAddressActivity form, String message) throws Exception {
        form.findViewById(R.id.btn_sure_add).performClick();
        waitFor(form::isFinishing);
        assertEquals(message, ExpressHost.toast());
        shadowOf(book).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
    }

    /**
     * The row is rendered fresh from the adapter, and all its texts are joined for contains
     * checks.
     */
    private static String row(ListView rows, int i) {
        return ExpressHost.texts(rows.getAdapter().getView(i, null, rows));
    }
}
