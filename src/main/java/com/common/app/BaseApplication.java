/*
 * Sets up the process at startup: onCreate installs the crash handler, prepares debug flags,
 * storage directories, preferences and the image loader, then sends crash files to the default log
 * directory and marks the app as started in preferences. Debug builds turn on greenDAO SQL and
 * value logging; other builds change the log level and turn that logging off. onTerminate releases
 * the shared audio player.
 */
package com.common.app;

import android.app.Application;
import android.os.Build;

import com.common.audio.AudioPlayer;
import com.common.cache.MyAndroidUniversalImageLoaderInit;
import com.common.exception.CrashHandler;
import com.common.log.Log;
import tech.mirovel.dove.util.BaseLocalConfig;
import tech.mirovel.dove.util.PhoneInfoUtil;
import com.common.util.SharedPreferencesWrapper;

import org.greenrobot.greendao.query.QueryBuilder;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        BaseLocalConfig.initDebugValue(this);
        BaseLocalConfig.initSDDir(this);
        SharedPreferencesWrapper.init(this);
        // Runs after initSDDir, and the getInstance call below runs after
        // SharedPreferencesWrapper.init, which it relies on.
        crashHandler.setCrashFilePath(BaseLocalConfig.DEAFULT_LOG_DIR);
        SharedPreferencesWrapper.getInstance().writeBoolean("is_app_first_start", true);
        MyAndroidUniversalImageLoaderInit.init(this);

        if(PhoneInfoUtil.isDebugMode(this)){
            try {
                int sdkInt = Build.VERSION.SDK_INT;
            }catch (Exception e){
                Log.e(TAG, "打开strickmode失败了", e);
            }
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
        }else {
            Log.setLevel(5);
            QueryBuilder.LOG_SQL = false;
            QueryBuilder.LOG_VALUES = false;
        }
    }

    /**
     * Instance fields are set at construction, so TAG already holds its value when onCreate uses
     * it, even though it is declared further down.
     */
    private final String TAG = "Application";

    /**
     * Passes this application and the given id to BaseLocalConfig; protected for subclasses.
     */
    protected void initBugly(final String appId){
        BaseLocalConfig.initBugly(this, appId);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AudioPlayer.release();
    }
}
