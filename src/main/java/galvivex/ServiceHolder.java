package galvivex;

public class ServiceHolder {


    private static CardSdkProvider instance;

    /**
     * Lazily creates one CardSdkProviderImpl shared by all callers. The lock is on
     * CardSdkProvider.class.
     */
    public static CardSdkProvider getInstance() {
        if (instance == null) {
            synchronized (CardSdkProvider.class) {
                if (instance == null) {
                    instance = new CardSdkProviderImpl();
                }
            }
        }
        return instance;
    }
}
