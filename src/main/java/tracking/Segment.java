/*
 * Keyed horizontal span: the constructor turns startX, endX and a shared y into two p_2 points,
 * and only the key is used for equality and hashing.
 */
package tracking;

import ab.p_2;

public final class Segment {
    public final int key;
    public final int[] offsets;
    public final p_2[] pieces;

    public Segment(int key, int startX, int endX, int y, int[] offsets) {
        this.key = key;
        this.offsets = offsets;
        float f = (float) y;
        this.pieces = new p_2[]{new p_2((float) startX, f), new p_2((float) endX, f)};
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Segment)) {
            return false;
        }
        // Same key means equal even when the span or offsets differ.
        return this.key == ((Segment) obj).key;
    }

    @Override
    public final int hashCode() {
        return this.key;
    }
}
