/*
 * Builds human-readable log text for one interface call, from its parameters through its response
 * and elapsed time. start or create captures the start time and a request stamp. Fluent setters
 * then collect the interface name, parameters, response or exception, and extra info.
 * buildRequestLog renders the request half, and toString (also reached through describe) renders
 * the response half. Both halves end with the same stamp, so the two can be matched up. endTime is
 * set by whichever result setter runs, or lazily by toString.
 */
package galvivex;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import tech.mirovel.dove.json.JsonUtil;
import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.LocalConfig;
import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.StringAppend;
import tech.mirovel.dove.util.UUIDUtils;

/**
 *
 * 类说明：接口调用统一打印
 */
public class ApiCallLog {
    /**
     * 接口名字
     */
    private String interfaceName;
    /**
     * 日志tag
     */
    private String tag;
    /**
     * 接口参数
     */
    private Map<String, Object> params;
    /**
     * 接口响应
     */
    private Object response;

    /**
     * 是否记录log 耗时
     */
    private boolean logElapsed = true;
    /**
     * 是否记录log response
     */
    private boolean logResponse = true;
    /**
     * 开始调用标示戳
     */
    private String requestStamp = "";

    /**
     * 扩展 信息
     */
    private String extInfo = "";
    /**
     * 调用结束时间
     */
    private long endTime;
    /**
     * 调用开始时间
     */
    private final long startTime;

    private String paramsText;

    /**
     * Used by start(): generates a fresh UUID as the request stamp, so each call gets its own
     * stamp.
     */
    private ApiCallLog(String tag) {
        this(tag, UUIDUtils.createUUID());
    }

    /**
     * startTime is captured here, so the elapsed time counts everything from creation, not from
     * the first setter call.
     */
    private ApiCallLog(String Tag, String requestStamp) {
        this.requestStamp = requestStamp;
        this.startTime = System.currentTimeMillis();
        tag = Tag;
        // A tag that ParamsEmptyChecker reports as empty is replaced by "", so log lines never
        // begin with a literal "null".
        if (ParamsEmptyChecker.isEmpty(Tag)) {
            tag = "";
        }
    }

    /**
     * Uses the caller's requestId as the stamp instead of a UUID, so the log lines share an
     * identifier known outside this object.
     */
    public static ApiCallLog create(String tag, String requestId) {
        return new ApiCallLog(tag, requestId);
    }

    /**
     * 构建打印参数
     */
    private void appendParams(StringBuilder msg) {
        // paramsText comes first and the JSON of params is appended after it; either one may be
        // absent.
        String pText = "";
        if (!ParamsEmptyChecker.isEmpty(paramsText)) {
            pText = paramsText;
        }
        if (params != null) {
            pText += JsonUtil.toJson(params);
            // Joins two adjacent JSON objects into one. For example, paramsText {"a":1} plus
            // params {"b":2} gives {"a":1}{"b":2}, which becomes {"a":1,"b":2}. Every "}{" in the
            // text is replaced, wherever it appears.
            pText = pText.replace("}{", ",");
        }
        // When both sources are empty, a fixed "no input parameters" label is printed instead of
        // an empty value.
        if (ParamsEmptyChecker.isEmpty(pText)) {
            pText = "请求参数是:" + "无入参类型";
        } else {
            pText = "请求参数是:" + pText;
        }
        msg.append(pText).append(LocalConfig.CR);
    }


    public static ApiCallLog start(String tag) {
        return new ApiCallLog(tag);
    }

    public String describe() {
        return this.toString();
    }

    /**
     * Stores only the exception message as the response text, which toString prints through its
     * generic toString branch, and stops the elapsed-time clock.
     */
    public ApiCallLog setException(Exception e) {
        this.response = StringAppend.joinDirect("发生异常:" + e
                .getMessage());
        this.endTime = System.currentTimeMillis();
        return this;
    }

    public ApiCallLog setResponse(Object response) {
        this.response = response;
        this.endTime = System.currentTimeMillis();
        return this;
    }

    public ApiCallLog setExtInfo(String extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    /**
     * params is created lazily and is a LinkedHashMap, so entries print in insertion order.
     * Reusing a name replaces the value but keeps its original position.
     */
    public ApiCallLog addParam(String paramName, Object parmValue) {
        if (this.params == null) {
            this.params = new LinkedHashMap<>();
        }
        // Byte arrays are stored as hex strings, so the JSON shows readable hex instead of a
        // numeric array.
        if (parmValue instanceof byte[]) {
            this.params.put(paramName, HexStringConvert
                    .parseByte2HexStr((byte[]) parmValue));
        } else {
            this.params.put(paramName, parmValue);
        }
        return this;
    }

    public ApiCallLog setLogResponse(boolean logResponse) {
        this.logResponse = logResponse;
        return this;
    }

    /**
     * Leaves endTime alone, so it can be logged before the call finishes without affecting the
     * elapsed time.
     */
    public String buildRequestLog() {
        StringBuilder msg = new StringBuilder();
        msg.append(tag).append("接口:").append(interfaceName).append("开始调用==>")
                .append(LocalConfig.CR);
        appendParams(msg);
        msg.append("请求参数打印完毕").append(LocalConfig.CR)
                .append("开始请求标示戳:").append(requestStamp).append(LocalConfig.CR);
        return msg.toString();
    }

    public ApiCallLog setInterfaceName(String name) {
        this.interfaceName = name;
        return this;
    }

    public ApiCallLog setLogElapsed(boolean logElapsed) {
        this.logElapsed = logElapsed;
        return this;
    }

    public ApiCallLog setVoidResult() {
        response = "Void返回值类型";
        this.endTime = System.currentTimeMillis();
        return this;
    }

    public ApiCallLog setParamsText(String paramsText) {
        this.paramsText = paramsText;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder();
        // With logResponse off, the header and response are skipped, but the extra info, stamp and
        // elapsed time are still written.
        if (logResponse) {
            msg.append(tag).append("接口:").append(interfaceName).append("结束调用<==")
                    .append(LocalConfig.CR);
            String respMsg;
            if (response == null) {
                respMsg = "响应结果是:" + "无结果返回类型";
            } else if (response instanceof Collection) {
                msg.append("响应结果是:").append("");
                respMsg = JsonUtil.toJson(response);
            } else if (response instanceof byte[]) {
                msg.append("响应结果是:").append("byte[]十六进制显示:");
                respMsg = HexStringConvert.parseByte2HexStr((byte[]) response);
            } else {
                msg.append("响应结果是:").append("");
                respMsg = response.toString();
            }
            msg.append(respMsg).append(LocalConfig.CR);
        }
        if (!ParamsEmptyChecker.isEmpty(extInfo)) {
            msg.append("扩展信息:").append(extInfo).append(LocalConfig.CR);
        }
        msg.append("结束请求标示戳:").append(requestStamp).append(LocalConfig.CR);
        if (logElapsed) {
            // An endTime of 0 means no result setter ran, so the current time is stored. A later
            // call then reuses that stored value. Example: started at 1000 and setResponse at 1250
            // gives 250 ms.
            if (endTime == 0) {
                endTime = System.currentTimeMillis();
            }
            msg.append("运行耗时(ms):").append(
                    (endTime - startTime)).append(LocalConfig.CR);
        }
        return msg.toString();
    }

}
