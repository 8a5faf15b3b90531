/*
 * Carries the ActivateCard1Entity for a key change along with an Android Context and a progress
 * listener. Instances come only from the builder; each setter keeps its last value, and anything
 * left unset stays null.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.simkeylite.ActivateCard1Entity;

public class ModifyKeyRequest extends ContextAwareCheckable
{
    public ActivateCard1Entity modifyKey;

    
    private ModifyKeyRequest(ModifyKeyRequestBuilder builder)
    {
    	setContext(builder.context);
    	setProgressListener(builder.progressListener);

        // Keeps the builder's entity reference itself, so later changes to that object show
        // through modifyKey.
        this.modifyKey = builder.entity;
    }

    public static ModifyKeyRequestBuilder newBuilder()
    {
        return new ModifyKeyRequestBuilder();
    }

    /**
     * Always reports valid, so a request with a null entity or context still passes.
     */
    @Override
    public boolean validate()
    {
        return true;
    }

    public static final class ModifyKeyRequestBuilder
    {
        private Context context;
        private CISSProgressListener progressListener;
        private ActivateCard1Entity entity;

        private ModifyKeyRequestBuilder()
        {
        }

        public ModifyKeyRequestBuilder setContext(Context context)
        {
            this.context = context;
            return this;
        }

        public ModifyKeyRequestBuilder setListener(CISSProgressListener progressListener)
        {
            this.progressListener = progressListener;
            return this;
        }

        public ModifyKeyRequestBuilder setEntity(ActivateCard1Entity entity)
        {
            this.entity = entity;
            return this;
        }

        public ModifyKeyRequest build()
        {
            return new ModifyKeyRequest(this);
        }
    }
}
