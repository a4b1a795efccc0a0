/*
 * Immutable pair of ints with value equality; subclasses inherit equals, so a TrackedPair equals
 * any IntPair with the same two numbers.
 */
package tracking;

import a.EnumHelper;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntPair)) {
            return false;
        }
        IntPair other = (IntPair) obj;
        return this.first == other.first && this.second == other.second;
    }

    @Override
    public final int hashCode() {
        // XOR hash: (1,2) and (2,1) both give 3, and any (n,n) gives 0.
        return this.first ^ this.second;
    }

    @Override
    public final String toString() {
        return EnumHelper.appendPair(new StringBuilder().append(this.first).append("("), this.second, ')');
    }
}
