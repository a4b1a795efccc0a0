// Stand-in for SpeedView (com.github.anastr.speedviewlib, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.anastr.speedviewlib.components;

/** A coloured stretch of the gauge's arc, from startOffset to endOffset (fractions 0..1 of the arc). */
public class Section {
    private final float startOffset;
    private final float endOffset;
    private int color;
    private float width;

    public Section(float startOffset, float endOffset, int color, float width) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.color = color;
        this.width = width;
    }

    public float getStartOffset() { return startOffset; }
    public float getEndOffset() { return endOffset; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
}
