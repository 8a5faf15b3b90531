/*
 * Hands out one lazily created Bouncy Castle provider that every caller shares.
 */
package galvivex;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BouncyCastleProviders {
    public static Provider getProvider() {
        return ProviderHolder.getInstance();
    }

    private static final class ProviderHolder {
        public static BouncyCastleProvider getInstance() {
            return InstanceHolder.INSTANCE;
        }

        private static class InstanceHolder {
            /**
             * The JVM initializes this holder class once, on first use, so only one provider
             * instance is ever built.
             */
            private static final BouncyCastleProvider INSTANCE = new BouncyCastleProvider();
        }
    }
}
