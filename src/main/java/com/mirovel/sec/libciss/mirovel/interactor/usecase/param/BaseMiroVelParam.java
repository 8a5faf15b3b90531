/*
 * Base for use-case parameters that holds the app ID and a card callback, while subclasses supply
 * validate() from Checkable.
 */
package com.mirovel.sec.libciss.mirovel.interactor.usecase.param;

import java.lang.ref.WeakReference;

import galvivex.CardObjectCallback;

public abstract class BaseMiroVelParam implements Checkable {
    /**
     * appId
     */
    public String cissAppid;

    /**
     * Held through a WeakReference, so this param does not keep the callback alive. Once it is
     * collected, getPinListener returns null, as it does when nothing was set.
     */
    private WeakReference<CardObjectCallback> pinListener;

    public String getCissAppid() {
        return cissAppid;
    }

    public void setCissAppid(String cissAppid) {
        this.cissAppid = cissAppid;
    }

    public CardObjectCallback getPinListener() {
        return pinListener == null ? null : pinListener.get();
    }

    public void setPinListener(CardObjectCallback pinListener) {
        this.pinListener = new WeakReference<>(pinListener);
    }

}
