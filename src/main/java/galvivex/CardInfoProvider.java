package galvivex;

import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;

/**
 * Finds the Bluetooth card to connect to; null when there is none.
 */
public interface CardInfoProvider {
    CardInfo getCardInfo() throws CISSFailure;
}
