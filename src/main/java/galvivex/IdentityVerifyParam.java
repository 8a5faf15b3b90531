/*
 * Identity details for a verification step: ctid, phone, name, idCard, nation and fromCompany,
 * plus the context and listener, all filled by Builder. Only four of the six details have getters
 * here; nation and fromCompany are stored with no reader in this class.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class IdentityVerifyParam extends ContextAwareCheckable {

    private String ctid;
    private String phone;
    private String name;
    private String idCard;
    private String nation;
    private String fromCompany;


    private IdentityVerifyParam(Builder builder) {
        this.setContext(builder.context);
        this.setProgressListener(builder.progressListener);
        this.ctid = builder.ctid;
        this.phone = builder.phone;
        this.name = builder.name;
        this.idCard = builder.idCard;
        this.nation = builder.nation;
        this.fromCompany = builder.fromCompany;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCtid() {
        return ctid;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns true without inspecting any field, so unset details stay null.
     */
    @Override
    public boolean validate() {
        return true;
    }

    public static final class Builder {
        private String ctid;
        private String phone;
        private String name;
        private String idCard;
        private String nation;
        private String fromCompany;
        private Context context;
        private CISSProgressListener progressListener;

        private Builder() {
        }

        public Builder context(Context val) {
            this.context = val;
            return this;
        }

        public Builder progressListener(CISSProgressListener listener) {
            this.progressListener = listener;
            return this;
        }

        /**
         * Setters other than context and progressListener come in two naming styles, bare and
         * set-prefixed; each returns the same builder for chaining.
         */
        public Builder ctid(String val) {
            ctid = val;
            return this;
        }

        public Builder setNation(String val) {
            nation = val;
            return this;
        }

        public Builder setFromCompany(String val) {
            fromCompany = val;
            return this;
        }

        /**
         * Writes the same name field as name(String); whichever is called last wins, so
         * setUserName followed by name keeps the value given to name.
         */
        public Builder setUserName(String val) {
            name = val;
            return this;
        }

        /**
         * Copies the builder's current values, so one builder can yield several instances.
         */
        public IdentityVerifyParam build() {
            return new IdentityVerifyParam(this);
        }

        public Builder idCard(String val) {
            idCard = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder phone(String val) {
            phone = val;
            return this;
        }
    }
}
