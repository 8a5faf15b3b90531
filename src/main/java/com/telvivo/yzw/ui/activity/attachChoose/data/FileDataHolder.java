/*
 * Keeps one shared map from string keys to lists of file entries, reached through a lazily created
 * instance; the map stays null until setFileData is called.
 */
package com.telvivo.yzw.ui.activity.attachChoose.data;

import com.telvivo.yzw.bean.FileEntity;

import java.util.List;
import java.util.Map;

public class FileDataHolder {

    private static FileDataHolder sInstance;

    private Map<String,List<FileEntity>> fileData;

    public static FileDataHolder getInstance(){
        if(null == sInstance){
            synchronized (FileDataHolder.class){
                sInstance = new FileDataHolder();
            }
        }
        return sInstance;
    }

    public Map<String, List<FileEntity>> getFileData() {
        return fileData;
    }

    /**
     * Stores the caller's map reference itself, so later changes to that map show through
     * getFileData.
     */
    public void setFileData(Map<String, List<FileEntity>> fileData) {
        this.fileData = fileData;
    }
}
