/*
 * Routes calls to CipherEngine's static methods. A setKey call writes the direction into
 * state.version and the key into state.bits, and a later crypt call on the same state reads both,
 * passing state.enabled through.
 */
package galvivex;

/**
 * SM4 over a DeviceState (version 1 encrypts, 0 decrypts; enabled pads): the work of CipherEngine.
 */
public class Sm4Cipher {

    public void setKeyEnc(DeviceState state, byte[] key) {
        state.version = 1;
        CipherEngine.setKey(state.bits, key);
    }

    public void setKeyDec(DeviceState state, byte[] key) {
        state.version = 0;
        CipherEngine.setKey(state.bits, key);
    }

    public byte[] cryptEcb(DeviceState state, byte[] data) {
        return CipherEngine.crypt(state.version == 1, state.enabled, state.bits, null, data);
    }

    public byte[] cryptCbc(DeviceState state, byte[] iv, byte[] data) {
        return CipherEngine.crypt(state.version == 1, state.enabled, state.bits, iv, data);
    }
}
