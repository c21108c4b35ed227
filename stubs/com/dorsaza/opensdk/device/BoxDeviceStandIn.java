/*
 * Stand-in for the POS "box" (card reader, IC-card slot, printer) that the service pages' device calls
 * reach through the host's IDynamicUmsDeviceAndPay delegate. The box is a Bluetooth device no test machine
 * has: this plain stand-in answers each call from its own state (a powered IC card, the offline
 * transactions it holds, the pages it printed) so that the JS-API processors' own code runs whole.
 */
package com.dorsaza.opensdk.device;

import android.app.Activity;
import android.content.Intent;

import com.dorsaza.opensdk.load.process.delegate.OpenSwipeCardDelegateParamDefined;
import com.dorsaza.opensdk.load.process.listener.ProcessListener;
import com.dorsaza.opensdk.manager.OpenDelegateDefined;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class BoxDeviceStandIn implements OpenDelegateDefined.IDynamicUmsDeviceAndPay {

    public static final String BOX_ID = "UMSBOX0001";
    /** the swipe-card call's request code: the JS-API type of SwipeCardProcessor */
    public static final int SWIPE_REQUEST = 6011;

    private static final BoxDeviceStandIn INSTANCE = new BoxDeviceStandIn();

    /** the IC card's files by name (AID): the FCI each SELECT answers, with 9000 */
    private static final Map<String, String> CARD_FILES = new HashMap<String, String>();

    static {
        // PSE "1PAY.SYS.DDF01": its directory in SFI 1
        CARD_FILES.put("315041592E5359532E4444463031", "6F15840E315041592E5359532E4444463031A503880101" + "9000");
        // PPSE "2PAY.SYS.DDF01": lists the one application
        CARD_FILES.put("325041592E5359532E4444463031",
                "6F24840E325041592E5359532E4444463031A512BF0C0F610D4F08A000000333010101870101" + "9000");
        // the application (UnionPay debit), label "PBOC DEBIT"
        CARD_FILES.put("A000000333010101", "6F1B8408A000000333010101A50F500A50424F43204445424954870101" + "9000");
    }

    private boolean iccPowered;
    private final List<Hashtable<String, String>> offline = new ArrayList<Hashtable<String, String>>();
    private final List<String> printed = new ArrayList<String>();

    private BoxDeviceStandIn() {
        addOffline("2026121700001", "6222021234567890123", "ORD-OFF-1", "1200");
        addOffline("2026121700002", "6228481234567890123", "ORD-OFF-2", "300");
    }

    public static BoxDeviceStandIn getInstance() {
        return INSTANCE;
    }

    private void addOffline(String transactionId, String pan, String orderId, String amount) {
        Hashtable<String, String> t = new Hashtable<String, String>();
        t.put("identifier", BOX_ID + "-" + transactionId);
        t.put("PAN", pan);
        t.put("orderId", orderId);
        t.put("transactionAmount", amount);
        t.put("transactionId", transactionId);
        t.put("transactionTime", transactionId.substring(0, 8) + "101500");
        offline.add(t);
    }

    /** the box's description, as the box reports it once connected */
    public OpenDelegateDefined.Device getDevice() {
        OpenDelegateDefined.Device d = new OpenDelegateDefined.Device();
        d.setModel("UMS-BOX-M1");
        d.setManufacturer("UMS");
        d.setFirmwareVersion("1.2.0");
        d.setHardwareVersion("A1");
        d.setBatteryLevel("80");
        d.setIsCharging(false);
        d.setIsUsbConnected(false);
        d.setIsSupportedTrack1(false);
        d.setIsSupportedTrack2(true);
        d.setIsSupportedTrack3(true);
        d.setIsOldDevice(false);
        d.setIsSupportedPINPad(true);
        d.setIsSupportedBluetooth(true);
        d.setIsSupportedLCD(true);
        d.setIsSupportedIC(true);
        d.setIsSupportedPrinter(true);
        d.setIsAIDLoaded(true);
        d.setIsRIDLoaded(true);
        return d;
    }

    /** the box's sales-slip screen for a paid order: its amount (fen), pay time and card */
    public static Intent voucherIntent(Activity activity, String title, String orderId, String amount, String time,
                                       String card, boolean reprint) {
        return new Intent(activity, BoxStandInActivity.class).putExtra(BoxStandInActivity.EXTRA_MODE, BoxStandInActivity.MODE_VOUCHER)
                .putExtra("title", title).putExtra("orderId", orderId).putExtra("amount", amount)
                .putExtra("time", time).putExtra("card", card).putExtra("reprint", reprint);
    }

    /** the sales-slip screen refusing an order it has no slip for, with the reason */
    public static Intent refusedVoucherIntent(Activity activity, String reason) {
        return new Intent(activity, BoxStandInActivity.class).putExtra(BoxStandInActivity.EXTRA_MODE, BoxStandInActivity.MODE_VOUCHER)
                .putExtra("refused", reason);
    }

    @Override
    public void getTrack2(Activity activity, String boxType) {
        activity.startActivityForResult(new Intent(activity, BoxStandInActivity.class)
                .putExtra(BoxStandInActivity.EXTRA_MODE, BoxStandInActivity.MODE_SWIPE)
                .putExtra("boxType", boxType), SWIPE_REQUEST);
    }

    @Override
    public OpenSwipeCardDelegateParamDefined.OpenSwipeCardResponse processTrack2Callback(int resultCode, Intent data) {
        OpenSwipeCardDelegateParamDefined.OpenSwipeCardResponse r = new OpenSwipeCardDelegateParamDefined.OpenSwipeCardResponse();
        if (data != null) {
            r.cardNumber = data.getStringExtra("cardNumber");
            r.track2 = data.getStringExtra("track2");
            r.trackKsn = data.getStringExtra("trackKsn");
            r.track2DataKsn = data.getStringExtra("track2DataKsn");
            r.boxSid = data.getStringExtra("boxSid");
        }
        return r;
    }

    @Override
    public synchronized void boxPrintBill(Activity activity, String context, String pageCount, ProcessListener listener) {
        int pages;
        try {
            pages = Integer.parseInt(pageCount);
        } catch (Exception e) {
            pages = 0;
        }
        if (context == null || context.isEmpty() || pages < 1 || pages > 3) {
            listener.onError("0021", "打印内容或张数不正确");
            return;
        }
        for (int i = 0; i < pages; i++) {
            printed.add(context);
        }
        Map<String, Object> r = new HashMap<String, Object>();
        r.put("printedPages", pages);
        r.put("boxId", BOX_ID);
        listener.onSuccess(r);
    }

    /** what the printer printed so far, one entry a page */
    public synchronized List<String> printedPages() {
        return new ArrayList<String>(printed);
    }

    @Override
    public synchronized void powerOnIcc(Activity activity, ProcessListener listener) {
        iccPowered = true;
        Map<String, Object> r = new HashMap<String, Object>();
        r.put("atr", "3B6800000073C84013009000");
        listener.onSuccess(r);
    }

    @Override
    public synchronized void powerOffIcc(Activity activity, ProcessListener listener) {
        iccPowered = false;
        listener.onSuccess(new HashMap<String, Object>());
    }

    /**
     * answers SELECT (00A4, its data the file's name) with that file's FCI and 9000, or 6A82 (file not found);
     * anything else well-formed with 6D00 (instruction not supported)
     */
    @Override
    public synchronized void sendApdu(Activity activity, String apdu, ProcessListener listener) {
        if (!iccPowered) {
            listener.onError("0012", "IC卡未上电");
            return;
        }
        if (apdu == null || !apdu.matches("([0-9A-Fa-f]{2}){4,}")) {
            listener.onError("0013", "APDU指令格式错误");
            return;
        }
        Map<String, Object> r = new HashMap<String, Object>();
        String command = apdu.toUpperCase();
        String name = command.length() < 10 ? "" : command.substring(10, Math.min(command.length(),
                10 + 2 * Integer.parseInt(command.substring(8, 10), 16)));
        String fci = CARD_FILES.get(name);
        r.put("apduResponse", !command.startsWith("00A4") ? "6D00" : fci == null ? "6A82" : fci);
        listener.onSuccess(r);
    }

    @Override
    public synchronized void getOfflineTransactionInfo(Activity activity, ProcessListener listener) {
        Map<String, Object> r = new HashMap<String, Object>();
        r.put("data", new ArrayList<Hashtable<String, String>>(offline));
        listener.onSuccess(r);
    }

    /** uploads one held transaction (removing it from the box); an unknown one is refused */
    @Override
    public synchronized void uploadOfflineTransactionInfo(Activity activity, String identifier, String transactionId,
                                                          String boxId, ProcessListener listener) {
        if (!BOX_ID.equals(boxId)) {
            listener.onError("0031", "盒子编号不符");
            return;
        }
        for (Hashtable<String, String> t : offline) {
            if (t.get("transactionId").equals(transactionId) && t.get("identifier").equals(identifier)) {
                offline.remove(t);
                Map<String, Object> r = new HashMap<String, Object>();
                r.put("detail", "{\"amount\":\"" + t.get("transactionAmount") + "\",\"successCount\":\"1\","
                        + "\"errorCount\":\"0\",\"timeoutCount\":\"0\"}");
                listener.onSuccess(r);
                return;
            }
        }
        listener.onError("0032", "没有该笔离线交易");
    }
}
