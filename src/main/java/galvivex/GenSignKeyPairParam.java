/*
 * Parameter object for generating a sign key pair, built only through its Builder and checked by
 * validate, which passes when AlgFlag.validate accepts algFlag. The Builder has setters for
 * algFlag, ticketId and setPinGetPin only. uAppId, containerId and devAuth therefore keep the
 * Builder's null defaults, and weakContext is set as a public Builder field.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;
import com.mirovel.sec.libciss.simkeylite.AlgFlag;

import java.lang.ref.WeakReference;

/**
 * <p>Description  : GenSignKeyPairParam.java.</p> 生成签名密钥对
 */
public class GenSignKeyPairParam extends BaseMiroVelParam {
    //----------------------------------------------------------------------------------------------

    /**
     * 应用Id
     */
    public String uAppId;
    /**
     * 容器名
     */
    public String containerId;
    /**
     * 加密通道
     */
    public SecChannelBuilder devAuth;
    /**
     * 设置或者验证pin
     */
    public PinHandler setPinGetPin;

    /**
     * 请求流水号
     */
    public String ticketId = "";

    /**
     * 算法类型
     */
    public int algFlag;

    public WeakReference<Context> weakContext;

    /**
     * Copies every Builder value. ticketId is overwritten with the Builder's, which stays null
     * unless setTicketId was called, replacing the field's "" initializer.
     */
    private GenSignKeyPairParam(Builder builder) {
        this.weakContext = builder.weakContext;
        this.uAppId = builder.uAppId;
        this.containerId = builder.containerId;
        this.devAuth = builder.devAuth;
        this.setPinGetPin = builder.setPinGetPin;
        this.algFlag = builder.algFlag;
        this.ticketId = builder.ticketId;
    }


    @Override
    public boolean validate() {
        // Only algFlag is checked; the ids, channel, pin handler and context may all be null and
        // still pass.
        if (AlgFlag.validate(algFlag)) {
            return true;
        }
        AppLog.logError("GenSignKeyPairParam", "无效参数 algFlag");
        return false;
    }


    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * Public and assigned directly; build copies the reference, not the Context it points to.
         */
        public WeakReference<Context> weakContext;

        private String uAppId;
        private String containerId;
        private SecChannelBuilder devAuth;
        private PinHandler setPinGetPin;
        private int algFlag; // 加密算法标识
        private String ticketId;

        private Builder() {
        }


        public Builder setAlgFlag(int algFlag) {
            this.algFlag = algFlag;
            return this;
        }

        public Builder setTicketId(String ticketId) {
            this.ticketId = ticketId;
            return this;
        }


        public Builder setPinGetPin(PinHandler val) {
            setPinGetPin = val;
            return this;
        }

        public GenSignKeyPairParam build() {
            return new GenSignKeyPairParam(this);
        }
    }
}
