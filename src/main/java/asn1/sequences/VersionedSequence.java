/*
 * Reads a sequence of three to five elements into fixed fields and an optional trailing
 * IdentifierPair, and b() writes them back in the order they were read. The constructor takes
 * version, e and n in that order, then an optional dj.h_2 into d, then converts whatever element
 * follows into extensions.
 */
package asn1.sequences;

import app.core.f0_2;

import dj.p_2;
import dj.q_2;
import dj.y0_2;

import java.util.Enumeration;

public final class VersionedSequence
    extends dj.j_2
{
    public final dj.h_2 version;
    public final dj.h_2 e;
    public final dj.h_2 n;
    public dj.h_2 d;
    public IdentifierPair extensions;

    public VersionedSequence(
        q_2   seq)
    {
        // Counts outside 3 to 5 throw here; for example, r() of 2 or 6 never reaches the
        // enumeration.
        if (seq.r() < 3 || seq.r() > 5)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.r());
        }

        Enumeration     e = seq.q();

        version = dj.h_2.o(e.nextElement());
        this.e = dj.h_2.o(e.nextElement());
        this.n = dj.h_2.o(e.nextElement());

        // With exactly three elements there is nothing more to read, so nextElement is null and
        // both d and extensions stay null.
        dj.c nextElement = e.hasMoreElements() ? (dj.c)e.nextElement() : null;
        if (nextElement != null)
        {
            // An optional integer may precede the trailing element
            if (nextElement instanceof dj.h_2)
            {
                this.d = dj.h_2.o(nextElement);
                // Once d is taken, the next element (if any) becomes the extensions candidate;
                // with four elements where the fourth is a dj.h_2, this is null and extensions
                // stays null.
                nextElement = e.hasMoreElements() ? (dj.c)e.nextElement() : null;
            }
        }

        if (nextElement != null)
        {
            // When the fourth element is not a dj.h_2, it is used for extensions directly, d stays
            // null, and a fifth element is not read.
            p_2 primitive = nextElement.b();
            if ((Object) primitive instanceof IdentifierPair)
            {
                this.extensions = (IdentifierPair) (Object) primitive;
            }
            else if (primitive != null)
            {
                // A primitive that is not already an IdentifierPair is rebuilt from q_2.o, so it
                // must hold exactly two elements or the IdentifierPair constructor throws.
                this.extensions = new IdentifierPair(q_2.o(primitive));
            }
        }
    }

    public static VersionedSequence fromSequence(q_2 paramSequence)
    {
        // A null argument returns null, and an argument that is already a VersionedSequence is
        // returned as is rather than copied.
        if (null == paramSequence || ((Object) paramSequence instanceof VersionedSequence))
        {
            return (VersionedSequence) (Object) paramSequence;
        }

        return new VersionedSequence(paramSequence);
    }

    @Override
    public final p_2 b()
    {
        f0_2 v = new f0_2(18);

        v.b(this.version);
        v.b(this.e);
        v.b(this.n);

        // Skipping null optional fields keeps the output at three elements when neither d nor
        // extensions was read.
        if (null != this.d)
            v.b(this.d);

        if (null != this.extensions)
            v.b(this.extensions);

        return new y0_2(v);
    }
}
