package tallalio.com.shanlicasdk.face;

/**
 * Receives the SIM lookup as JSON: {resultCode, resultMsg, result:{mobile}}.
 */
public interface GetMobileCallBack {
    void onResult(String s);
}
