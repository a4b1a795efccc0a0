/*
 * Contract BarrettReducer implements: expose a reducer, prepare, then split values.
 */
package sollelio;

import app.core.f0_2;

import java.math.BigInteger;

public interface ReductionStrategy {
    f0_2 getReducer();

    void precompute();

    BigInteger[] reduce(BigInteger bigInteger);
}
