/*
 * Wraps another GetPin so that later prompts reporting no error reuse the last PIN it obtained.
 * Any call that reports a PIN error asks the wrapped source again and replaces the cache.
 */
package com.mirovel.sec.libciss.simkeylite;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 缓存密码的GetPin
 */
public class CachedGetPin implements GetPin {
    private GetPin delegate;
    private String cachedPin;

    public CachedGetPin(GetPin getPin) {
        this.delegate = getPin;
    }

    public String getCachedPin() {
        return cachedPin;
    }

    @Override
    public String getPin(String pinName, int errorType, int retryCount) {
        if(errorType == GetPin.PinErrorType.NONE && !ParamsEmptyChecker.isEmpty(cachedPin)) {
            return cachedPin;
        }

        return cachedPin = delegate.getPin(pinName, errorType, retryCount);
    }
}
