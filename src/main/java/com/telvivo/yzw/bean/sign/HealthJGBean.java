/*
 * Carries a list of per-department entries, each with a full department id and name, an id and an
 * integer total. The outer bean only holds that list, and each entry is a plain nested holder with
 * a getter and setter per field, with no checks or derived values.
 */
package com.telvivo.yzw.bean.sign;

import java.util.List;


public class HealthJGBean {

    private List<JgdkrsBean> jgdkrs;

    public List<JgdkrsBean> getJgdkrs() {
        return jgdkrs;
    }

    public void setJgdkrs(List<JgdkrsBean> jgdkrs) {
        this.jgdkrs = jgdkrs;
    }

    /**
     * One department row; the getters return exactly what the setters stored, and total defaults
     * to 0 when never set.
     */
    public static class JgdkrsBean {

        private String fullDeptId;
        private String fullDeptName;
        private String id;
        private int total;

        public String getFullDeptId() {
            return fullDeptId;
        }

        public void setFullDeptId(String fullDeptId) {
            this.fullDeptId = fullDeptId;
        }

        public String getFullDeptName() {
            return fullDeptName;
        }

        public void setFullDeptName(String fullDeptName) {
            this.fullDeptName = fullDeptName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
