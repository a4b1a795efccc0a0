/*
 * IntPair carrying a mutable depth and its Segment; equality ignores both.
 */
package tracking;

public final class TrackedPair extends IntPair {
    public int depth;
    public final Segment segment;

    public TrackedPair(int first, int second, Segment segment) {
        super(first, second);
        this.segment = segment;
    }
}
