package galvivex;

public class ServiceHolder {


    private static CardSdkProvider instance;

    /**
     * Lazily creates one ServiceFactory2 shared by all callers. The lock is on
     * CardSdkProvider.class.
     */
    public static CardSdkProvider getInstance() {
        if (instance == null) {
            synchronized (CardSdkProvider.class) {
                if (instance == null) {
                    instance = new ServiceFactory2();
                }
            }
        }
        return instance;
    }
}
