// Stand-in server methods of the mobileX log component: the upload of log records.
package yzwserver.handlers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import yzwserver.YzwServer;

public class CommonMethods {

    public static void register(YzwServer server) {
        // S0008 [{log: "[record, …]"}]: each record kept in "logs" as sent.
        server.method("S0008", call -> {
            for (Object record : JSON.parseArray(call.str("log"))) {
                call.server.table("logs").add((JSONObject) record);
            }
            return null;
        });
    }
}
