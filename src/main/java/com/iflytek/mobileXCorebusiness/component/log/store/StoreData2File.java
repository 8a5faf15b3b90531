/*
 * Appends each log record's text to a file on external storage, in a folder named after the app
 * package. Each instance writes to its own file, named by its creation time to the second. Each
 * process call opens the file in append mode, writes the text and closes it again, so no handle
 * stays open between calls. Records are written as given, with no separator between them. The
 * read, count and remove methods return null or 0 or do nothing, so nothing written here can be
 * read back through this interface.
 */
package com.iflytek.mobileXCorebusiness.component.log.store;

import android.os.Environment;

import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreData2File implements IAnalyticsDataProcess {

    private String outLogPath = Environment.getExternalStorageDirectory() + "/";
    private String outFileName;
    private BufferedWriter fos;

    public StoreData2File() {

        this.outLogPath += IFlyAnalyticsManager.context.getPackageName() + "/";

        // Names the file with fourteen digits from year to second plus ".log". Two instances made
        // within the same second share one file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        this.outFileName = outLogPath + sdf.format(new Date()) + ".log";


    }


    /**
     * Creates the folder if it is missing, ignoring the result of mkdirs. If the file cannot be
     * opened, the exception is printed and the current field value is returned, which is null when
     * called from process.
     */
    private BufferedWriter getFileOutWriter() {
        try {
            File path = new File(outLogPath);
            if (!path.exists()) {
                path.mkdirs();
            }

            // Opened with append set to true, so reopening for each record keeps the earlier
            // records.
            fos = new BufferedWriter(
                    new OutputStreamWriter(
                            new FileOutputStream(
                                    outFileName,
                                    true
                            )
                    )
            );
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return fos;
    }


    @Override
    public int getAnalyticsDataCount() {
        return 0;
    }


    @Override
    public void process(String joString) {
        try {
            // The field is null here except on the first call's retry paths, because the finally
            // block below resets it after every write.
            if (fos == null) {
                fos = getFileOutWriter();
            }

            if (fos != null) {
                fos.write(joString);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing flushes the buffered text to the file. Setting the field to null makes the
            // next call reopen the file.
            if (fos != null) {
                try {
                    fos.close();
                    fos = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public JSONArray getAnalyticsData() {
        return null;
    }

    @Override
    public JSONArray getAnalyticsDataByTime(long time, int type) {
        return null;
    }

    @Override
    public void removeAnalyticsData() {

    }

    @Override
    public void removeAnalyticsDatas(JSONArray datas) {

    }

    @Override
    public void removeAnalyticsData(JSONObject data) {

    }
}
