package galvivex;

import com.mirovel.sec.libciss.card.entity.ActivateInit;
import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.util.List;

/**
 * Card operations. Every method except getChannel, getSessionId and getCachedUKeyInfo can throw
 * MiroVelCardException, which may carry a card status word.
 */
public interface MiroVelLiteService {
    Channel2 getChannel();

    int verifyPin(String appId, String pin) throws MiroVelCardException;

    void setSecureFlag(boolean enabled, byte[] secureData) throws MiroVelCardException;

    String getVersion() throws MiroVelCardException;

    byte[] readKeyBytes(boolean scheduled) throws MiroVelCardException;

    void deleteFile(String fileName) throws MiroVelCardException;

    String signWithKey(byte[] data, byte[] key, String algorithm, int flags) throws MiroVelCardException;

    Cursor2 openCursor(String fileName, int mode) throws MiroVelCardException;

    void setMode(int mode) throws MiroVelCardException;

    void putString(int index, String value) throws MiroVelCardException;

    void selectApplet(String appletId) throws MiroVelCardException;

    /**
     * Two authorize overloads exist: one takes container, file, path and an operation code, the
     * other a path alone.
     */
    void authorize(String containerId, String fileId, String path, int operation, ContainerAuth mode) throws MiroVelCardException;

    void storeData(String containerId, String fileId, byte[] data) throws MiroVelCardException;

    void authorize(String path, ContainerAuth mode) throws MiroVelCardException;

    void setPath(PathComposer context) throws MiroVelCardException;

    byte[] processBlock(int index, int length, byte[] adnData) throws MiroVelCardException;

    /**
     * Overload of processBlock that takes a second data array after adnData.
     */
    byte[] processBlock(int index, int length, byte[] adnData, byte[] adiData) throws MiroVelCardException;

    byte[] readBytes(int i, byte[] prefix) throws MiroVelCardException;

    /**
     * Overload of readBytes that adds a strict flag.
     */
    byte[] readBytes(int srcPos, byte[] dest, boolean strict) throws MiroVelCardException;

    byte[] fetchData(boolean isTranParam) throws MiroVelCardException;

    String getString(int index) throws MiroVelCardException;

    String getValue(String fid) throws MiroVelCardException;

    List<String> listEntries() throws MiroVelCardException;

    String getSessionId();

    void bind(String type, String value) throws MiroVelCardException;

    void clearCache() throws MiroVelCardException;

    byte[] processBlockWithKey(int index, int length, byte[] adnData, byte[] adiDataKey) throws MiroVelCardException;

    String getCardId() throws MiroVelCardException;

    byte[] readBlob(boolean isSignFile) throws MiroVelCardException;

    int getLength(String fid) throws MiroVelCardException;

    BuildSecChannelInitResult buildSecChannelInit() throws MiroVelCardException;

    int getIndex(String type) throws MiroVelCardException;

    ActivateInit getActivateInit() throws MiroVelCardException;

    void release() throws MiroVelCardException;

    List<ContainerIdInfo> listContainerIds() throws MiroVelCardException;

    void removeKey(String value) throws MiroVelCardException;

    UKInfo getUKeyInfo() throws MiroVelCardException;

    byte[] getBytes(String fid) throws MiroVelCardException;

    /**
     * Unlike getUKeyInfo, this declares no MiroVelCardException.
     */
    UKInfo getCachedUKeyInfo();

    List<String> getContainerNames() throws MiroVelCardException;

    void removeContainer(String containerName) throws MiroVelCardException;

    Cursor2 queryCursor(String name) throws MiroVelCardException;

    void setContainer(String containerName) throws MiroVelCardException;

    SKFDevinfo getDeviceInfo() throws MiroVelCardException;
}
