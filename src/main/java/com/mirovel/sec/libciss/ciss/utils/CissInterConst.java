/*
 * Groups integer codes for request parameters: the sign-data kind (0, 1 or 2) and whether a PIN is
 * required (0 or 1). CISSParamsChecker accepts only these values.
 */
package com.mirovel.sec.libciss.ciss.utils;

public class CissInterConst {


    public interface SignDataType {

        int PLAIN = 0;

        int HASH = 1;

        /**
         * 明文待签名数据（对离线服务才有用）
         */
        int PLAIN_2 = 2;

    }


    public interface IsNeedPin {

        //0 不用pin码
        int NO_PIN = 0;

        //需要pin码
        int NEED_PIN = 1;

    }


    @Deprecated
    public interface IsNeedHah {

        //不需要hash 自己在外面做
        int NO_NEED_HASH = 0;

        //需要hash
        int NEED_HASH = 1;

    }

}
