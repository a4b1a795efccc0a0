package util;

/**
 * Type codes in the mesh's type lists. table(bits) lists, by code, the codes a field of that many
 * bits can name (0 stands for none); decode turns a table entry back into its code.
 */
public final class BitUtils {
    private BitUtils() {
    }

    public static int[] table(int bits) {
        int[] codes = new int[1 << bits];
        for (int i = 0; i < codes.length; i++) codes[i] = i;
        return codes;
    }

    public static int decode(int entry) {
        return entry;
    }
}
