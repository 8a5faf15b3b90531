/*
 * Callback for an upload task, generic over the type of each result item.
 */
package com.telvivo.yzw.update;

import java.util.List;

/**
 * 上传任务回调：onStart在上传开始前，onResult带回上传成功的结果
 */
public interface UploadCallBack<T> {
    void onStart();

    void onResult(List<T> result);
}
