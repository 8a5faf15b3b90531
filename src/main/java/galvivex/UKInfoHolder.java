package galvivex;

import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

/**
 * The card info of the last connect; null when no card is connected.
 */
public class UKInfoHolder {
    private static final UKInfoHolder INSTANCE = new UKInfoHolder();
    private volatile UKInfo ukInfo;

    public static UKInfoHolder getInstance() {
        return INSTANCE;
    }

    public UKInfo getUkInfo() {
        return ukInfo;
    }

    public void setUkInfo(UKInfo ukInfo) {
        this.ukInfo = ukInfo;
    }
}
