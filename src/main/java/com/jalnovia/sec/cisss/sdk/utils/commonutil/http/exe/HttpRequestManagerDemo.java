/*
 * Static factories returning ready GET executors for two fixed public addresses, with no headers
 * or parameters; callers then choose exe() or exeAsync().
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http.exe;

import com.jalnovia.sec.cisss.sdk.utils.commonutil.http.HttpClientBase;

/**
 * <p>
 * ClassName:HttpRequestManagerDemo
 * </p>
 * <p>
 * Description:管理类
 * </p>
 */
public class HttpRequestManagerDemo {

    public static HttpExecutor getFromBaidu(){
        return new DefaultHttpExecutor("http://www.baidu.com",HttpClientBase.Method.GET,null,null);
    }

    public static HttpExecutor getFromJinshan(){
        return new DefaultHttpExecutor("http://open.iciba.com/dsapi/",HttpClientBase.Method.GET,null,null);
    }
}
