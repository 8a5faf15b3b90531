/*
 * Reads .properties files from the Android app's assets and writes Properties back to a file. Each
 * loader opens an asset and hands the stream to loadFromStream, which buffers it, loads it and
 * closes it. Errors go to vb.a or printStackTrace instead of being thrown, so callers get null, or
 * a Properties that may be empty or only partly filled.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import android.content.Context;
import android.content.res.AssetManager;

import cissskfjava.vb;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;

public class PropertiesUtils {

    public static String load(Context context, String filepath, String label) {
        String value = null;
        try {
            AssetManager assetManager = context.getAssets();
            // ".properties" is appended, so filepath names the asset without its extension; a
            // missing asset or a missing label gives null.
            InputStream is = assetManager.open(filepath + ".properties");
            Properties prop = loadFromStream(is);
            value = prop.getProperty(label);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static Properties loadCKey(Context context) {
        Properties prop = new Properties();
        try {
            AssetManager assetManager = context.getAssets();
            // A missing asset leaves prop empty instead of failing.
            InputStream is = assetManager.open("ckey_ciss.properties");
            loadFromStream(prop, is);
        } catch (Exception e) {
            vb.a("", e.getMessage(), e);
        }

        return prop;
    }

    public static Properties loadConfiguration(Context context) {
        Properties prop = new Properties();
        try {
            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open("configuration_ciss.properties");
            loadFromStream(prop, is);
        } catch (Exception e) {
            vb.a("", e.getMessage(), e);
        }

        return prop;
    }

    public static Properties loadFromStream(InputStream in) {
        Properties prop = new Properties();
        loadFromStream(prop, in);
        return prop;
    }

    /**
     * Closes the stream it was given through the buffered wrapper, so callers must not reuse it.
     * Properties.load(InputStream) decodes the bytes as ISO 8859-1, with backslash-u escapes for
     * other characters.
     */
    public static void loadFromStream(Properties prop, InputStream in) {
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(in);
            prop.load(inputStream);
        } catch (Exception e) {
            vb.a("", e.getMessage(), e);
        } finally {
            try {
                inputStream.close();
            } catch (Exception igonre) {
                vb.a("", igonre.getMessage(), igonre);
            }
        }
    }

    /**
     * Overwrites the file in UTF-8 through a Writer, with the header comment "Last". Any failure
     * is logged.
     */
    public static void save(Properties prop, File path) {
        OutputStreamWriter output = null;
        try {
            // Passing false truncates an existing file instead of appending to it.
            output = new OutputStreamWriter(new FileOutputStream(path, false), "UTF-8");
            // store also writes a timestamp line after the header comment.
            prop.store(output, "Last");
        } catch (Exception e) {
            vb.a("", e.getMessage(), e);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception igonre) {
                vb.a("", igonre.getMessage(), igonre);
            }
        }
    }
}
