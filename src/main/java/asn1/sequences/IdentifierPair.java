/*
 * Reads a two-element input into algorithm (element 0, via m0_2.o) and parameters (element 1, via
 * dj.h_2.o), and b() writes them back in that same order.
 */
package asn1.sequences;

import app.core.f0_2;

import dj.m0_2;
import dj.p_2;
import dj.q_2;
import dj.y0_2;

public final class IdentifierPair
        extends dj.j_2 {
    public final m0_2 algorithm;
    public final dj.h_2 parameters;

    public IdentifierPair(q_2 seq) {
        // Any input whose r() is not exactly 2 is rejected before either element is read.
        if (seq.r() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.r());
        }

        this.algorithm = m0_2.o(seq.p(0));
        this.parameters = dj.h_2.o(seq.p(1));
    }

    @Override
    public final p_2 b() {
        f0_2 v = new f0_2(18);

        v.b(this.algorithm);
        v.b(this.parameters);

        return new y0_2(v);
    }
}
