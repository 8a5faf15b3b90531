/*
 * Carries the inputs for a card activation request: the Android context and progress listener,
 * stored through the inherited setters, plus the activation entity. Instances come only from the
 * builder, whose with-methods can be called in any order, and validate accepts every instance.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.simkeylite.ActivateCard3Entity;

/**
 * 激活卡片参数
 */
public class ActivateCardCommand extends ContextAwareCheckable {

    /**
     * Activation data passed through from the builder; it stays null when withActivateCard is
     * never called.
     */
    public ActivateCard3Entity activateCard;

    private ActivateCardCommand(Builder builder) {
        this.setContext(builder.context);
        this.setProgressListener(builder.progressListener);
        this.activateCard = builder.entity;

    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Always returns true, so no field, activateCard included, is checked before the command is
     * used.
     */
    @Override
    public boolean validate() {
        return true;
    }

    public static final class Builder {
        private Context context;
        private ActivateCard3Entity entity;
        private CISSProgressListener progressListener;

        private Builder() {
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder withActivateCard(ActivateCard3Entity entity) {
            this.entity = entity;
            return this;
        }

        public ActivateCardCommand build() {
            return new ActivateCardCommand(this);
        }
    }
}
