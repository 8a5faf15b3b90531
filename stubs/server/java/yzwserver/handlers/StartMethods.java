// Stand-in server methods of the start: the device report, a notice marked read, the SIM number lookup.
package yzwserver.handlers;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import yzwserver.YzwServer;

public class StartMethods {

    public static void register(YzwServer server) {
        // Yzw1425 args{baseData{deviceId, brand, model, px, os_no, network, operator, app_version}}: kept as sent.
        server.method("Yzw1425", call -> {
            JSONObject report = new JSONObject(true);
            report.putAll(call.args.getJSONObject("baseData"));
            report.put("userId", call.userId());
            call.server.table("deviceReports").add(report);
            return null;
        });
        // Yzw033 {id, msgPushType}: the pushed message of that id, marked read.
        server.method("Yzw033", call -> {
            JSONObject message = call.server.find("messages", "id", call.str("id"));
            if (message == null) {
                throw new YzwServer.Fail("0001", "no message " + call.str("id"));
            }
            message.put("isRead", "1");
            return message;
        });
        // The Mobile/Unicom CA service's number lookup: POST imsi=... gives {message: the SIM's number}, "" if unknown.
        server.route("/shanlica/getMobile.jsp", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String imsi = body.replaceAll(".*imsi=([0-9]*).*", "$1");
            JSONObject card = server.find("simCards", "imsi", imsi);
            JSONObject reply = new JSONObject();
            reply.put("message", card == null ? "" : card.getString("mobile"));
            byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
    }
}
