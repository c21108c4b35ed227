/*
 * Keeps one shared instance and runs every download on a single background thread, so a
 * preparation and a client update fetch never overlap. The workspace tag is read from preferences
 * on each use, and every path is rebuilt from ResourceManager's root directory. A preparation
 * hands its parsed data to changeWorkspace through preparedData and flag, which are written
 * together under the instance lock. asynPrepare and updateClientUpdateList throw until init has
 * set the context. The list getters read whatever ResourceManager currently holds.
 */
package com.dorsaza.opensdk.download.process;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dorsaza.opensdk.cons.DynamicAsynPrepareFlag;
import com.dorsaza.opensdk.download.model.AdsPack;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.download.model.ClientUpdateListPack;
import com.dorsaza.opensdk.download.model.IconPack;
import com.dorsaza.opensdk.download.model.Resource;
import com.dorsaza.opensdk.event.model.DynamicResourceAsynErrorEvent;
import com.dorsaza.opensdk.event.model.DynamicResourceAsynSuccessEvent;
import com.dorsaza.opensdk.manager.IOpenManager;
import com.dorsaza.opensdk.manager.OpenConfigManager;
import com.dorsaza.opensdk.util.UmsEventBusUtils;
import com.dorsaza.opensdk.util.UmsLog;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 动态资源（业务列表、栏目、广告、客户端升级列表）的入口。
 * <p>
 * 资源放在两个工作区 workspaceA / workspaceB 中，一个在用，一个备用。asynPrepare 在后台把最新的资源
 * 下载、验签、解压到备用工作区，成功后标志为 Success 并发出 DynamicResourceAsynSuccessEvent，
 * 失败时标志为 Error 并发出 DynamicResourceAsynErrorEvent。界面在合适的时候调用 changeWorkspace
 * 切换到新工作区。在用的工作区记在 SharedPreferences 中，下次启动 init 时直接读取。
 */
public class DynamicResourceManager implements IOpenManager {

    /**
     * Names the preference file and the key that stores the tag of the workspace in use.
     */
    private static final String SP_NAME = "opensdk_workspace";
    private static final String SP_ACTIVE = "active";
    /**
     * Directory names under the root directory that also serve as the stored tag values.
     */
    private static final String WORKSPACE_A = "workspaceA";
    private static final String WORKSPACE_B = "workspaceB";

    private static DynamicResourceManager instance;

    /**
     * One worker thread, so queued tasks run one after another in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so callbacks reach the UI thread whichever thread created the
     * manager.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile, so getFlag sees the worker thread's latest write without taking the lock.
     */
    private volatile DynamicAsynPrepareFlag flag = DynamicAsynPrepareFlag.None;
    /** 备用工作区中已准备好的数据 */
    private ResourceManager.WorkspaceData preparedData;
    private ClientUpdateListPack clientUpdateListPack;
    private Context context;

    private DynamicResourceManager() {
    }

    /**
     * Created lazily on the first call; synchronized so that two threads cannot each create an
     * instance.
     */
    public static synchronized DynamicResourceManager getInstance() {
        if (instance == null) {
            instance = new DynamicResourceManager();
        }
        return instance;
    }

    /**
     * 读取在用工作区的数据（没有或不完整时为空数据）并开始监视它
     */
    @Override
    public void init(Context context) {
        // Prefers the application context, so the singleton does not keep a passed-in activity
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ResourceManager.getInstance().init(this.context);
        File active = getWorkspaceDir(getActiveTag());
        try {
            // If parsing throws, the monitor below is not added either; the failure is only logged
            // and init still returns normally.
            ResourceManager.getInstance().setWorkspaceData(ResourceManager.getInstance().parseWorkspace(active));
            ResourceManager.getInstance().getResourceMonitorService().addFileMonitor(active.getAbsolutePath());
        } catch (Exception e) {
            UmsLog.i("在用工作区无数据: " + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        ResourceManager.getInstance().destroy();
        // Clearing preparedData means a later changeWorkspace has nothing to switch to.
        flag = DynamicAsynPrepareFlag.None;
        preparedData = null;
    }

    public DynamicAsynPrepareFlag getFlag() {
        return flag;
    }

    /**
     * 在后台准备最新资源到备用工作区；已在准备中时不重复开始。
     */
    public synchronized void asynPrepare() {
        // A call during Preparing returns at once. From None, Success or Error a new run starts,
        // and changeWorkspace then refuses until that run ends.
        if (flag == DynamicAsynPrepareFlag.Preparing) {
            return;
        }
        // Checked before the flag changes, so a call made before init throws and leaves the flag
        // as it was.
        checkInit();
        flag = DynamicAsynPrepareFlag.Preparing;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no stored tag the active workspace is workspaceA, so this run writes to
                    // root/workspaceB and fetches the category list into root/workspaceB.category.
                    final File backup = getWorkspaceDir(otherTag(getActiveTag()));
                    final File tmp = new File(backup.getParentFile(), backup.getName() + ".category");
                    // A one-element array lets the anonymous listener pass an exception back to
                    // this run.
                    final Exception[] failure = new Exception[1];
                    ResourceManagerMultiListener listener = new UpdatePacksMultiListener() {
                        @Override
                        protected void onUnableProcessError(String code, Exception e) {
                            failure[0] = e;
                        }
                    };
                    // The listener is told to expect two results, one from each fetchInto below.
                    listener.setTotal(2);
                    fetchInto(ResourceManager.getBizListResource(), backup, listener);
                    fetchInto(ResourceManager.getCategoryResource(), tmp, listener);
                    // Rethrowing sends control to the catch block, which records Error.
                    if (failure[0] != null) {
                        throw failure[0];
                    }
                    // 栏目与业务列表放进同一个工作区
                    File categoryJson = new File(tmp, ResourceManager.CATEGORY_JSON);
                    // renameTo returns false when, for example, the category zip held no category
                    // JSON, and that case counts as a failure.
                    if (!categoryJson.renameTo(new File(backup, ResourceManager.CATEGORY_JSON))) {
                        throw new Exception("栏目列表不完整");
                    }
                    ResourceManager.deleteRecursively(tmp);
                    // Parsing happens here, on the worker thread, so changeWorkspace only has to
                    // swap in data that is already built.
                    ResourceManager.WorkspaceData data = ResourceManager.getInstance().parseWorkspace(backup);
                    // Both fields change under the same lock that changeWorkspace holds, so it
                    // never sees Success without the data.
                    synchronized (DynamicResourceManager.this) {
                        preparedData = data;
                        flag = DynamicAsynPrepareFlag.Success;
                    }
                    // The event is posted after the lock is released.
                    UmsEventBusUtils.post(new DynamicResourceAsynSuccessEvent());
                } catch (Exception e) {
                    UmsLog.e("资源准备失败", e);
                    synchronized (DynamicResourceManager.this) {
                        preparedData = null;
                        flag = DynamicAsynPrepareFlag.Error;
                    }
                    UmsEventBusUtils.post(new DynamicResourceAsynErrorEvent(e.getMessage()));
                }
            }
        });
    }

    /**
     * Turns the fetch result into a listener call, onUpdated on success and onError with the
     * exception's message on failure, so this method itself never throws.
     */
    private void fetchInto(Resource resource, File dir, ResourceManagerListener listener) {
        try {
            ResourceManager.getInstance().fetch(resource, dir, null);
            listener.onUpdated(resource);
        } catch (Exception e) {
            listener.onError(resource, false, e.getMessage(), e);
        }
    }

    /**
     * 准备成功（Success）时切换到备用工作区，标志复位为 None；其他状态下不做任何事。
     */
    public synchronized void changeWorkspace() throws Exception {
        // Returns silently during None, Preparing and Error.
        if (flag != DynamicAsynPrepareFlag.Success || preparedData == null) {
            return;
        }
        String newTag = otherTag(getActiveTag());
        // The in-memory data is switched first. The tag is then stored with commit, which writes
        // synchronously, so the next init opens the new workspace.
        ResourceManager.getInstance().setWorkspaceData(preparedData);
        getSp().edit().putString(SP_ACTIVE, newTag).commit();
        ResourceManager.getInstance().getResourceMonitorService()
                .addFileMonitor(getWorkspaceDir(newTag).getAbsolutePath());
        // With the flag back at None, the next asynPrepare targets the workspace that was just
        // left, which is now the backup.
        preparedData = null;
        flag = DynamicAsynPrepareFlag.None;
    }

    public List<IconPack> getIconPackByCategory(String categoryCode) {
        // Reads from the workspace data that ResourceManager currently holds.
        return ResourceManager.getInstance().getIconPacksByCategory(categoryCode);
    }

    /**
     * 没有该业务时为 null
     */
    public BizPack getBiz(String code) {
        return ResourceManager.getInstance().getBiz(code);
    }

    /**
     * 当前工作区的广告，按广告位分组
     */
    public Map<String, List<AdsPack>> getLastAdsList() {
        // The new map holds the same entries in the same order. Callers may add or remove keys
        // without touching ResourceManager, but the lists inside it are shared.
        return new LinkedHashMap<String, List<AdsPack>>(ResourceManager.getInstance().getAds());
    }

    /**
     * 在后台下载客户端升级列表（配置 download.file.client.update.url / .sign.url），验签解压后读出；
     * 结果在主线程回调。
     */
    public void updateClientUpdateList(final ResourceManagerListener listener) {
        // Throws before anything is queued if init has not run.
        checkInit();
        final ClientUpdateListPack pack = new ClientUpdateListPack();
        pack.setCode("clientUpdate");
        pack.setName("客户端升级列表");
        // Both addresses are read on the caller's thread at call time.
        pack.setDownloadUrl(OpenConfigManager.getProperty("download.file.client.update.url"));
        pack.setSignUrl(OpenConfigManager.getProperty("download.file.client.update.sign.url"));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Always fetched into root/clientUpdate rather than into a workspace.
                    File dir = new File(ResourceManager.getInstance().getRootDir(), "clientUpdate");
                    ResourceManager.getInstance().fetch(pack, dir, null);
                    File json = new File(dir, "clientUpdate.json");
                    // A zip that unpacks without clientUpdate.json counts as a failure.
                    if (!json.isFile()) {
                        throw new Exception("升级列表不完整");
                    }
                    pack.setRange(JSON.parseObject(ResourceManager.readText(json),
                            ClientUpdateListPack.ClientUpdateRange.class));
                    synchronized (DynamicResourceManager.this) {
                        // Stored only on success, so a failed update leaves the last good range in
                        // place.
                        clientUpdateListPack = pack;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpdated(pack);
                        }
                    });
                } catch (final Exception e) {
                    UmsLog.e("升级列表更新失败", e);
                    // Failures also reach the listener on the main thread; e is final so that the
                    // posted runnable can use it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(pack, false, e.getMessage(), e);
                        }
                    });
                }
            }
        });
    }

    /**
     * 最近一次更新得到的升级范围；还没有更新成功过时为 null
     */
    public synchronized ClientUpdateListPack.ClientUpdateRange getClientUpdateList() {
        return clientUpdateListPack == null ? null : clientUpdateListPack.getRange();
    }

    private void checkInit() {
        if (context == null) {
            throw new IllegalStateException("DynamicResourceManager 未初始化");
        }
    }

    private SharedPreferences getSp() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String getActiveTag() {
        // Defaults to workspaceA when no tag has been stored yet.
        return getSp().getString(SP_ACTIVE, WORKSPACE_A);
    }

    private static String otherTag(String tag) {
        // "workspaceA" maps to "workspaceB", and any other value, including "workspaceB", maps to
        // "workspaceA".
        return WORKSPACE_A.equals(tag) ? WORKSPACE_B : WORKSPACE_A;
    }

    private File getWorkspaceDir(String tag) {
        // Only builds the path; the directory itself may not exist yet.
        return new File(ResourceManager.getInstance().getRootDir(), tag);
    }
}
