package com.telvivo.yzw.update;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;

import java.io.File;

public class LocalHtmlHelper {

    private static LocalHtmlHelper sInstance;
    private static final String SCHEME_FILE = "file://";
    private static final String HTML_INDEX = "/dist/index.html";
    private static final String HTML_INDEX_URL = "/dist/index.html#/";

    /**
     * Directory path set only by replaceUrl; while it is empty, formatUrl returns every URL
     * unchanged.
     */
    private String mUrl;
    private boolean mHaveRemoved = false;

    public static LocalHtmlHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LocalHtmlHelper();
        }
        return sInstance;
    }

    public String formatUrl(String oldUrl) {
        LogUtil.e("--------formatUrl--------oldUrl-====" + oldUrl);
        if (TextUtils.isEmpty(mUrl)) {
            return oldUrl;
        }
        String htmlIndexPath = mUrl + HTML_INDEX;
        File file = new File(htmlIndexPath);
        // Checked on each call, so if the bundle's index file goes away, URLs fall back to the
        // remote address.
        if (!file.exists()) {
            return oldUrl;
        }
        String oldName = ConstantsConfig.NEW_ADDRESS;
        String newName = SCHEME_FILE + mUrl + HTML_INDEX_URL;
        String newUrl = "";
        // String.replace swaps every occurrence of the address, not just the first.
        if (oldUrl.contains(oldName)) {
            newUrl = oldUrl.replace(oldName, newName);
            LogUtil.e("--------formatUrl--------newUrl-====" + newUrl);
            // Old bundles are removed only once a URL has actually been pointed at the local copy.
            removeInvalidDirs();
        } else {
            newUrl = oldUrl;
        }
        return newUrl;
    }

    public void replaceUrl(Context context) {
        // Every early return leaves any earlier mUrl in place; this method never clears it.
        if(!judgeCurrentActivityShouldRepalce(context)){
            return;
        }
        String htmlInfo = DefaultPreference.getString(context, "KEY_LOCAL_HTML_INFO");
        JSONObject jsonObject = JsonUtil.parseObject(htmlInfo);
        if (jsonObject == null) {
            return;
        }
        String url = jsonObject.getString("url");
        LogUtil.e("--------replaceUrl--------newUrl-====" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A stored url containing this fixed address is ignored.
        if(url.contains("https://static.example/pre-release/web1.23.8/index.html#/")){
            return;
        }
        File file = new File(url);
        if (!file.exists()) {   //文件不存在,自动清理数据
            DefaultPreference.remove(context, "KEY_LOCAL_HTML_INFO");
            return;
        }
        mUrl = url;
    }

    /**
     * Exact class match, so a subclass of MainActivity, or any Context that is not an Activity,
     * gives false.
     */
    private boolean judgeCurrentActivityShouldRepalce(Context context) {
        boolean result = false;
        if(context instanceof Activity){
            LogUtil.e("--------------judgeCurrentActivityShouldRepalce--------" + context.getClass());
            if(context.getClass().equals(MainActivity.class)){
                result = true;
            }
        }

        return result;
    }

    /**
     * 删除无效文件夹
     */
    private void removeInvalidDirs() {
        // Checked and set on the calling thread, so the deleting thread starts at most once for
        // this instance.
        if (mHaveRemoved) {
            return;
        }
        mHaveRemoved = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mUrl)) {
                    return;
                }
                File currentDir = new File(mUrl);
                if (currentDir.exists() && currentDir.isDirectory()) {
                    // Everything else in the parent directory is deleted, files as well as other
                    // bundle directories.
                    File parent = currentDir.getParentFile();
                    File[] files = parent.listFiles();
                    for (File file : files) {
                        if (!file.equals(currentDir)) {
                            deleteDir(file);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes children first because File.delete fails on a non-empty directory; listFiles returns
     * null for a plain file, which ends the recursion.
     */
    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
