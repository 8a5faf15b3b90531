/*
 * Reply that lists uKeys as UKeyEntity items, each with its containers as ContainerInfo items,
 * plus a top-level updateCertFlag, timestamp and signature.
 */
package com.mirovel.sec.libciss.mirovel.entity.response;

import java.util.List;

public class GetUDunListResponse {

    /**
     * 时间戳
     */
    public String timestamp;
    public String updateCertFlag;

    /**
     * ukeyId List
     */
    public List<UKeyEntity> uKeyList;


    /**
     * 签名
     */
    public String signature;


    /**
     * Describes one uKey and its containers. Here appId is typed Object, unlike the String in
     * ContainerInfo, so any value type can be held.
     */
    public static class UKeyEntity {
        public String userId;
        public String uKeyId;
        public String statusId;
        public String createTime;
        public String updateTime;
        public Object appId;
        public int sequenceId;
        public List<ContainerInfo> ukeyContainerInfo;
    }


    /**
     * Describes one container within a uKey. It repeats the owning uKeyId and userId and carries
     * its own updateCertFlag and statusId.
     */
    public static class ContainerInfo {
        public String userId;
        public String createTime;
        public String updateTime;
        public String appId;
        public String uKeyId;
        public String containerId;
        public int sequenceId;
        public String updateCertFlag;
        public String statusId;
    }
}
