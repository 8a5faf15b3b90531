/*
 * Reads Java properties files from the app's assets and writes properties to disk. Every loader
 * funnels into loadFromStream(Properties, InputStream), which buffers, parses and closes the
 * stream, and logs failures instead of throwing them. Callers therefore get an empty or partly
 * filled Properties rather than an exception. save overwrites a file with the properties written
 * as UTF-8 text.
 */
package com.mirovel.sec.libciss.ciss.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

import galvivex.AppLog;

public class PropertiesUtils {

    /**
     * Appends ".properties" to the given asset path, so "conf/app" opens "conf/app.properties".
     * Returns null when the asset can't be opened or the key is absent.
     */
    public static String load(Context context, String filePathAndName, String key) {
        String value = null;
        try {
            Properties properties = loadFromStream(context.getAssets().open(filePathAndName + ".properties"));
            value = properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * loadCKey and loadConfiguration never return null: if their fixed asset fails to open, the
     * result is empty.
     */
    public static Properties loadCKey(Context context) {
        Properties properties = new Properties();
        try {
            loadFromStream(properties,context.getAssets().open("ckey_ciss.properties"));
        } catch (Exception e) {
            AppLog.logException("", e.getMessage(), e);
        }
        return properties;
    }

    public static Properties loadConfiguration(Context context) {
        Properties properties = new Properties();
        try {
            loadFromStream(properties,context.getAssets().open("configuration_ciss.properties"));
        } catch (Exception e) {
            AppLog.logException("", e.getMessage(), e);
        }
        return properties;
    }

    public static Properties loadFromStream(InputStream inputStream) {
        Properties properties = new Properties();
        loadFromStream(properties,inputStream);
        return properties;
    }

    public static void loadFromStream(Properties properties, InputStream inputStream) {
        BufferedInputStream bis = null;
        try {
            try {
                bis = new BufferedInputStream(inputStream);
                properties.load(bis);
            } finally {
                // Closing the buffered wrapper also closes the caller's stream, so callers need
                // not close it themselves.
                bis.close();
            }
        } catch (Exception e) {
            AppLog.logException("", e.getMessage(), e);
        }
    }

    public static void save(Properties properties, File file) {
        Writer writer = null;
        try {
            try {
                // false truncates any existing file rather than appending to it.
                writer = new OutputStreamWriter(new FileOutputStream(file, false),"UTF-8");
                properties.store(writer, "Last");
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        } catch (Exception e) {
            // failures while saving are logged
            AppLog.logException("", e.getMessage(), e);
        }
    }
}
