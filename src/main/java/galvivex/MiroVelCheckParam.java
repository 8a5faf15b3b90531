/*
 * Parameter object for the channel check; it carries no fields of its own, and its builder only
 * gives out new instances.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

public class MiroVelCheckParam extends BaseMiroVelParam {

    private MiroVelCheckParam(MiroVelCheckParamBuilder builder) {
    }

    public static MiroVelCheckParamBuilder newBuilder() {
        return new MiroVelCheckParamBuilder();
    }

    /**
     * Accepts every instance, since there is no state to check.
     */
    @Override
    public boolean validate() {
        return true;
    }

    public static final class MiroVelCheckParamBuilder {

        private MiroVelCheckParamBuilder() {
        }

        public MiroVelCheckParam build() {
            return new MiroVelCheckParam(this);
        }
    }
}
