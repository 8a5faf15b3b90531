// Stand-in server methods of the foundation: the version check.
package yzwserver.handlers;

import com.alibaba.fastjson.JSONObject;

import yzwserver.YzwServer;

public class FoundationMethods {

    public static void register(YzwServer server) {
        // Yzw042 {version}: isUpdate names the newest release when it is newer than the caller's.
        server.method("Yzw042", call -> {
            JSONObject isUpdate = new JSONObject(true);
            isUpdate.put("updateFlag", "0");
            isUpdate.put("updateMessage", "");
            isUpdate.put("clientDownloadUrl", "");
            for (JSONObject release : call.server.table("appVersion")) {
                if (compare(release.getString("version"), call.str("version")) > 0) {
                    isUpdate.putAll(release);
                    isUpdate.remove("version");
                }
            }
            JSONObject result = new JSONObject();
            result.put("isUpdate", isUpdate);
            return result;
        });
    }

    /** Compares dotted version names part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
