/*
 * Carries the requested random length through a builder. validate accepts only a positive length.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

public class GetRandomParam extends BaseMiroVelParam {
    public int length;

    private GetRandomParam(Builder builder) {
        length = builder.length;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean validate() {
        // Zero and negative values fail. For example, setLength(0) still builds, but validate logs
        // an error and returns false. The builder does no checking of its own.
        if (length <= 0) {
            AppLog.logError("GetRandomParam", "无效参数: length");
            return false;
        }

        return true;
    }

    public static final class Builder {
        private int length;

        private Builder() {
        }

        public GetRandomParam.Builder setLength(int val) {
            length = val;
            return this;
        }

        public GetRandomParam build() {
            return new GetRandomParam(this);
        }
    }
}
