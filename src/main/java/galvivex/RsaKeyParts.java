/*
 * Fields for a key's modulus, exponent and private exponent as BigIntegers.
 */
package galvivex;

import java.math.BigInteger;

public class RsaKeyParts {
    public BigInteger privateExponent;
    public BigInteger modulus;
    public BigInteger exponent;
}
