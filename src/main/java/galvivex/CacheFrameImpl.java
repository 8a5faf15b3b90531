/*
 * Caches card data per SDK user so repeated reads skip the card and backend, with one map each for
 * container info, container ids, public keys, certificates and a normal file. Each read builds a
 * key from the configured user id plus its arguments. On a miss it calls MirovelApi, MiroVelLite
 * or the repository factory, then stores and returns the result. readContainerKey depends on
 * readContainerInfo for its container. On CISSException every read publishes progress status 1
 * with the exception's code and message and returns null; reset empties all five maps.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.jodah.expiringmap.ExpirationPolicy;
import net.jodah.expiringmap.ExpiringMap;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.StringAppend;

public class CacheFrameImpl implements CardKeyReader {
    private final Map<String, byte[]> publicKeyMap;
    private final Map<String, byte[]> readCerMap;
    private final Map<String, byte[]> normalFileMap;
    private final Map<String, String> uKeyIdMap;
    private final Map<String, GetUDunListResponse.ContainerInfo> containerInfoMap;

    /**
     * Ignores its argument. The identity is the user id the SDK was set up with.
     */
    private static String getAppIdentity(MirovelApi mirovelApi) throws CISSException {
        return CissConfigHolder.unionUserId;
    }

    /**
     * All five maps hold at most two entries each. An entry expires three minutes after it was
     * last read or written, because ExpirationPolicy.ACCESSED restarts the timer on access. Adding
     * a third key evicts an existing entry, so alternating among three keys can force repeated
     * fetches.
     */
    public CacheFrameImpl() {
        containerInfoMap = ExpiringMap.builder().maxSize(2).expiration(3L, TimeUnit.MINUTES).expirationPolicy(ExpirationPolicy.ACCESSED).build();
        publicKeyMap = ExpiringMap.builder().maxSize(2).expiration(3L, TimeUnit.MINUTES).expirationPolicy(ExpirationPolicy.ACCESSED).build();
        readCerMap = ExpiringMap.builder().maxSize(2).expiration(3L, TimeUnit.MINUTES).expirationPolicy(ExpirationPolicy.ACCESSED).build();
        normalFileMap = ExpiringMap.builder().maxSize(2).expiration(3L, TimeUnit.MINUTES).expirationPolicy(ExpirationPolicy.ACCESSED).build();
        uKeyIdMap = ExpiringMap.builder().maxSize(2).expiration(3L, TimeUnit.MINUTES).expirationPolicy(ExpirationPolicy.ACCESSED).build();
    }


    @Override
    public void reset() {
        containerInfoMap.clear();
        publicKeyMap.clear();
        readCerMap.clear();
        normalFileMap.clear();
        uKeyIdMap.clear();
    }

    @Override
    public byte[] readContainerKey(Context context, CissContext component, CISSProgressListener progressListener) {
        try {
            GetUDunListResponse.ContainerInfo uDunContainerInfo = readContainerInfo(context, component, progressListener);
            // Missing container info ends the read with null, whether it came from a failure
            // already reported by readContainerInfo or from an empty lookup.
            if (null == uDunContainerInfo) {
                return null;
            }
            // Normal-file entries are keyed by identity joined with the container's uKeyId, so two
            // containers under one user get separate entries.
            String key = StringAppend.joinDirect(getAppIdentity(component
                    .mirovel), uDunContainerInfo.uKeyId);
            if (null == normalFileMap.get(key)) {
                // The file read is named from containerId through StringIntAdder.addEighteen and
                // is looked up under the container's uKeyId.
                String dunName = StringIntAdder.addEighteen(uDunContainerInfo.containerId);
                byte[] normalFileData = component.mirovel.getMirovelLite().readNormalFile(uDunContainerInfo.uKeyId, dunName);

                normalFileMap.put(key, normalFileData);
            }

            return normalFileMap.get(key);
        } catch (CISSException e) {
            // The failure is logged and reported to the listener, and the caller gets null instead
            // of an exception.
            AppLog.logException("CISSCacheFrameImpl", e.getMessage(), e);
            ProgressFramUtils.publishProgress(progressListener, 1, e.getCode(), e.getMessage());
            return null;
        }
    }

    @Override
    public byte[] readContainerKeyWithOptions(CissContext component, CISSProgressListener progressListener, Context context, String containerId, String type, boolean isDesensitization) {
        try {
            String userId = getAppIdentity(component.mirovel);
            // Keyed by identity, containerId, type and the desensitization flag.
            String publicKeyKey = StringAppend.join("", "PublicKeyCache", userId, containerId, String.valueOf(type), String.valueOf(isDesensitization));

            // On a miss, the hex public key is parsed to bytes, stored and returned directly.
            if (null == publicKeyMap.get(publicKeyKey)) {
                String certId = component.mirovel.readPublicKey(context, containerId, type, isDesensitization);
                byte[] certData = HexStringConvert.parseHexStr2Byte(certId);

                publicKeyMap.put(publicKeyKey, certData);
                return certData;
            }

            // The hit path rebuilds the key from the same parts, with the prefix and user id
            // pre-joined, before reading the cached bytes.
            String key = StringAppend.join("", "PublicKeyCache" + userId, containerId, String.valueOf(type), String.valueOf(isDesensitization));

            return publicKeyMap.get(key);
        } catch (CISSException e) {
            // Unlike the other reads, this failure is only printed to stderr, not written to
            // AppLog, before the listener is told.
            e.printStackTrace();
            ProgressFramUtils.publishProgress(progressListener, 1, e.getCode(), e.getMessage());
            return null;
        }
    }

    @Override
    public GetUDunListResponse.ContainerInfo readContainerInfo(Context context, CissContext component, CISSProgressListener progressDialog) {
        GetUDunListResponse.ContainerInfo uDunContainerInfo;
        try {
            String key = getAppIdentity(component.mirovel);
            // Container info is cached per app id plus user id, so changing either through init
            // leads to a fresh lookup.
            String containerKey = CissConfigHolder.cissAppid + key;

            // A cached entry with an empty containerId counts as a miss, so an incomplete result
            // is fetched again rather than served for three minutes.
            if (null == containerInfoMap.get(containerKey) || ParamsEmptyChecker.isEmpty(containerInfoMap.get(containerKey).containerId)) {
                uDunContainerInfo = component.repo.getFactory().getContainerInfo(component.mirovel, progressDialog);

                containerInfoMap.put(containerKey, uDunContainerInfo);
            } else {
                uDunContainerInfo = containerInfoMap.get(containerKey);
            }

            return uDunContainerInfo;
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(progressDialog, 1, e.getCode(), e.getMessage());
            return null;
        }

    }

    @Override
    public byte[] readContainerData(CissContext component, CISSProgressListener progressListener, Context context, String attributeId, String containerId, boolean isDesensitization) {
        try {
            String userId = getAppIdentity(component.mirovel);
            // The key uses identity, attributeId and the desensitization flag only; containerId
            // goes to readCertificate but not into the key.
            String readCerKey = StringAppend.join("", "ReadCerCache", userId, attributeId, String.valueOf(isDesensitization));

            if (null == readCerMap.get(readCerKey)) {
                byte[] certData = component.mirovel.readCertificate(context, attributeId, containerId, isDesensitization);

                readCerMap.put(readCerKey, certData);
                return certData;
            }

            String key = StringAppend.join("", "ReadCerCache" + userId, attributeId, String.valueOf(isDesensitization));

            return readCerMap.get(key);
        } catch (CISSException e) {
            AppLog.logException("CISSCacheFrameImpl", e.getMessage(), e);
            ProgressFramUtils.publishProgress(progressListener, 1, e.getCode(), e.getMessage());
            return null;
        }
    }

    @Override
    public String readContainerId(Context context, CissContext component, CISSProgressListener progressListener) {
        try {
            String key = getAppIdentity(component.mirovel);
            String uKeyIdKey = CissConfigHolder.cissAppid + key;

            String uKeyId;
            // Uses its own map, separate from containerInfoMap, and refetches whenever the cached
            // uKeyId is empty.
            if (ParamsEmptyChecker.isEmpty(uKeyIdMap.get(uKeyIdKey))) {
                // Fetches the full container info from the repository factory and keeps only its
                // uKeyId; containerInfoMap is not updated.
                uKeyId = component.repo.getFactory().getContainerInfo(component.mirovel, progressListener).uKeyId;

                uKeyIdMap.put(uKeyIdKey, uKeyId);
            } else {
                uKeyId = uKeyIdMap.get(uKeyIdKey);
            }

            return uKeyId;
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(progressListener, 1, e.getCode(), e.getMessage());
            return null;
        }
    }
}
