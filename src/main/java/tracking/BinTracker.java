/*
 * Abstract tracker with fixed-size count and score arrays plus static helpers: two adjust the
 * count at the lowest or highest score, and one accepts a four-bin histogram whose first-half
 * share and spread fall within fixed limits.
 */
package tracking;

import ob.q_2;

public abstract class BinTracker extends q_2 {
    public final int[] smallCounts = new int[4];
    public final int[] bins = new int[8];
    public final float[] scores = new float[4];
    public final float[] weights = new float[4];
    public final int[] lowCounts = new int[bins.length / 2];
    public final int[] highCounts = new int[bins.length / 2];

    /**
     * Scans only counts.length entries, so values must be at least that long; ties keep the
     * earliest index.
     */
    public static void decrementMin(float[] values, int[] counts) {
        int minIndex = 0;
        float minValue = values[0];
        for (int i = 1; i < counts.length; i++) {
            if (values[i] < minValue) {
                minIndex = i;
                minValue = values[i];
            }
        }
        counts[minIndex]--;
    }

    public static void incrementMax(float[] values, int[] counts) {
        int maxIndex = 0;
        float maxValue = values[0];
        for (int i = 1; i < counts.length; i++) {
            if (values[i] > maxValue) {
                maxIndex = i;
                maxValue = values[i];
            }
        }
        counts[maxIndex]++;
    }

    /**
     * The ratio uses the first four bins, the spread check all of them; e.g. {20,22,4,3}: 42/49 ≈
     * 0.857 is in range, and 22 < 3*10 = 30 passes.
     */
    public static boolean isInRatioRange(int[] bins) {
        int leftSum = bins[0] + bins[1];
        float ratio = (float) leftSum / (float) (leftSum + bins[2] + bins[3]);
        // Written as a negated range check so that a NaN ratio is rejected as well
        if (!(ratio >= 0.7916667f && ratio <= 0.89285713f)) {
            return false;
        }

        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int bin : bins) {
            if (bin > max) {
                max = bin;
            }
            if (bin < min) {
                min = bin;
            }
        }
        // Rejects a bin at least ten times the smallest; with non-negative counts any zero bin
        // always fails.
        return max < min * 10;
    }
}
