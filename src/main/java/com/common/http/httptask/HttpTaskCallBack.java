/*
 * Fixes the task callback's result type to BaseRespEntity; failures still arrive as a plain
 * object.
 */
package com.common.http.httptask;

import com.common.http.BaseRespEntity;
import com.common.http.TaskCallBack;

public interface HttpTaskCallBack extends TaskCallBack<BaseRespEntity> {
    /**
     * 请求成功的回调
     */
    @Override
    public void onSuccess(BaseRespEntity respEntity);

}
