/*
 * Splits a value into two components by rounding two scaled quotients and subtracting their
 * combination of two vectors from the value; getReducer returns an f0_2 built once from the
 * modulus in the constructor. All inputs come from ReductionParams, so precompute has nothing to
 * prepare.
 */
package sollelio;

import app.core.f0_2;

import java.math.BigInteger;

public final class BarrettReducer implements ReductionStrategy {
    public final ReductionParams params;
    public final f0_2 barrett;

    public BarrettReducer(mk.c.b fixedPoint, ReductionParams params) {
        this.params = params;
        this.barrett = new f0_2(fixedPoint.i(params.modulus), 20);
    }

    // Computes value * multiplier / 2^shift, rounded to the nearest integer, keeping the multiplier's sign
    public static BigInteger multiplyShiftRound(BigInteger value, BigInteger multiplier, int shift) {
        boolean negative = multiplier.signum() < 0;
        BigInteger product = value.multiply(multiplier.abs());
        // The bit just below the cut decides rounding, so shift must be at least 1, or testBit
        // throws; e.g. product 14 with shift 2 has bit 1 set, so 14>>2 = 3 is adjusted with
        // mk.b.T, while 13 has it clear and stays 3.
        boolean roundUp = product.testBit(shift - 1);
        BigInteger shifted = product.shiftRight(shift);
        if (roundUp) {
            shifted = shifted.add(mk.b.T);
        }
        return negative ? shifted.negate() : shifted;
    }

    @Override
    public final f0_2 getReducer() {
        return barrett;
    }

    @Override
    public final void precompute() {
    }

    /**
     * Treats value as the pair (value, 0) and subtracts q0 times vectorA and q1 times vectorB;
     * both vectors need at least two entries.
     */
    @Override
    public final BigInteger[] reduce(BigInteger value) {
        int shift = params.shift;
        BigInteger q0 = multiplyShiftRound(value, params.muFirst, shift);
        BigInteger q1 = multiplyShiftRound(value, params.muSecond, shift);
        BigInteger c0 = value.subtract(q0.multiply(params.vectorA[0]).add(q1.multiply(params.vectorB[0])));
        BigInteger c1 = q0.multiply(params.vectorA[1]).add(q1.multiply(params.vectorB[1])).negate();
        return new BigInteger[]{c0, c1};
    }
}
