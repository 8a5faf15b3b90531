/*
 * Plain mutable holder for an activation flag and three string values.
 */
package com.mirovel.sec.libciss.card.entity;

public final class ActivateInit {
    public boolean isActivate;
    public String keyVersion;
    public String manufacturerId;
    public String random;
}
