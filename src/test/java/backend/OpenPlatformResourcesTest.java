package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chinaums.jnsmartcity.manager.opensdk.OpenSdkConfigParams;
import com.dorsaza.opensdk.cons.DynamicAsynPrepareFlag;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.download.model.IconPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;
import com.dorsaza.opensdk.manager.OpenConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's DynamicResourceManager downloads the stand-in's signed biz list and categories,
 * checks the signatures with the stand-in's key and shows its services in the icon grids.
 */
@RunWith(RobolectricTestRunner.class)
// the download layer alone: the app's own start-up (MyApplication) prepares the packs too, in the background
@Config(application = android.app.Application.class)
public class OpenPlatformResourcesTest {

    private OpenPlatformBackend open;

    @Before
    public void setUp() throws Exception {
        open = OpenPlatformBackend.at(StandInServer.shared());
        OpenConfigManager.setProperties(open.openConfig("ANDROID_PHONE", "1.0.0"));
        // a prepare that an earlier test's start-up began would otherwise end inside this test
        waitForResult(DynamicResourceManager.getInstance());
        DynamicResourceManager.getInstance().destroy();
        DynamicResourceManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theStandInsServicesReachTheIconGrids() throws Exception {
        DynamicResourceManager drm = DynamicResourceManager.getInstance();
        drm.asynPrepare();
        assertEquals(DynamicAsynPrepareFlag.Success, waitForResult(drm));
        drm.changeWorkspace();

        List<IconPack> pay = drm.getIconPackByCategory("5300500000011");
        assertEquals(3, pay.size());
        assertEquals("水费", pay.get(0).getName());
        assertEquals("电费", pay.get(1).getName());
        assertNotNull(pay.get(0).getBitMap());
        BizPack water = drm.getBiz("BIZ-LOCAL-WATER");
        assertEquals(open.address() + "/bcsres/web/BIZ-LOCAL-WATER.html", water.getUrl());
        assertTrue(drm.getLastAdsList().get("top").size() > 0);
    }

    @Test
    public void aListSignedWithAnotherKeyIsRefused() throws Exception {
        // the production key stays configured: the stand-in's signature does not pass
        OpenConfigManager.setProperty("bcs.verify_key_mod", OpenSdkConfigParams.PARA_BCS_VERIFY_KEY_MOD.value());
        DynamicResourceManager drm = DynamicResourceManager.getInstance();
        drm.asynPrepare();
        assertEquals(DynamicAsynPrepareFlag.Error, waitForResult(drm));
        drm.changeWorkspace();
        assertTrue(drm.getIconPackByCategory("5300500000011").isEmpty());
    }

    private static DynamicAsynPrepareFlag waitForResult(DynamicResourceManager drm) throws InterruptedException {
        for (int i = 0; i < 300 && drm.getFlag() == DynamicAsynPrepareFlag.Preparing; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return drm.getFlag();
    }
}
