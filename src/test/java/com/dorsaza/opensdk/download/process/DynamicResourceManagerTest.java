/*
 * Tests DynamicResourceManager against a local HttpServer that serves zip packs and their detached
 * RSA signatures. setUp makes a fresh 1024-bit key pair and serves files from a map. It then gives
 * OpenConfigManager the public key's modulus and exponent plus the four download URLs, and resets
 * and initialises the manager. Each test publishes the bizlist and category packs and calls
 * asynPrepare. It polls the flag until it leaves Preparing, then checks what the icon and business
 * lookups return before and after changeWorkspace.
 */
package com.dorsaza.opensdk.download.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.dorsaza.opensdk.cons.DynamicAsynPrepareFlag;
import com.dorsaza.opensdk.download.model.IconPack;
import com.dorsaza.opensdk.manager.OpenConfigManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The business list reaches the icon grids only after its zip passes the signature check:
 * a good pack is unpacked into the spare workspace and shown after the switch, a tampered one is refused.
 */
@RunWith(RobolectricTestRunner.class)
// the layer alone: the app's own start-up (MyApplication) prepares the packs too, in the background
@Config(application = android.app.Application.class)
public class DynamicResourceManagerTest {

    /**
     * Two web businesses and one top ad. Business 1001 carries its params as an escaped JSON
     * string, which getParams later returns as {"a":1}.
     */
    private static final String BIZLIST = "{\"bizs\":["
            + "{\"code\":\"1001\",\"name\":\"水费\",\"type\":\"web\",\"url\":\"http://127.0.0.1/w\",\"params\":\"{\\\"a\\\":1}\"},"
            + "{\"code\":\"1002\",\"name\":\"电费\",\"type\":\"web\",\"url\":\"http://127.0.0.1/e\"}],"
            + "\"ads\":[{\"code\":\"ad1\",\"name\":\"广告\",\"category\":\"top\",\"imageUrl\":\"http://127.0.0.1/a.png\"}]}";
    /**
     * The category lists 1002 before 1001, and the grid follows that order. It also lists 9999,
     * which no business has, so the grid ends up with two icons.
     */
    private static final String CATEGORY = "{\"categories\":[{\"code\":\"5300500000009\",\"name\":\"推荐\","
            + "\"bizs\":[\"1002\",\"1001\",\"9999\"]}]}";

    private HttpServer server;
    /**
     * Maps a request path to its body. publish fills the map and the handler reads it, so a path
     * that has not been published gets 404.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Made again for each test; the private half signs the packs, and the public half goes into
     * the config.
     */
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keys = gen.generateKeyPair();
        // Binds a free loopback port; the base URL is built from the port that was actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 with no body; otherwise the exact byte count is
            // announced.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
        Map<String, String> config = new HashMap<>();
        // The key is passed as decimal strings of its modulus and exponent, which is the form
        // BigInteger.toString gives.
        config.put("bcs.verify_key_mod", pub.getModulus().toString());
        config.put("bcs.verify_key_exp", pub.getPublicExponent().toString());
        config.put("download.file.bizlist.url", base + "/bizlist.zip");
        config.put("download.file.bizlist.sign.url", base + "/bizlist.sign");
        config.put("download.file.category.url", base + "/category.zip");
        config.put("download.file.category.sign.url", base + "/category.sign");
        OpenConfigManager.setProperties(config);
        // destroy before init drops whatever the singleton kept from an earlier test, so each test
        // prepares from a fresh start.
        DynamicResourceManager.getInstance().destroy();
        DynamicResourceManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void signedPacksAreUnpackedAndShownAfterTheSwitch() throws Exception {
        publish("bizlist", "bizlist.json", BIZLIST, false);
        publish("category", "category.json", CATEGORY, false);

        DynamicResourceManager drm = DynamicResourceManager.getInstance();
        // asynPrepare runs in the background, and waitForResult waits until the flag leaves
        // Preparing.
        drm.asynPrepare();
        assertEquals(DynamicAsynPrepareFlag.Success, waitForResult(drm));
        // nothing shows before the workspace is switched
        assertTrue(drm.getIconPackByCategory("5300500000009").isEmpty());

        // Switching makes the prepared workspace the one that is shown; afterwards the flag reads
        // None.
        drm.changeWorkspace();
        List<IconPack> icons = drm.getIconPackByCategory("5300500000009");
        assertEquals(2, icons.size());
        assertEquals("电费", icons.get(0).getName());
        assertEquals("水费", icons.get(1).getName());
        assertEquals("{\"a\":1}", drm.getBiz("1001").getParams());
        assertEquals("http://127.0.0.1/a.png", drm.getLastAdsList().get("top").get(0).getImageUrl());
        assertEquals(DynamicAsynPrepareFlag.None, drm.getFlag());
    }

    @Test
    public void aTamperedPackIsRefused() throws Exception {
        // Only the bizlist zip is altered after signing, so only its check fails; the category
        // pack is signed correctly.
        publish("bizlist", "bizlist.json", BIZLIST, true);
        publish("category", "category.json", CATEGORY, false);

        DynamicResourceManager drm = DynamicResourceManager.getInstance();
        drm.asynPrepare();
        assertEquals(DynamicAsynPrepareFlag.Error, waitForResult(drm));
        // Switching after a refused prepare still shows nothing: there is no business 1001, and
        // the icon list is empty but not null.
        drm.changeWorkspace();
        assertNull(drm.getBiz("1001"));
        assertNotNull(drm.getIconPackByCategory("5300500000009"));
        assertTrue(drm.getIconPackByCategory("5300500000009").isEmpty());
    }

    /**
     * Builds a zip with one entry holding the JSON and signs the zip bytes with SHA256withRSA. It
     * serves the zip together with its Base64 signature, which has no line breaks. When tamper is
     * set, one bit of the middle byte is flipped after signing; in a 300-byte zip that is byte
     * 150, so the served zip no longer matches its signature.
     */
    private void publish(String name, String entry, String json, boolean tamper) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            zos.putNextEntry(new ZipEntry(entry));
            zos.write(json.getBytes("UTF-8"));
            zos.closeEntry();
        }
        byte[] zip = bos.toByteArray();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(zip);
        byte[] sign = signer.sign();
        if (tamper) {
            zip[zip.length / 2] ^= 0x01;
        }
        files.put("/" + name + ".zip", zip);
        files.put("/" + name + ".sign", Base64.encodeToString(sign, Base64.NO_WRAP).getBytes("UTF-8"));
    }

    /**
     * Polls up to 200 times, 50 ms apart, which is about ten seconds, idling the main looper each
     * time so results posted to it are applied. It returns the flag as it then stands, and that
     * can still be Preparing if time ran out.
     */
    private DynamicAsynPrepareFlag waitForResult(DynamicResourceManager drm) throws InterruptedException {
        for (int i = 0; i < 200 && drm.getFlag() == DynamicAsynPrepareFlag.Preparing; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return drm.getFlag();
    }
}
