/*
 * Runs the plugin lifecycle for the host app: it installs plugin archives, APKs and HTML bundles,
 * loads saved plugins, starts, stops, uninstalls and launches them, and answers state queries.
 * Most public calls only pack their arguments into a PluginMessage and post it to PluginHandler on
 * a dedicated HandlerThread, so the process* methods run one at a time on that thread and drive
 * PluginLoader, PluginInstaller, IflySetting and the system installer. Results go back as
 * EventMessage posts to NoticeHandler, which calls each request's PluginEventCallback and forwards
 * enable or disable changes to PluginRegisterImpl. APK installs and removals finish later, when
 * handleAppChanged reports the package change, so the request's callback waits in
 * mApkEventCallbackMap. Query methods read the loader under mLock using tryLock.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSqlInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginNetUpdateListener;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;
import com.iflytek.mobileXCorebusiness.pluginFramework.settings.IflySetting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide singleton. The worker thread is started in the constructor and nothing here stops
 * it, so it lives as long as the process.
 */
final class PluginManagerImpl implements IPluginManager {

    /**
     * Static because the singleton constructor needs it before any instance exists. initManager
     * must set it first, or the loader, installer and settings are built with a null context.
     */
    private static Context mContext;

    /**
     * Carries one request from a public method to the worker thread. Each message kind reads only
     * the fields it needs; the rest stay null.
     */
    private class PluginMessage {

        // plugin install/uninstall/start/stoup
        String pluginPath;

        /**
         * A list, but every handler case reads only element 0. The public methods always wrap
         * their single type in a new one-element list.
         */
        List<String> pluginTypeList;

        PluginEventCallback callback;

        /**
         * Only checkNetPluginUpdate fills this in, and the NETCHECK case does not read it.
         */
        PluginNetUpdateListener listener;

        String packageName;

        // plugin enter
        Intent apkPluginIntent;
    }

    /**
     * Carries one result back to the caller's callback through NoticeHandler. The event field is
     * also used as the Message.what value.
     */
    private class EventMessage {

        int event;

        int errorCode;

        PluginEventCallback callback;

        /**
         * Holds the plugin type of the request, or null or "" on paths where no type is known,
         * such as load results and APK failures.
         */
        String pluginId;
    }

    /**
     * Carries one plugin and the event code to PluginRegisterImpl. Whether the plugin is enabled
     * or disabled travels separately in Message.arg1.
     */
    private class NoticeObserver {

        IPlugin plugin;// observer

        /**
         * The event code passed on to the registrar: 1001 from start, 1002 from stop, 1004 from
         * load.
         */
        int event;
    }

    /**
     * Delivers results on the looper of the thread that first created the singleton, because the
     * no-argument Handler constructor binds to the current thread's Looper. That thread must
     * therefore have a Looper when getInstance is first called.
     */
    private class NoticeHandler extends Handler {

        /**
         * If the manager has been collected, handleMessage returns early and drops the message.
         */
        private WeakReference<PluginManagerImpl> mPReference;

        NoticeHandler(PluginManagerImpl registe) {

            mPReference = new WeakReference<PluginManagerImpl>(registe);
        }

        @Override
        public void handleMessage(Message msg) {

            PluginManagerImpl service = mPReference.get();

            if (service == null)
                return;

            // Two kinds of traffic share this handler. The event codes 1000 to 1004 go to the
            // request's callback, and MSG_NOTICE_REGISTRAR (8) goes to the registrar. Because the
            // values do not overlap, one switch can route both.
            switch (msg.what) {
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
                if (msg.obj instanceof EventMessage) {
                    EventMessage eventMessage = (EventMessage) msg.obj;

                    PluginEventCallback call = eventMessage.callback;

                    // Many requests pass a null callback, such as enter, external APK installs and
                    // the sync load. Their events are dropped here without error.
                    if (call != null) {
                        call.onPluginEventChange(eventMessage.pluginId, eventMessage.event, eventMessage.errorCode);
                    }
                }

                break;

            case MSG_NOTICE_REGISTRAR:
                if (msg.obj instanceof NoticeObserver) {
                    Logging.d(TAG, "MSG_NOTICE_REGISTRAR plugin state = " + msg.arg1);
                    NoticeObserver mObserver = (NoticeObserver) msg.obj;
                    int pluginState = msg.arg1;

                    if (mPluginRegister != null) {
                        // arg1 is 1 only when the plugin was started, or when a loaded plugin is
                        // in state 3. Any other value is treated as a disable notice.
                        if (pluginState == 1) {
                            mPluginRegister.notifyPluginEnableChanged(mObserver.plugin.getPluginId(),
                                    mObserver.plugin, mObserver.event);
                        } else {
                            mPluginRegister.notiflyPluginDisableChanged(mObserver.plugin.getPluginId(),
                                    mObserver.plugin, mObserver.event);
                        }
                    }
                }

                break;
            }
        }

    }

    /**
     * Runs every lifecycle operation serially on mHandlerThread. Because only this thread calls
     * install, delete, start, stop and load, those process* methods never overlap with each other.
     */
    private class PluginHandler extends Handler {

        public PluginHandler(Looper looper) {

            super(looper);
        }

        /**
         * Overrides dispatchMessage rather than handleMessage, so the switch runs after the base
         * dispatch. The base handleMessage does nothing here, so the switch does all the work.
         */
        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);

            if (msg == null) {
                Logging.i(TAG, "PluginHandler message is null");
                return;
            }

            Object object = msg.obj;

            switch (msg.what) {
            case MSG_PLUGIN_INSTALL:
                if (object instanceof PluginMessage) {
                    PluginMessage pluginMessagePluginOpt = (PluginMessage) object;

                    // A request whose type list is null or empty is dropped without any callback.
                    // The same holds for the delete, start, stop and existing-APK cases below.
                    if (pluginMessagePluginOpt.pluginTypeList != null && pluginMessagePluginOpt.pluginTypeList.size() > 0) {
                        Logging.d(TAG, "MSG_PLUGIN_INSTALL | pluginType = " + pluginMessagePluginOpt.pluginTypeList.get(0));
                        processInstallPlugin(pluginMessagePluginOpt.pluginPath,
                                pluginMessagePluginOpt.pluginTypeList.get(0), pluginMessagePluginOpt.callback);
                    }
                }

                break;

            case MSG_PLUGIN_DELETE:
                if (object instanceof PluginMessage) {
                    PluginMessage pluginMessagePluginOpt = (PluginMessage) object;

                    if (pluginMessagePluginOpt.pluginTypeList != null && pluginMessagePluginOpt.pluginTypeList.size() > 0) {
                        Logging.d(TAG, "MSG_PLUGIN_DELETE | pluginType = " + pluginMessagePluginOpt.pluginTypeList.get(0));
                        processDeletePlugin(pluginMessagePluginOpt.pluginTypeList.get(0), pluginMessagePluginOpt.callback);
                    }
                }

                break;

            case MSG_PLUGIN_START:
                if (object instanceof PluginMessage) {
                    PluginMessage pluginMessagePluginOpt = (PluginMessage) object;

                    if (pluginMessagePluginOpt.pluginTypeList != null && pluginMessagePluginOpt.pluginTypeList.size() > 0) {
                        Logging.d(TAG, "MSG_PLUGIN_START | pluginType = " + pluginMessagePluginOpt.pluginTypeList.get(0));
                        processStartPlugin(pluginMessagePluginOpt.pluginTypeList.get(0), pluginMessagePluginOpt.callback);
                    }
                }
                break;

            case MSG_PLUGIN_STOP:
                if (object instanceof PluginMessage) {
                    PluginMessage pluginMessagePluginOpt = (PluginMessage) object;

                    if (pluginMessagePluginOpt.pluginTypeList != null && pluginMessagePluginOpt.pluginTypeList.size() > 0) {
                        Logging.d(TAG, "MSG_PLUGIN_STOP | pluginType = " + pluginMessagePluginOpt.pluginTypeList.get(0));
                        processStopPlugin(pluginMessagePluginOpt.pluginTypeList.get(0), pluginMessagePluginOpt.callback);
                    }
                }

                break;

            // Only logs the request. No update check runs and the listener is never called.
            case MSG_PLUGIN_NETCHECK:
                if (object instanceof PluginMessage) {
                    PluginMessage pluginMessagePluginOpt = (PluginMessage) object;
                    Logging.d(TAG, "MSG_PLUGIN_NETCHECK");
                }

                break;

            // Reached from handleAppChanged(PACKAGE_ADD) after the system reports a new package.
            // This is where an APK install that was handed to the system installer completes.
            case MSG_APK_PLUGIN_INSTALL:
                if (object instanceof PluginMessage) {
                    PluginMessage pluginMessagePluginOpt = (PluginMessage) object;
                    Logging.d(TAG, "MSG_APK_PLUGIN_INSTALL packageName = " + pluginMessagePluginOpt.packageName);
                    processAppInstallEvent(pluginMessagePluginOpt.packageName);
                }

                break;

            // Reached from handleAppChanged(PACKAGE_DELETE). This is where an APK uninstall
            // requested through processDeletePlugin completes.
            case MSG_APK_PLUGIN_DELETE:
                if (object instanceof PluginMessage) {
                    PluginMessage pluginMessagePluginOpt = (PluginMessage) object;
                    Logging.d(TAG, "MSG_APK_PLUGIN_DELETE packageName = " + pluginMessagePluginOpt.packageName);
                    processApkDelete(pluginMessagePluginOpt.packageName);
                }

                break;

            case MSG_PLUGIN_LOAD:
                if (object instanceof PluginMessage) {
                    PluginMessage pluginMessagePluginOpt = (PluginMessage) object;
                    Logging.d(TAG, "MSG_PLUGIN_LOAD");
                    processLoadPlugins(pluginMessagePluginOpt.callback);
                }

                break;

            // The intent comes from enterPlugin's loader callback. FLAG_ACTIVITY_NEW_TASK is
            // required because mContext is not an Activity. Launch failures are only logged,
            // because enter requests carry no callback.
            case MSG_PLUGIN_ENTER:
                if (object instanceof PluginMessage) {
                    PluginMessage pluginMessagePluginOpt = (PluginMessage) object;

                    try {
                        Logging.d(TAG, "MSG_PLUGIN_ENTER packageName = " + pluginMessagePluginOpt.packageName);

                        if (pluginMessagePluginOpt.apkPluginIntent != null) {
                            pluginMessagePluginOpt.apkPluginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(pluginMessagePluginOpt.apkPluginIntent);
                        }
                    } catch (Exception e) {
                        Logging.e(TAG, "", e);
                    }
                }

                break;

            // The try/catch keeps an exception from processInstallExistApkPlugin from escaping
            // onto the worker looper. The exception is logged and no event is sent.
            case MSG_APK_EXIST_PLUGIN_INSTALL:
                if (object instanceof PluginMessage) {
                    PluginMessage pluginMessagePluginOpt = (PluginMessage) object;

                    try {
                        String packageName = pluginMessagePluginOpt.packageName;
                        Logging.d(TAG, "MSG_APK_EXIST_PLUGIN_INSTALL packageName = " + packageName);

                        if (pluginMessagePluginOpt.pluginTypeList != null && pluginMessagePluginOpt.pluginTypeList.size() > 0) {
                            processInstallExistApkPlugin(packageName, pluginMessagePluginOpt.pluginTypeList.get(0),
                                    pluginMessagePluginOpt.callback);
                        }
                    } catch (Exception e) {
                        Logging.e(TAG, "", e);
                    }
                }
                break;
            }
        }
    }

    /**
     * Built in initPluginHandler on the calling thread, unlike mPluginHandler, which runs on the
     * worker thread.
     */
    private NoticeHandler mNoticeHandler;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that creation happen only once.
     */
    private static class SingletionHolder {

        static PluginManagerImpl mInstance = new PluginManagerImpl();
    }

    /**
     * The first call runs the constructor, which reads mContext and creates NoticeHandler on the
     * current thread. initManager must come first, and the calling thread needs a Looper.
     */
    public static PluginManagerImpl getInstance() { 

        return SingletionHolder.mInstance;
    }

    private static final String TAG = "PluginManagerImpl"; 

    /**
     * Message.what codes for PluginHandler. They are posted only to mPluginHandler, except
     * MSG_NOTICE_REGISTRAR.
     */
    private static final int MSG_PLUGIN_INSTALL = 0x00000001; 

    private static final int MSG_PLUGIN_DELETE = 0x00000002; 

    private static final int MSG_PLUGIN_START = 0x00000003; 

    private static final int MSG_PLUGIN_STOP = 0x00000004;

    private static final int MSG_PLUGIN_NETCHECK = 0x00000005;

    private static final int MSG_APK_PLUGIN_INSTALL = 0x00000006;

    private static final int MSG_APK_PLUGIN_DELETE = 0x00000007;

    /**
     * Posted to mNoticeHandler rather than the worker. It shares that queue with the event
     * messages, so within one operation the callback event is delivered before the registrar
     * notice.
     */
    private static final int MSG_NOTICE_REGISTRAR = 0x00000008; 

    private static final int MSG_PLUGIN_LOAD = 0x00000009; 

    private static final int MSG_PLUGIN_ENTER = 0x0000000A; 

    private static final int MSG_APK_EXIST_PLUGIN_INSTALL = 0x0000000B;

    /**
     * Values accepted by handleAppChanged. Only PACKAGE_ADD and PACKAGE_DELETE trigger work;
     * PACKAGE_CHANGED and any other value are ignored.
     */
    public static final int PACKAGE_ADD = 1;

    public static final int PACKAGE_DELETE = 2;

    public static final int PACKAGE_CHANGED = 3;

    private HandlerThread mHandlerThread;

    private PluginRegisterImpl mPluginRegister;

    private PluginLoader mPluginLoader;

    private PluginInstaller mPluginInstaller;

    private PluginHandler mPluginHandler;

    /**
     * Set to true only after the full load, including the load notifications, has been queued.
     * Remains false until loadAllPlugins has run on the worker.
     */
    private boolean mLoadFinish = false;

    private PluginUpdater mPluginUpdater;

    /**
     * Holds the pending callback for each package name until the system installer or uninstaller
     * reports back. It is written on the worker and read in loader callbacks. Entries are removed
     * when an APK install or delete result is delivered.
     */
    private ConcurrentHashMap<String, PluginEventCallback> mApkEventCallbackMap;

    /**
     * Held for the whole bulk load in processLoadPlugins. The query methods only tryLock it, so
     * while a load is running they return their default value at once instead of waiting.
     */
    private ReentrantLock mLock = new ReentrantLock();

    /**
     * Order matters here. Handlers are created first, IflySetting is initialised before the HTML
     * paths call getInstance on it, and then the loader and installer are built.
     */
    private PluginManagerImpl() {

        initPluginHandler();

        IflySetting.createInstance(mContext);

        mPluginRegister = PluginRegisterImpl.getInstance();

        // The loader and installer are given the same PluginPool instance.
        PluginPool pool = new PluginPool();

        mPluginLoader = new PluginLoader(mContext, pool);

        mPluginInstaller = new PluginInstaller(mContext, pool);

        mApkEventCallbackMap = new ConcurrentHashMap<String, PluginEventCallback>();
    }

    /**
     * Must run before the first getInstance. It also records the host package name, which the rest
     * of the class compares against to tell in-process plugins from separate APK plugins.
     */
    public static void initManager(Context context) {

        mContext = context;
        CustomConstant.PACKAGE_NAME = context.getPackageName();
    }

    @Override
    public boolean registPluginStateObserver(String pluginType, PluginStateObserver observer) {

        if (mPluginRegister != null) {
            return mPluginRegister.registPluginStateObserver(pluginType, observer);
        }

        return false;
    }

    @Override
    public boolean unRegistPluginStateObserver(String pluginType, PluginStateObserver observer) {

        if (mPluginRegister != null) {
            return mPluginRegister.unRegistPluginStateObserver(pluginType, observer);
        }

        return false;
    }

    /**
     * Decides whether a downloaded NetPlugin should replace the local archive. A missing or
     * unreadable local file means update (true). Mismatched or missing ids mean no update (false).
     * Otherwise the versions are compared: net "5" against local 3 gives true, net "3" against
     * local 3 gives false, and a non-numeric net version is caught and gives false.
     */
    public boolean checkNeedUpdatePlugin(NetPlugin netPlugin, String localPath) {

        if (netPlugin == null) {
            Logging.i(TAG, "checkNeedUpdatePlugin net info is empty");
            return false;
        }

        if (TextUtils.isEmpty(localPath)) {
            Logging.i(TAG, "checkNeedUpdatePlugin local path is empty");
            return true;
        }

        if (mPluginLoader != null) {
            PluginInfo pluginInfo = mPluginLoader.loadZipPluginInfo(localPath);

            if (pluginInfo == null) {
                Logging.i(TAG, "checkNeedUpdatePlugin local path pluginInfo is empty");
                return true;
            }

            PluginSummary localPluginSummary = pluginInfo.getPluginSummary();

            if (localPluginSummary == null) {
                Logging.i(TAG, "checkNeedUpdatePlugin local path plugin summary is empty");
                return true;
            }

            String localPluginId = localPluginSummary.getId();

            if (TextUtils.isEmpty(localPluginId) || TextUtils.isEmpty(netPlugin.getPluginId())) {
                return false;
            }

            if (!localPluginId.equals(netPlugin.getPluginId())) {
                return false;
            }

            try {
                int netPluginVersion = Integer.parseInt(netPlugin.getVersion());
                int localPluginVersion = localPluginSummary.getVersion();

                if (netPluginVersion > localPluginVersion) {
                    return true;
                }
            } catch (Exception e) {
                Logging.e(TAG, "", e);
            }
        }

        return false;
    }

    /**
     * Counts a package only if it exposes a plugin service (see checkApkPluginInstall). Being
     * installed alone is not enough.
     */
    @Override
    public boolean checkApkPluginExist(String packageName) {

        if (!TextUtils.isEmpty(packageName)) {
            return checkApkPluginInstall(packageName);
        }

        return false;
    }

    @Override
    public boolean checkPluginGrayControl(String pluginId) {     

        return true;
    }

    /**
     * Asynchronous. The callback later gets one 1004 event per plugin that failed to load, then a
     * final 1004/32768 with a null id.
     */
    @Override
    public void loadAllPlugins(PluginEventCallback callback) {

        PluginMessage pluginLoadMsg = new PluginMessage();
        pluginLoadMsg.callback = callback;

        Message message = obtainPluginMessage(PluginManagerImpl.MSG_PLUGIN_LOAD, pluginLoadMsg);

        if (message != null) {
            mPluginHandler.sendMessage(message);
        }
    }

    /**
     * Runs on the caller's thread, not the worker, and does not take mLock.
     */
    @Override
    public int syncLoadPlugin(String pluginType) {
        return syncProcessLoadPlugin(pluginType);
    }

    @Override
    public boolean isLoadFinish() {
        return mLoadFinish;
    }

    @Override
    public List<IPlugin> getPlugins(int type) {
        // tryLock makes this return null at once while processLoadPlugins holds the lock, or while
        // another thread holds it.
        boolean getLock = mLock.tryLock();
        if (getLock) {
            try {
                if (mPluginLoader != null) {
                    return mPluginLoader.getPlugins(type);
                }
            } finally {
                // Reached only after tryLock succeeded. The early return inside the try still
                // passes through this finally, so the lock is released.
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }

        return null;
    }

    @Override
    public IPluginAbility getPluginAbility(String type, Class<? extends IPluginAbility> classz) {
        boolean getLock = mLock.tryLock();
        if (getLock) {
            try {
                if (mPluginLoader != null) {
                    return mPluginLoader.getPluginAbility(type, classz);
                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }

        return null;
    }

    @Override
    public IPlugin getPlugin(String pluginType) {
        boolean getLock = mLock.tryLock();
        if (getLock) {
            try {
                if (mPluginLoader != null) {
                    return mPluginLoader.getPlugin(pluginType);
                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }

        return null;
    }

    /**
     * Returns -1 when the lock is busy or there is no loader, so -1 cannot be told apart from a
     * state the loader itself reports as -1.
     */
    @Override
    public int getPluginState(String pluginType) {
        boolean getLock = mLock.tryLock();
        if (getLock) {
            try {
                if (mPluginLoader != null) {
                    return mPluginLoader.getPluginState(pluginType);
                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }

        return -1;
    }

    /**
     * Follows plugin, then info, then interface. A missing link at any step yields null, and so
     * does a busy lock.
     */
    @Override
    public String getPluginSkinClass(String pluginType) {
        boolean getLock = mLock.tryLock();
        if (getLock) {
            try {
                if (mPluginLoader != null) {
                    IPlugin plugin = mPluginLoader.getPlugin(pluginType);

                    if (plugin == null || plugin.getPluginInfo() == null) {
                        return null;
                    }

                    PluginInterface pluginInterface = plugin.getPluginInfo().getPluginInterface();

                    if (pluginInterface == null) {
                        return null;
                    }

                    return pluginInterface.getSkinClassPath();
                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }

        return null;
    }

    /**
     * Two launch paths. A plugin from another package is resolved to an Intent by the loader and
     * launched on the worker through MSG_PLUGIN_ENTER. A host-package plugin is entered directly
     * on this thread, through its first ability, while the lock is held. Returns 0 when the lock
     * is busy, and 32791 only when the type is not cached.
     */
    @Override
    public int enterPlugin(final String pluginType, final String accessoryInfo) {
        boolean getLock = mLock.tryLock();

        if (getLock) {
            try {
                if (mPluginLoader != null) {
                    IPlugin plugin = mPluginLoader.getPlugin(pluginType);

                    if (plugin == null) {
                        return 32791;
                    }

                    final String packageName = plugin.getPluginPackageName();

                    // An empty package name is treated like the host package and takes the
                    // in-process ability path.
                    if (!TextUtils.isEmpty(packageName) && !packageName.equals(CustomConstant.PACKAGE_NAME)) {
                        mPluginLoader.loadEnterApkPluginIntent(packageName, new PluginLoader.onEnterApkPluginIntentCallback() {
                            @Override
                            public void onEnterPlugin(Intent intent) {
                                Logging.d(TAG, "onEnterPlugin");
                                // The caller's accessoryInfo is passed to the target app as an
                                // "accessoryInfo" intent extra. If it is null, the extra is put
                                // with a null value.
                                intent.putExtra("accessoryInfo", accessoryInfo);

                                PluginMessage enterMessage = new PluginMessage();
                                enterMessage.callback = null;
                                List<String> pluginTypeList = new ArrayList<String>();
                                pluginTypeList.add(pluginType);
                                enterMessage.pluginTypeList = pluginTypeList;
                                enterMessage.apkPluginIntent = intent;
                                enterMessage.packageName = packageName;

                                Message message = obtainPluginMessage(PluginManagerImpl.MSG_PLUGIN_ENTER, enterMessage);

                                if (message != null) {
                                    mPluginHandler.sendMessage(message);
                                }
                            }
                        });
                    } else {
                        // Only the first registered ability is entered. With no abilities, nothing
                        // happens and the method still returns 0.
                        List<IPluginAbility> pluginAbilities = plugin.getPluginAbilities();

                        if (pluginAbilities != null && pluginAbilities.size() > 0) {
                            IPluginAbility ability = pluginAbilities.get(0);

                            if (ability != null) {
                                ability.enterPlugin(mContext);
                            }
                        }
                    }
                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }

        return 0;
    }

    /**
     * The summary holds entryType as a string. Integer.parseInt turns "2" into 2, and a
     * non-numeric value throws, is caught below and gives 0. Missing plugin, info or summary also
     * give 0.
     */
    @Override
    public int getPluginEntryType(String pluginType) {
        boolean getLock = mLock.tryLock();
        if (getLock) {
            try {
                if (mPluginLoader != null) {
                    IPlugin plugin = mPluginLoader.getPlugin(pluginType);

                    if (plugin == null) {
                        return 0;
                    }

                    IPluginInfo pluginInfo = plugin.getPluginInfo();
                    if (pluginInfo == null) {
                        return 0;
                    }

                    PluginSummary sum = pluginInfo.getPluginSummary();

                    if (sum == null) {
                        return 0;
                    }

                    if (sum.getEntryType() != null) {
                        return Integer.parseInt(sum.getEntryType());
                    }
                }
            } catch (Exception e) {
                Logging.e(TAG, "", e);
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }

        return 0;
    }

    /**
     * Reads plugin metadata straight from the file on the caller's thread. It neither locks nor
     * touches the cache.
     */
    @Override
    public PluginInfo getLocalPluginInfo(String downloadFilePath) {
        if (TextUtils.isEmpty(downloadFilePath)) {
            Logging.i(TAG, "getLocalPluginInfo pluginPath is empty");
            return null;
        }

        if (mPluginLoader != null) {
            PluginInfo pluginInfo = mPluginLoader.loadZipPluginInfo(downloadFilePath);

            if (pluginInfo == null) {
                Logging.i(TAG, "getLocalPluginInfo local path pluginInfo is empty");
                return null;
            }

            return pluginInfo;
        }

        return null;
    }

    /**
     * Queues a MSG_PLUGIN_NETCHECK request. On the worker that case only logs, so the listener is
     * not called.
     */
    @Override
    public void checkNetPluginUpdate(List<String> pluginTypes, PluginNetUpdateListener updateResultListener) {

        PluginMessage pluginMessagePluginOpt = new PluginMessage();
        pluginMessagePluginOpt.pluginTypeList = pluginTypes;
        pluginMessagePluginOpt.listener = updateResultListener;

        Message message = obtainPluginMessage(PluginManagerImpl.MSG_PLUGIN_NETCHECK, pluginMessagePluginOpt);

        if (message != null) {
            mPluginHandler.sendMessage(message);
        }
    }

    /**
     * Asynchronous. The callback receives 1000 events from install, and on success also the 1001
     * events from the automatic start that follows. It may also receive 1002 events if an older
     * cached copy is stopped first.
     */
    @Override
    public void installPlugin(String downloadFilePath, String pluginType, PluginEventCallback callback) {

        PluginMessage pluginMessagePluginOpt = new PluginMessage();
        pluginMessagePluginOpt.callback = callback;
        pluginMessagePluginOpt.pluginPath = downloadFilePath;

        List<String> pluginTypeList = new ArrayList<String>();
        pluginTypeList.add(pluginType);

        pluginMessagePluginOpt.pluginTypeList = pluginTypeList;

        Message message = obtainPluginMessage(PluginManagerImpl.MSG_PLUGIN_INSTALL, pluginMessagePluginOpt);

        if (message != null) {
            mPluginHandler.sendMessage(message);
        }
    }

    /**
     * For an APK that is already on the device. The worker checks that it exposes a plugin service
     * before registering it.
     */
    @Override
    public void installExistApkPlugin(String packageName, String pluginType, PluginEventCallback callback) {

        PluginMessage pluginMessgae = new PluginMessage();
        pluginMessgae.callback = callback;
        pluginMessgae.packageName = packageName;

        List<String> pluginTypeList = new ArrayList<String>();
        pluginTypeList.add(pluginType);

        pluginMessgae.pluginTypeList = pluginTypeList;

        Message message = obtainPluginMessage(PluginManagerImpl.MSG_APK_EXIST_PLUGIN_INSTALL, pluginMessgae);

        if (message != null) {
            mPluginHandler.sendMessage(message);
        }
    }

    @Override
    public void startPlugin(String pluginType, PluginEventCallback callback) {

        PluginMessage pluginMessagePluginOpt = new PluginMessage();
        pluginMessagePluginOpt.callback = callback;

        List<String> pluginTypeList = new ArrayList<String>();
        pluginTypeList.add(pluginType);

        pluginMessagePluginOpt.pluginTypeList = pluginTypeList;

        Message message = obtainPluginMessage(PluginManagerImpl.MSG_PLUGIN_START, pluginMessagePluginOpt);

        if (message != null) {
            mPluginHandler.sendMessage(message);
        }
    }

    @Override
    public void stopPlugin(String pluginType, PluginEventCallback callback) {

        PluginMessage pluginMessagePluginOpt = new PluginMessage();
        pluginMessagePluginOpt.callback = callback;

        List<String> pluginTypeList = new ArrayList<String>();
        pluginTypeList.add(pluginType);

        pluginMessagePluginOpt.pluginTypeList = pluginTypeList;

        Message message = obtainPluginMessage(PluginManagerImpl.MSG_PLUGIN_STOP, pluginMessagePluginOpt);

        if (message != null) {
            mPluginHandler.sendMessage(message);
        }
    }

    @Override
    public void uninstallPlugin(String pluginType, PluginEventCallback callback) {

        PluginMessage pluginMessagePluginOpt = new PluginMessage();
        pluginMessagePluginOpt.callback = callback;

        List<String> pluginTypeList = new ArrayList<String>();
        pluginTypeList.add(pluginType);

        pluginMessagePluginOpt.pluginTypeList = pluginTypeList;

        Message message = obtainPluginMessage(PluginManagerImpl.MSG_PLUGIN_DELETE, pluginMessagePluginOpt);

        if (message != null) {
            mPluginHandler.sendMessage(message);
        }
    }

    /**
     * Called by the host when it observes a package being added or removed. It turns the report
     * into a worker message, so APK plugin changes are applied in order with the other operations.
     */
    @Override
    public void handleAppChanged(int typei, String packageName) {

        PluginMessage pluginMessage = new PluginMessage();
        pluginMessage.packageName = packageName;

        switch (typei) {
        case PACKAGE_ADD:
            Message messageAdd = obtainPluginMessage(PluginManagerImpl.MSG_APK_PLUGIN_INSTALL, pluginMessage);

            if (messageAdd != null) {
                mPluginHandler.sendMessage(messageAdd);
            }
            break;
        case PACKAGE_DELETE:
            Message messageDelete = obtainPluginMessage(PluginManagerImpl.MSG_APK_PLUGIN_DELETE, pluginMessage);

            if (messageDelete != null) {
                mPluginHandler.sendMessage(messageDelete);
            }
            break;
        default:
            break;
        }
    }

    /**
     * obtainMessage binds the message to mPluginHandler, so sendMessage on that same handler
     * delivers it to the worker queue.
     */
    private Message obtainPluginMessage(int what, PluginMessage pluginMessagePluginOpt) {

        Message message = mPluginHandler.obtainMessage();
        message.what = what;
        message.obj = pluginMessagePluginOpt;

        return message;
    }

    private Message obtainNoticeMessage(int what, EventMessage pluginEventMessagePlugin) {

        Message message = mNoticeHandler.obtainMessage();
        message.what = what;
        message.obj = pluginEventMessagePlugin;

        return message;
    }

    private void noticeEventMessage(int event, int errorCode, String pluginType, PluginEventCallback callback) {

        EventMessage eventMesage = new EventMessage();
        eventMesage.event = event;
        eventMesage.errorCode = errorCode;
        eventMesage.pluginId = pluginType;
        eventMesage.callback = callback;

        // The event code is used as the message's what value. NoticeHandler only forwards what
        // values 1000 to 1004, so any other event code passed here would never reach the callback.
        Message message = obtainNoticeMessage(event, eventMesage);

        mNoticeHandler.sendMessage(message);
    }

    private NoticeObserver getNoticeObserver(int event, IPlugin plugin) {

        NoticeObserver mObserver = new NoticeObserver();
        mObserver.event = event;
        mObserver.plugin = plugin;

        return mObserver;
    }

    /**
     * Must run before anything posts messages: the constructor calls it first, and every public
     * request depends on mPluginHandler.
     */
    private void initPluginHandler() {
        mHandlerThread = new HandlerThread(TAG);
        // Java thread priority 2 is below Thread.NORM_PRIORITY (5), so lifecycle work is scheduled
        // behind normal threads.
        mHandlerThread.setPriority(2);
        mHandlerThread.start();

        mPluginHandler = new PluginHandler(mHandlerThread.getLooper());

        // Created on whichever thread is constructing the singleton, which ties result delivery to
        // that thread's looper.
        mNoticeHandler = new NoticeHandler(this);
    }

    /**
     * An empty package name sends 32800 with a null id. A package that does not expose a plugin
     * service sends 32801. Otherwise the callback is parked under the package name and
     * registration continues as if the system had just reported the install.
     */
    private void processInstallExistApkPlugin(String packageName, String pluginType, PluginEventCallback callback) {
        if (TextUtils.isEmpty(packageName)) {
            Logging.i(TAG, "processInstallExistApkPlugin packageName is empty");
            noticeEventMessage(1000, 32800, null, callback);
            return;
        }

        boolean isInstalled = checkApkPluginInstall(packageName);

        if (!isInstalled) {
            Logging.i(TAG, "processInstallExistApkPlugin apk not install");
            noticeEventMessage(1000, 32801, pluginType, callback);
            return;
        }

        // processAppInstallEvent reads the callback back from this map inside its loader callback,
        // so it must be stored first.
        if (callback != null) {
            mApkEventCallbackMap.put(packageName, callback);
        }

        processAppInstallEvent(packageName);
    }

    /**
     * Validates the archive first: readable info, then library version, then info matching the
     * requested type. Each failure sends a 1000 event and deletes the downloaded file. It then
     * branches on the summary's package name. The host package installs in-process, the fixed HTML
     * package name unpacks web content, and any other package is treated as an APK handed to the
     * system installer.
     */
    private void processInstallPlugin(String pluginPath, String pluginType, PluginEventCallback callback) {

        if (TextUtils.isEmpty(pluginPath)) {
            Logging.i(TAG, "processInstallPlugin pluginPath is null");
            noticeEventMessage(1000, 32769, pluginType, callback);
            return;
        }

        if (mPluginLoader != null) {

            // create new pluginInfo object
            PluginInfo pluginInfo = mPluginLoader.loadZipPluginInfo(pluginPath);

            if (pluginInfo == null) {
                Logging.i(TAG, "processInstallPlugin plugin info is null");
                noticeEventMessage(1000, 32771, pluginType, callback);
                FileManager.deleteFileFromPath(pluginPath);
                return;
            }

            boolean version_result = mPluginLoader.checkPluginVersion(pluginInfo);

            if (!version_result) {// check libs version
                Logging.i(TAG, "processInstallPlugin version check error");
                noticeEventMessage(1000, 32772, pluginType, callback);
                FileManager.deleteFileFromPath(pluginPath);
                return;
            }

            boolean check_result = mPluginLoader.checkPluginInfo(pluginType, pluginInfo);

            if (!check_result) {
                Logging.i(TAG, "processInstallPlugin check plugin info error");
                noticeEventMessage(1000, 32771, pluginType, callback);
                FileManager.deleteFileFromPath(pluginPath);
                return;
            }

            PluginSummary pluginSummary = pluginInfo.getPluginSummary();

            String packageName = pluginSummary.getPackageName();
            String pluginId = pluginSummary.getId();

            // In-process plugin. A cached copy that is running (state 3) is replaced only if the
            // new version is strictly higher. Otherwise the cached copy is stopped first, which
            // sends 1002 events to the same callback.
            if (packageName.equals(CustomConstant.PACKAGE_NAME)) {
                // check cache when installing
                if (mPluginLoader != null) {
                    IPlugin cachePlugin = mPluginLoader.getPluginCache(pluginType);

                    if (cachePlugin != null) {
                        // Example: cached version 4 in state 3 against a new version 4 gives
                        // checkInstallVersion false, so the install is refused with 32772. If the
                        // cached copy is stopped (state 4), the same versions pass through to a
                        // reinstall.
                        if (!checkInstallVersion(pluginType, pluginInfo) && cachePlugin.getPluginState() == 3) {
                            Logging.i(TAG, "processInstallPlugin cache version >= install version");
                            noticeEventMessage(1000, 32772, pluginType, callback);
                            return;
                        }

                        processStopPlugin(pluginType, callback);
                    }
                }

                // avail space check->return
                if (!PluginFileHelper.isRomAvailSpaceEnough()) {
                    Logging.i(TAG, "processInstallPlugin rom space not enough");
                    noticeEventMessage(1000, 32770, pluginType, callback);
                    return;
                }

                // At most two attempts. If the first attempt fails, the loop simply tries again.
                // If the second fails, its code is reported and the installed files are removed.
                // On success it reports 32768 and starts the plugin at once, which adds 1001
                // events.
                for (int i = 0; i <= 1; i++) {// verify:retry + ret
                    int result = installAndCreatePlugin(pluginId, pluginInfo, pluginPath, pluginType, callback);

                    if (result == 32768) {
                        noticeEventMessage(1000, 32768, pluginType, callback);
                        processStartPlugin(pluginType, callback);
                        return;
                    }

                    if (i != 1) {
                        continue;
                    }

                    noticeEventMessage(1000, result, pluginType, callback);

                    // verify exception
                    mPluginInstaller.deleteInstallPlugin(pluginPath, pluginInfo);
                }

                return;
            }

            // HTML plugin. No cache entry or Plugin object is made; the only record is the load
            // path saved in IflySetting under the plugin type.
            if (packageName.equals("com.iflytek.html")) {

                PluginInfo info = pluginInfo;

                if (TextUtils.isEmpty(info.getPluginSummary().getId())) {
                    noticeEventMessage(1000, 32771, pluginType, callback);
                    return;
                }

                String loadPath = null;

                // An existing install directory is replaced only when the archive's version is
                // higher than the one in its plugin.ini. Otherwise the existing path is reused and
                // reported as success.
                boolean isInstalled = FileManager.checkFileExist(pluginSummary.getInstallPath());

                if (isInstalled) {
                    if (checkHtmlPluginVersion(pluginSummary.getInstallPath(), pluginInfo)) {
                        loadPath = processInstallHtml(pluginPath, pluginInfo, callback);
                    } else {
                        loadPath = pluginSummary.getInstallPath();
                    }
                } else {
                    loadPath = processInstallHtml(pluginPath, pluginInfo, callback);
                }

                // processInstallHtml returns "" on failure, so this guard skips the success event.
                // A failure event has already been sent inside processInstallHtml when an install
                // path was known.
                if (loadPath != null && !TextUtils.isEmpty(loadPath)) {
                    IflySetting.getInstance().setSetting(String.valueOf(pluginType), loadPath);

                    // //解压成功
                    noticeEventMessage(1000, 32768, pluginType, callback);
                }
            } else {
                // APK plugin. The callback is parked so that the later package-added report can
                // deliver the result. An APK that is already installed goes through
                // processInstalledApk; otherwise the system installer is opened and nothing more
                // happens until that report.
                if (callback != null) {
                    mApkEventCallbackMap.put(packageName, callback);
                }

                boolean isInstalled = checkApkPluginInstall(packageName);
                if (isInstalled) {
                    processInstalledApk(pluginPath, pluginInfo, callback);
                } else {
                    installApp(pluginPath);
                }
            }
        }
    }

    /**
     * Compares versions by reading plugin.ini from the installed directory. Returns true only when
     * the new version is strictly greater: old 2 and new 3 give true, old 3 and new 3 give false.
     */
    private boolean checkHtmlPluginVersion(String installHtmlPath, PluginInfo newPluginInfo) {
        String iniPath = installHtmlPath + "/plugin.ini";
        PluginInfo oldPluginInfo = mPluginLoader.getHtmlPluginIniInfo(iniPath);

        int oldVersion = mPluginLoader.getPluginVersion(oldPluginInfo);
        int newVersion = mPluginLoader.getPluginVersion(newPluginInfo);

        if (newVersion > oldVersion) {
            return true;
        }
        return false;
    }

    /**
     * Returns the install path on success. On failure it deletes any partly extracted directory,
     * reports 32771 using the summary id, and returns "". It also returns "" without any event
     * when there is no installer.
     */
    private String processInstallHtml(String pluginPath, PluginInfo pluginInfo, PluginEventCallback callback) {
        if (mPluginInstaller != null) {
            int ret = mPluginInstaller.handleInstallPlugin(pluginPath, pluginInfo);

            PluginSummary pluginSummary = pluginInfo.getPluginSummary();

            if (ret == 32768) {
                return pluginSummary.getInstallPath();
            } else {
                if (pluginSummary != null && !TextUtils.isEmpty(pluginSummary.getInstallPath())) {
                    FileManager.deleteFileFromPath(pluginSummary.getInstallPath());

                    noticeEventMessage(1000, 32771, pluginSummary.getId(), callback);
                }
            }
        }

        return "";
    }

    /**
     * Two stages. If the file install fails, the ROM cache is removed and the installer's code is
     * returned. If plugin creation fails, the loaded files are removed and 32789 is returned. With
     * no installer it returns 33024. On success it caches the plugin in state 1 and returns 32768,
     * which the caller treats as the signal to start it.
     */
    private int installAndCreatePlugin(String pluginId, PluginInfo pluginInfo, String pluginPath, String pluginType, PluginEventCallback callback) {
        // verify install: return callback notice success
        if (mPluginInstaller != null) {
            int ret = mPluginInstaller.handleInstallPlugin(pluginPath, pluginInfo);

            if (ret != 32768) {
                mPluginInstaller.deleteRomPluginCache(pluginInfo);// deleteInstallData
                return ret;
            }
        }

        // verify create: return callback notice success
        if (mPluginInstaller != null) {
            PluginContextImpl context = new PluginContextImpl(mContext, mPluginLoader, pluginId);
            Plugin plugin = mPluginInstaller.createPlugin(pluginInfo, context);

            if (plugin != null) {
                // State 1 is the freshly created state; processStartPlugin then moves it to 3.
                mPluginLoader.setPluginState(1, plugin);
                mPluginLoader.addPluginCache(plugin);
                return 32768;
            }

            mPluginInstaller.deleteRomPluginLoader(pluginInfo);
            return 32789;
        }

        return 33024;
    }

    /**
     * Only a cached plugin that is neither in state 2 nor already started (3) can start; the
     * rejected cases report 32786 or 32777. Starting sets state 3. An in-process plugin gets its
     * abilities registered and the plugin returned by the installer is written back to the cache;
     * an APK plugin is only updated in the cache. It then sends 1001/32768 and an enable notice to
     * the registrar.
     */
    private void processStartPlugin(String pluginType, PluginEventCallback callback) {

        if (mPluginLoader != null) {
            Plugin plugin = mPluginLoader.getPluginCache(pluginType);

            if (plugin == null) {
                Logging.i(TAG, "processStartPlugin no cache plugin");
                noticeEventMessage(1001, 32786, pluginType, callback);
                return;
            }

            if (plugin.getPluginState() == 2 || plugin.getPluginState() == 3) {
                noticeEventMessage(1001, 32777, pluginType, callback);
                return;
            }

            mPluginLoader.setPluginState(3, plugin);

            if (plugin.getIsAPkPlugin()) {
                mPluginLoader.updatePluginCache(plugin);
            } else {
                IPlugin pg = mPluginInstaller.registPluginAbilities(plugin);
                mPluginLoader.updatePluginCache(pg);
            }

            noticeEventMessage(1001, 32768, pluginType, callback);

            // arg1 = 1 selects notifyPluginEnableChanged in NoticeHandler.
            mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, 1, 0,
                    getNoticeObserver(1001, plugin)).sendToTarget();
        }
    }

    /**
     * Only a running plugin (state 3) can stop; any other state reports 32777, which is what
     * install and delete callers see when the plugin was not running. Stopping sets state 4 and
     * unregisters the abilities of in-process plugins through the loader. It then sends 1002/32768
     * and a disable notice (arg1 = 0).
     */
    private void processStopPlugin(String pluginType, PluginEventCallback callback) {

        if (mPluginLoader != null) {
            IPlugin plugin = mPluginLoader.getPluginCache(pluginType);

            if (plugin == null) {
                Logging.i(TAG, "processStartPlugin no cache plugin");
                noticeEventMessage(1002, 32786, pluginType, callback);
                return;
            }

            if (plugin.getPluginState() != 3) {
                noticeEventMessage(1002, 32777, pluginType, callback);
                return;
            }

            mPluginLoader.setPluginState(4, plugin);

            if (plugin.getIsAPkPlugin()) {
                mPluginLoader.updatePluginCache(plugin);
            } else {
                IPlugin pg = mPluginLoader.unRegistPluginAbilities(plugin);
                mPluginLoader.updatePluginCache(pg);
            }

            noticeEventMessage(1002, 32768, pluginType, callback);

            mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, 0, 0,
                    getNoticeObserver(1002, plugin)).sendToTarget();
        }
    }

    /**
     * Holds mLock while rebuilding the cache from the saved plugin records, so queries return
     * defaults until it finishes. Host-package records are loaded from their saved files. Other
     * records are resolved through their installed APKs via loadApkPlugin. Each failed record is
     * reported as a 1004 event and removed from the saved records.
     */
    private void processLoadPlugins(PluginEventCallback callback) {

        if (mPluginLoader != null) {
            mLock.lock();
            try {
                List<PluginSqlInfo> sqlPluginInfoList = mPluginLoader.queryPluginSqlInfo();

                if (sqlPluginInfoList != null && sqlPluginInfoList.size() > 0) {
                    for (PluginSqlInfo sqlPlgInfo : sqlPluginInfoList) {
                        String packageName = sqlPlgInfo.getPackageName();
                        if (!TextUtils.isEmpty(packageName) && packageName.equals(CustomConstant.PACKAGE_NAME)) {
                            PluginInfo pluginInfo = mPluginLoader.loadPluginInfo(sqlPlgInfo);
                            loadPluginImpl(sqlPlgInfo, pluginInfo, false, callback);
                        } else {
                            loadApkPlugin(sqlPlgInfo, callback);
                        }
                    }
                }
            } finally {
                mLock.unlock();
            }

            // Runs after the unlock. It notifies the registrar about every cached plugin, then
            // sets mLoadFinish, so isLoadFinish turns true only after those notices are queued.
            notifyLoadPlugins(callback);
            mLoadFinish = true;
        }
    }

    /**
     * Sends one registrar notice per cached plugin with event 1004: arg1 is 1 for state 3 and 0
     * for any other state. It then sends a single 1004/32768 with a null id, even when no plugins
     * exist.
     */
    private void notifyLoadPlugins(PluginEventCallback callback) {
        List<IPlugin> plugins = mPluginLoader.getAllPlugins();

        if (plugins != null && plugins.size() > 0) {
            for (IPlugin plugin : plugins) {
                Logging.d(TAG, "processLoadPlugins plugin type = " + plugin.getPluginId() + " plugin state = "
                        + plugin.getPluginState());
                int state = 0;
                if (plugin.getPluginState() == 3) {
                    state = 1;
                }

                mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, state, 0,
                        getNoticeObserver(1004, plugin)).sendToTarget();
            }
        }

        noticeEventMessage(1004, 32768, null, callback);
    }

    /**
     * Loads one host-package plugin directly. It returns 32784 when there is no saved record,
     * 32793 when the record belongs to another package (APK plugins are only loaded
     * asynchronously), 33024 when there is no loader, and otherwise the result of loadPluginImpl.
     */
    private int syncProcessLoadPlugin(String pluginType) {
        if (mPluginLoader != null) {
            PluginSqlInfo sqlPlgInfo = mPluginLoader.queryPluginSqlinfo(pluginType);

            if (sqlPlgInfo == null) {
                return 32784;
            }

            String packageName = sqlPlgInfo.getPackageName();
            if (!TextUtils.isEmpty(packageName) && packageName.equals(CustomConstant.PACKAGE_NAME)) {
                PluginInfo pluginInfo = mPluginLoader.loadPluginInfo(sqlPlgInfo);
                return loadPluginImpl(sqlPlgInfo, pluginInfo, false, null);
            }

            return 32793;
        }

        return 33024;
    }

    /**
     * If the package is no longer installed, nothing happens: no event is sent and the saved
     * record is kept. Otherwise the plugin is resolved through an intent with the remote plugin
     * action and the package name as its category, and loadPluginImpl runs from the loader's
     * callback.
     */
    private void loadApkPlugin(final PluginSqlInfo sqlPlgInfo, final PluginEventCallback callback) {
        final String packageName = sqlPlgInfo.getPackageName();
        ApplicationInfo isInstalled = getApplicationInfo(packageName);

        if (isInstalled != null) {
            Intent intent = new Intent("com.iflytek.framework.action.remote");
            intent.addCategory(packageName);

            mPluginLoader.loadInstalledApkPluginInfo(intent, new PluginLoader.onGetApkPluginCallback() {
                @Override
                public void onGetPlugin(PluginInfo pluginInfo) {
                    loadPluginImpl(sqlPlgInfo, pluginInfo, true, callback);
                }
            });
        }
    }

    /**
     * Turns one saved record into a cached plugin. A missing info or a failed version check
     * removes the saved record and, for non-APK plugins, the plugin file, then reports the
     * failure. A mismatched saved record is rewritten while keeping its saved state. The plugin is
     * then created, given its saved state and cached. Abilities are registered only if that saved
     * state is 3, so a plugin stopped before shutdown stays stopped after loading.
     */
    private int loadPluginImpl(PluginSqlInfo sqlPlgInfo, PluginInfo pluginInfo, boolean isAPkPlugin, PluginEventCallback callback) {

        if (pluginInfo == null) {
            noticeEventMessage(1004, 32785, null, callback);
            mPluginLoader.deleteSqlPluginCache(sqlPlgInfo.getPluginId());

            if (!isAPkPlugin) {
                FileManager.deleteFileFromPath(sqlPlgInfo.getPluginPath());
            }

            return 32785;
        }

        boolean version_result = mPluginLoader.checkPluginVersion(pluginInfo);

        if (!version_result) {// libs version
            noticeEventMessage(1004, 32772, null, callback);
            mPluginLoader.deleteSqlPluginCache(sqlPlgInfo.getPluginId());

            if (!isAPkPlugin) {
                FileManager.deleteFileFromPath(sqlPlgInfo.getPluginPath());
            }

            return 32772;
        }

        boolean check_result = mPluginLoader.checkSqlPluginInfo(pluginInfo, sqlPlgInfo);

        // checkSqlPluginInfo compares the saved record against the freshly read info. On mismatch
        // the record is rewritten, passing the saved state so it is kept.
        if (!check_result) {// reCollect SqlPluginInfo
            mPluginLoader.updateSqlPlugin(pluginInfo, sqlPlgInfo.getPluignState());
        }

        if (mPluginInstaller != null) {
            Plugin plugin = null;
            if (isAPkPlugin) {
                plugin = mPluginInstaller.createApkPlugin(pluginInfo);
            } else {
                plugin = mPluginInstaller.createPlugin(pluginInfo, new PluginContextImpl(mContext, mPluginLoader,
                        sqlPlgInfo.getPluginId()));
            }

            if (plugin == null) {
                noticeEventMessage(1004, 32789, "", callback);
                mPluginLoader.deleteSqlPluginCache(sqlPlgInfo.getPluginId());

                if (!isAPkPlugin) {
                    FileManager.deleteFileFromPath(sqlPlgInfo.getPluginPath());
                }

                return 32789;
            }

            // state->disable, enable
            int pluginState = sqlPlgInfo.getPluignState();
            mPluginLoader.setPluginState(pluginState, plugin);

            mPluginLoader.addPluginCache(plugin);

            if (pluginState == 3) {
                mPluginInstaller.registPluginAbilities(plugin);
            }
        }

        return 32768;
    }

    /**
     * Three cases. With no cached plugin, a stored HTML load path means an HTML plugin: its
     * directory is deleted, its setting cleared, and success reported; otherwise 32786 is
     * reported. An APK plugin is handed to the system uninstaller, and the rest happens in
     * processApkDelete. An in-process plugin is stopped, set to state 2, removed from the cache,
     * and 1003/32768 is reported.
     */
    private void processDeletePlugin(String pluginType, PluginEventCallback callback) {

        if (mPluginLoader != null) {
            IPlugin plugin = mPluginLoader.getPluginCache(pluginType);

            if (plugin == null) {
                if (!TextUtils.isEmpty(getHtmlLoadPath(pluginType))) {

                    FileManager.deleteFileFromPath(PluginFileHelper.getHtmlInstallPath(pluginType));

                    IflySetting.getInstance().setSetting(String.valueOf(pluginType), "");
                    noticeEventMessage(1003, 32768, pluginType, callback);
                    return;
                }

                noticeEventMessage(1003, 32786, pluginType, callback);
                return;
            }

            // The callback is parked under the package name so that processApkDelete, triggered by
            // the later package-removed report, can deliver the 1003 event.
            if (plugin.getIsAPkPlugin()) {
                mApkEventCallbackMap.put(plugin.getPluginPackageName(), callback);
                unInstallApp(plugin.getPluginPackageName());
            } else {
                // A plugin that was not running makes this send 1002/32777 to the callback before
                // the delete proceeds.
                processStopPlugin(pluginType, callback);
                mPluginLoader.setPluginState(2, plugin);
                // deleteCachePlugin->uninstallPlugin
                mPluginLoader.deletePluginCache(plugin);
                noticeEventMessage(1003, 32768, pluginType, callback);
            }
        }
    }

    /**
     * Handles an APK archive whose package is already installed. If the archive's id is not
     * cached, the installed package is registered directly without reinstalling. If it is cached,
     * the archive is opened in the system installer as an update only when its version is strictly
     * higher; otherwise it reports 32772.
     */
    private void processInstalledApk(String pluginPath, PluginInfo pluginInfo, PluginEventCallback callback) {

        String pluginType = pluginInfo.getPluginSummary().getId();

        String packageName = pluginInfo.getPluginSummary().getPackageName();

        if (mPluginLoader != null && mPluginLoader.getPluginCache(pluginType) == null) {
            processAppInstallEvent(packageName);
            return;
        }

        if (mPluginLoader != null && mPluginLoader.getPluginCache(pluginType) != null) {
            if (!checkInstallVersion(pluginType, pluginInfo)) {
                Logging.i(TAG, "processInstalledApk cache version >= install version");
                noticeEventMessage(1000, 32772, pluginType, callback);
                return;
            }

            installApp(pluginPath);
        }
    }

    /**
     * Hands the archive to the system package installer and returns at once. The outcome arrives
     * later through handleAppChanged.
     */
    public void installApp(String downloadFilePath) {

        if (downloadFilePath == null) {
            Logging.d(TAG, "installDownloadApp | file path is null");
            return;
        }

        installApplication(mContext, downloadFilePath);
    }

    private void installApplication(Context context, String apkPath) {
        if (!TextUtils.isEmpty(apkPath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Logging.e(TAG, "", e);
                // If the installer cannot be launched, the package name is read from the archive
                // itself to find the parked callback. The callback is removed so no later event
                // reuses it, and 1000/32801 is sent to it.
                PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
                if (archiveInfo != null && archiveInfo.packageName != null) {
                    noticeEventMessage(1000, 32801, "", mApkEventCallbackMap.remove(archiveInfo.packageName));
                }
            }
        }
    }

    /**
     * Opens the system uninstall screen for the package through ACTION_DELETE with a package: URI.
     * No result comes back here; removal is seen only through handleAppChanged(PACKAGE_DELETE),
     * and launch errors are only logged.
     */
    public void unInstallApp(String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            Logging.d(TAG, "unInstallApp | packageName is null");
            return;
        }

        try {
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(uninstallIntent);
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
    }

    /**
     * Registers an APK plugin after its package appears. It does so only if the package exposes a
     * plugin service per queryApkPluginResolveInfo. The plugin info is fetched through the remote
     * plugin action intent, and the result goes to the callback parked under the package name.
     * That callback is null for packages installed without a framework request, and their events
     * are then dropped.
     */
    private void processAppInstallEvent(final String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            Logging.i(TAG, "processApkInstall packageName is null");
            return;
        }

        if (mPluginLoader != null && mPluginInstaller != null) {
            ResolveInfo resolveInfo = mPluginLoader.queryApkPluginResolveInfo(packageName);

            if (resolveInfo == null) {
                return;
            }

            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            Intent intent = new Intent("com.iflytek.framework.action.remote");
            intent.addCategory(packageName);

            mPluginLoader.loadInstalledApkPluginInfo(intent, new PluginLoader.onGetApkPluginCallback() {
                @Override
                public void onGetPlugin(PluginInfo pluginInfo) {
                    Logging.d(TAG, "onGetPlugin");
                    // Read when the loader delivers the info, which can be later than the install
                    // report.
                    PluginEventCallback callback = mApkEventCallbackMap.get(packageName);

                    // The parked callback is removed after both outcomes so a later install of the
                    // same package does not reuse it.
                    if (pluginInfo == null) {
                        noticeEventMessage(1000, 32771, "", callback);
                        mApkEventCallbackMap.remove(packageName);
                        return;
                    }

                    PluginSummary summary = pluginInfo.getPluginSummary();

                    if (summary != null) {
                        String pluginId = summary.getId();
                        installApkImpl(pluginId, pluginInfo, callback);
                        mApkEventCallbackMap.remove(packageName);
                    }
                }
            });
        }
    }

    /**
     * Creates and starts an APK plugin. It needs a passing library version check. If a copy is
     * already cached, the new version must be strictly higher and the old copy is stopped first.
     * On success the plugin is cached in state 1, 1000/32768 is reported, and it is started at
     * once, which adds the 1001 events.
     */
    private void installApkImpl(String pluginType, PluginInfo pluginInfo, PluginEventCallback callback) {
        boolean version_result = mPluginLoader.checkPluginVersion(pluginInfo);

        if (!version_result) {// check libs version
            Logging.i(TAG, "processApkInstall version check error");
            noticeEventMessage(1000, 32772, pluginType, callback);
            return;
        }

        // check cache when installing
        if (mPluginLoader.getPluginCache(pluginType) != null) {
            if (!checkInstallVersion(pluginType, pluginInfo)) {
                Logging.i(TAG, "processInstallPlugin cache version > install version");
                noticeEventMessage(1000, 32772, pluginType, callback);
                return;
            }

            processStopPlugin(pluginType, callback);
        }

        // If creation returns null, no event is sent, so the caller's callback gets nothing from
        // this step.
        Plugin plugin = mPluginInstaller.createApkPlugin(pluginInfo);

        if (plugin != null) {
            mPluginLoader.setPluginState(1, plugin);
            mPluginLoader.addPluginCache(plugin);
            noticeEventMessage(1000, 32768, pluginType, callback);

            // Starts by the plugin's own id, which can differ from the pluginType used in the
            // events above.
            processStartPlugin(plugin.getPluginId(), callback);
        }
    }

    /**
     * Ignores the host's own package. For every cached plugin from the removed package, it stops
     * the plugin, reports 1003/32768, sets state 2, removes it from the cache and finalises it.
     * The callback is the one parked by processDeletePlugin, or null when the app was removed
     * outside the framework.
     */
    private void processApkDelete(String packageName) {
        if (TextUtils.isEmpty(packageName) || packageName.equals(CustomConstant.PACKAGE_NAME)) {
            Logging.i(TAG, "processApkDelete packageName is empty or com.iflytek.cmcc");
            return;
        }

        if (mPluginLoader != null) {

            List<IPlugin> plgList = mPluginLoader.queryPlugin(packageName);

            if (plgList != null && plgList.size() > 0) {
                for (IPlugin plugin : plgList) {
                    PluginEventCallback callback = mApkEventCallbackMap.get(packageName);

                    processStopPlugin(plugin.getPluginId(), callback);
                    noticeEventMessage(1003, 32768, plugin.getPluginId(), callback);
                    mPluginLoader.setPluginState(2, plugin);
                    mPluginLoader.deletePluginCache(plugin);

                    plugin.finalizePlugin();
                }

                // Removed only after every plugin of the package has been processed, because each
                // loop pass reads the same entry.
                mApkEventCallbackMap.remove(packageName);
            }
        }
    }

    /**
     * Strictly greater only: cached 3 against new 4 gives true, and cached 4 against new 4 gives
     * false, so reinstalling an equal version is refused by the callers.
     */
    private boolean checkInstallVersion(String pluginType, PluginInfo pluginInfo) {

        int cache_version = mPluginLoader.getCachePluginVersion(pluginType);

        int install_version = mPluginLoader.getPluginVersion(pluginInfo);

        return cache_version < install_version;
    }

    /**
     * Scans every service the loader reports as a plugin and matches on serviceInfo.packageName.
     * An installed app that does not expose that service therefore counts as not installed.
     */
    private boolean checkApkPluginInstall(String packageName) {
        if (mPluginLoader != null) {
            List<ResolveInfo> resolveInfoList = mPluginLoader.queryApkPluginResolveInfo();

            if (resolveInfoList == null || resolveInfoList.size() <= 0) {
                return false;
            }

            for (ResolveInfo resolveInfo : resolveInfoList) {
                if (!TextUtils.isEmpty(packageName) && packageName.equals(resolveInfo.serviceInfo.packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null for a null name or when PackageManager throws, for example because the package
     * is not installed. The exception is only logged.
     */
    private ApplicationInfo getApplicationInfo(String packageName) {
        if (packageName == null) {
            DebugLog.d(TAG, "packageName is null");
            return null;
        }
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo info = null;
        if (pm != null) {
            try {
                info = pm.getApplicationInfo(packageName, 0);
            } catch (Exception e) {
                DebugLog.e(TAG, "getApplicationInfo()", e);
            }
            return info;
        }
        return info;
    }

    @SuppressWarnings("unused")
    private void processNetCheck(List<Integer> pluginTypes, PluginNetUpdateListener updateResultListener) {
    }

    /**
     * Reads the path that processInstallPlugin stored under the plugin type. It is returned only
     * if the directory still exists, and "" otherwise, which processDeletePlugin uses to tell HTML
     * plugins from unknown types.
     */
    @Override
    public String getHtmlLoadPath(String pluginType) {

        String path = IflySetting.getInstance().getString(String.valueOf(pluginType));

        if (!TextUtils.isEmpty(path) && FileManager.checkFileExist(path)) {
            return path;
        }

        return "";
    }
}
