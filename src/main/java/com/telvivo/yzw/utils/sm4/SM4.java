/*
 * Adapts SM4Context to CipherEngine. Each call builds a fresh LongBlockState from the context's sk
 * array, mode and padding flag. The setkey methods set the mode and run key setup first, so one of
 * them has to come before ECB or CBC calls on a context.
 */
package com.telvivo.yzw.utils.sm4;

import galvivex.CipherEngine;
import galvivex.LongBlockState;

/**
 * SM4 over an SM4Context (mode 1 encrypts, 0 decrypts; isPadding pads): the work of galvivex's CipherEngine.
 */
public class SM4 {
    private final CipherEngine engine = new CipherEngine();

    public void sm4_setkey_enc(SM4Context ctx, byte[] key) {
        ctx.mode = 1;
        state(ctx, key);
    }

    public void sm4_setkey_dec(SM4Context ctx, byte[] key) {
        ctx.mode = 0;
        state(ctx, key);
    }

    public byte[] sm4_crypt_ecb(SM4Context ctx, byte[] input) {
        return engine.process(state(ctx, null), input);
    }

    public byte[] sm4_crypt_cbc(SM4Context ctx, byte[] iv, byte[] input) {
        return engine.process(state(ctx, null), iv, input);
    }

    private LongBlockState state(SM4Context ctx, byte[] key) {
        LongBlockState state = new LongBlockState();
        // The state refers to the ctx.sk array itself, not a copy.
        state.buffer = ctx.sk;
        if (key != null) {
            engine.initEncrypt(state, key);
        }
        state.mode = ctx.mode;
        state.padding = ctx.isPadding;
        return state;
    }
}
