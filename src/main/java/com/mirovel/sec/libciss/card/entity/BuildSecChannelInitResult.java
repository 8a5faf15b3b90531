/*
 * Holds three string fields, each set to empty rather than null by the constructor.
 */
package com.mirovel.sec.libciss.card.entity;

public class BuildSecChannelInitResult {
    public String cardRandom;
    public String counter;
    public String selfRandom;

    public BuildSecChannelInitResult() {
        this.selfRandom = "";
        this.counter = "";
        this.cardRandom = "";
    }
}
