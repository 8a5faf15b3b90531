/*
 * Parameter type for calls that need no input: it has no fields, and validate always succeeds.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

/**
 * 空实现
 */
public class SimpleMiroVelParam extends BaseMiroVelParam {


    private SimpleMiroVelParam(SimpleMiroVelParamBuilder builder) {
    }

    public static SimpleMiroVelParamBuilder newBuilder() {
        return new SimpleMiroVelParamBuilder();
    }

    /**
     * With nothing to check, this always returns true, so use cases built on it never fail
     * validation.
     */
    @Override
    public boolean validate() {
        return true;
    }


    public static final class SimpleMiroVelParamBuilder {


        private SimpleMiroVelParamBuilder() {
        }


        public SimpleMiroVelParam build() {
            return new SimpleMiroVelParam(this);
        }
    }
}
