/*
 * Refuses any value it is asked to encode by throwing aa.b with the value's canonical class name.
 * kind is stored, but both switch branches do the same thing.
 */
package json.encode;

public final class FallbackEncoder implements aa.d_2 {
    public final int kind;

    public FallbackEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(Object value, Object context) {
        switch (this.kind) {
            case 0:
                throw new aa.b("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            default:
                throw new aa.b("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
