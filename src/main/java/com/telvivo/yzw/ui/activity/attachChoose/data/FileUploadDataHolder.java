/*
 * Keeps one app-wide queue of upload entries, each pairing a local file path with a target
 * directory, a status, a progress value and an uploaded length. commitUploadFileData first drops
 * entries in status 2 or 3, then adds an entry at status 0 for each file not already queued for
 * the same directory. The duplicate check also removes entries that lack a directory or a path.
 * getUploadFileCounts counts the entries not in status 2 or 3, capped at 99.
 */
package com.telvivo.yzw.ui.activity.attachChoose.data;

import android.text.TextUtils;

import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.UploadFileEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileUploadDataHolder {

    private static volatile FileUploadDataHolder sInstance;

    private List<UploadFileEntity> uploadFileEntities;

    public FileUploadDataHolder(){
        uploadFileEntities = new ArrayList<>();
    }

    /**
     * The second null test inside the lock keeps two threads from both creating an instance, and
     * the volatile field lets other threads see the fully built object.
     */
    public static FileUploadDataHolder getInstance(){
        if(null == sInstance){
            synchronized (FileUploadDataHolder.class){
                if(null == sInstance){
                    sInstance = new FileUploadDataHolder();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the live list, not a copy, so callers read and change the queue directly.
     */
    public List<UploadFileEntity> getUploadFileData(){
        return uploadFileEntities;
    }

    public void commitUploadFileData(String targetDir,List<FileEntity> entityList){

        if (TextUtils.isEmpty(targetDir)){
            return;
        }

        if(null == entityList || entityList.isEmpty()){
            return;
        }

        // Removing entries in status 2 or 3 first keeps the queue from growing across commits; a
        // file with only such an entry is queued again.
        clearUploadFinishFiles();

        for(FileEntity entity: entityList){
            if(null == entity){
                continue;
            }
            if(isFileExist(targetDir,entity)){
                continue;
            }

            UploadFileEntity uploadEntity = new UploadFileEntity();
            uploadEntity.setFilePath(entity.getPath());
            uploadEntity.setStatus(0);
            uploadEntity.setTargetDir(targetDir);
            uploadEntity.setProgress(0);
            uploadEntity.setUploadLength(0L);
            uploadFileEntities.add(uploadEntity);
        }
    }

    /**
     * Returns true for an empty path, so such files are never queued. Otherwise it returns true
     * only when an entry with the same directory and path is in a status other than 2 or 3.
     * Example: a match at status 1 gives true; a match at status 3 gives false and the file is
     * queued again.
     */
    private boolean isFileExist(String targetDir,FileEntity entity){

        String filePath = entity.getPath();

        if(TextUtils.isEmpty(filePath)){
            return true;
        }

        boolean isExist = false;

        Iterator<UploadFileEntity> iter = uploadFileEntities.iterator();
        while(iter.hasNext()){

            UploadFileEntity uploadEntity = iter.next();

            if(null ==uploadEntity){
                continue;
            }

            String dir = uploadEntity.getTargetDir();

            if(TextUtils.isEmpty(dir)){
                iter.remove();
                continue;
            }

            String path = uploadEntity.getFilePath();
            if(TextUtils.isEmpty(path)){
                iter.remove();
                continue;
            }

            if(targetDir.equals(dir) && filePath.equals(path)){
                if(uploadEntity.getStatus() != 2 && uploadEntity.getStatus() != 3){
                    isExist = true;
                }
            }
        }

        return isExist;
    }

    public void clearUploadFinishFiles(){

        if(uploadFileEntities.isEmpty()){
            return;
        }

        Iterator<UploadFileEntity> iter = uploadFileEntities.iterator();
        while(iter.hasNext()){

            UploadFileEntity entity = iter.next();

            if(entity.getStatus() == 2 || entity.getStatus() == 3){

                iter.remove();

            }

        }
    }

    /**
     * Example: 120 entries, 10 of them in status 2 or 3, count as 110 and the cap returns 99. Any
     * exception while iterating gives 0.
     */
    public int getUploadFileCounts(){

        int result = 0 ;

        try {

            if(uploadFileEntities.isEmpty()){
                return 0;
            }

            Iterator<UploadFileEntity> iter = uploadFileEntities.iterator();
            while(iter.hasNext()){

                UploadFileEntity entity = iter.next();

                if(entity.getStatus() == 2 || entity.getStatus() == 3){
                    continue;
                }

                result++;

            }

        }catch (Exception e){
            e.printStackTrace();
            result = 0 ;
        }

        if(result > 99){
            result = 99;
        }

        return result;

    }
}
