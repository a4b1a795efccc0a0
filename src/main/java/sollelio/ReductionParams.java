/*
 * Holder for the inputs BarrettReducer.reduce uses: modulus, two vectors of at least two entries,
 * two multipliers and a shift of at least 1. The arrays are stored as given, not copied.
 */
package sollelio;

import java.math.BigInteger;

public final class ReductionParams {
    public final BigInteger modulus;
    public final BigInteger[] vectorA;
    public final BigInteger[] vectorB;
    public final BigInteger muFirst;
    public final BigInteger muSecond;
    public final int shift;

    public ReductionParams(BigInteger modulus, BigInteger[] vectorA, BigInteger[] vectorB, BigInteger muFirst, BigInteger muSecond, int shift) {
        this.modulus = modulus;
        this.vectorA = vectorA;
        this.vectorB = vectorB;
        this.muFirst = muFirst;
        this.muSecond = muSecond;
        this.shift = shift;
    }
}
