package com.chinaums.pppay.net;

import com.chinaums.mpos.net.MposLib;
import com.chinaums.pppay.app.AppConfig;
import com.chinaums.pppay.app.CryptoKeys;
import com.chinaums.pppay.app.SessionManager2;
import com.chinaums.pppay.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Packs a request for the front server:
 * length(4, of what follows) | version(4) | customer code(8) | session(32) | function code(8) | transId(16)
 * | body length(4) | body encrypted with the data key | MAC(8).
 * The keys derive from transId (MposLib.a / MposLib.b) unless local keys are set. The MAC is taken over at most
 * the first 1024 bytes of the encrypted body; an empty body has an all-zero MAC. The reply carries the same
 * body, length and MAC layout (see NetManager).
 */
public final class MessagePacker {
    public static final String VERSION = "0100";

    private MessagePacker() {
    }

    public static byte[] pack(byte[] body, String functionCode, String transId) throws Exception {
        byte[] dataKey;
        byte[] macKey;
        if (SessionManager2.useLocalKeys()) {
            dataKey = CryptoKeys.getDataKey();
            macKey = CryptoKeys.getMacKey();
        } else {
            dataKey = MposLib.a(transId);
            macKey = MposLib.b(transId);
        }

        byte[] encrypted = body.length == 0 ? new byte[0] : MposLib.a(body, dataKey);
        byte[] mac = new byte[8];
        if (encrypted.length > 1024) {
            byte[] head = new byte[1024];
            ByteBuffer.wrap(encrypted).get(head);
            mac = MposLib.c(head, macKey);
        } else if (encrypted.length != 0) {
            mac = MposLib.c(encrypted, macKey);
        }

        String customerCode = AppConfig.get("customer.code");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ByteUtil.fixedField(VERSION, 4));
        out.write(ByteUtil.fixedField(customerCode == null ? "" : customerCode, 8));
        out.write(ByteUtil.fixedField(SessionManager2.getSession(), 32));
        out.write(ByteUtil.fixedField(functionCode, 8));
        out.write(ByteUtil.fixedField(transId, 16));
        out.write(ByteUtil.intToBytes(encrypted.length));
        out.write(encrypted);
        out.write(mac, 0, 8);
        byte[] message = out.toByteArray();

        ByteBuffer packed = ByteBuffer.allocate(4 + message.length);
        packed.put(ByteUtil.intToBytes(message.length));
        packed.put(message);
        return packed.array();
    }
}
