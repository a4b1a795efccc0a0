/*
 * Holds a width-by-height byte grid and renders it as text. Cells sit in height rows of width
 * bytes, indexed [y][x], so every accessor takes x first but indexes the row by y.
 */
package app.grid;

/** Grid of byte cells addressed as (x, y); toString prints 0, 1 or a blank per cell, one row per line. */
public final class ByteGrid {
    public final byte[][] cells;

    public final int width;

    public final int height;

    public ByteGrid(int width, int height) {
        this.cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        return cells[y][x];
    }

    public final void set(int x, int y, int value) {
        // The int is narrowed to a byte, so 257 stores 1 and 255 stores -1, which toString prints
        // as a blank.
        cells[y][x] = (byte) value;
    }

    public final void setFlag(int x, int y, boolean value) {
        cells[y][x] = value ? (byte) 1 : (byte) 0;
    }

    @Override
    public final String toString() {
        // The real length is two characters per cell plus one newline per row, so a 3 by 2 grid
        // gives 14 characters.
        StringBuilder sb = new StringBuilder(2 * width * height + 2);
        for (int yi = 0; yi < height; yi++) {
            byte[] row = cells[yi];
            for (int xi = 0; xi < width; xi++) {
                switch (row[xi]) {
                    case 0:
                        sb.append(" 0");
                        break;
                    case 1:
                        sb.append(" 1");
                        break;
                    default:
                        sb.append("  ");
                        break;
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
