/*
 * Holds a certificate and a data buffer, together with the Android context and progress listener,
 * all set through a builder. validate requires both byte arrays to be non-empty.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ReadCertParam extends ContextAwareCheckable {
    public byte[] cert;
    public byte[] data;

    private ReadCertParam(Builder builder) {
        // The context and listener go to the base class setters, not to fields of this class.
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        cert = builder.cert;
        data = builder.data;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean validate() {
        // A null or empty cert or data fails. For example, setting the cert but never the data
        // gives false. The context and listener are not checked.
        return !ParamsEmptyChecker.isEmpty(cert) && !ParamsEmptyChecker.isEmpty(data);
    }

    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;
        private byte[] cert;
        private byte[] data;

        private Builder() {
        }

        public ReadCertParam.Builder setContext(Context val) {
            context = val;
            return this;
        }


        public ReadCertParam.Builder setProgressListener(CISSProgressListener val) {
            progressListener = val;
            return this;
        }

        public ReadCertParam.Builder setCert(byte[] cert) {
            this.cert = cert;
            return this;
        }


        public ReadCertParam build() {
            return new ReadCertParam(this);
        }

        public ReadCertParam.Builder setData(byte[] val) {
            data = val;
            return this;
        }
    }
}
