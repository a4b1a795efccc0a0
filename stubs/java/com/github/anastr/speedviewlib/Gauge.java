// Stand-in for SpeedView (com.github.anastr.speedviewlib, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.github.anastr.speedviewlib.components.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A value between minSpeed and maxSpeed, animated by speedTo, over coloured sections. */
public abstract class Gauge extends View {
    private float minSpeed = 0f;
    private float maxSpeed = 100f;
    private float speed = 0f;
    private float currentSpeed = 0f;
    /**
     * The unit starts empty in this stub, so no unit is drawn until one is set; the library's
     * gauge starts with "Km/h".
     */
    private String unit = "";
    private Locale locale = Locale.getDefault();
    private final List<Section> sections = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator speedAnimator;

    public Gauge(Context context) { this(context, null, 0); }
    public Gauge(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Gauge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dpTOpx(10f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        sections.add(new Section(0f, 0.6f, 0xFF00FF00, dpTOpx(30f)));
        sections.add(new Section(0.6f, 0.87f, 0xFFFFFF00, dpTOpx(30f)));
        sections.add(new Section(0.87f, 1f, 0xFFFF0000, dpTOpx(30f)));
        defaultGaugeValues();
    }

    /** Subclasses set their default look here (called from the constructor). */
    protected void defaultGaugeValues() {
    }

    public float dpTOpx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    public float getMinSpeed() { return minSpeed; }
    /**
     * Neither setter here checks that the minimum stays below the maximum, unlike the library,
     * which throws an IllegalArgumentException.
     */
    public void setMinSpeed(float minSpeed) { this.minSpeed = minSpeed; invalidate(); }
    public float getMaxSpeed() { return maxSpeed; }
    public void setMaxSpeed(float maxSpeed) { this.maxSpeed = maxSpeed; invalidate(); }
    public float getSpeed() { return speed; }
    public float getCurrentSpeed() { return currentSpeed; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; invalidate(); }
    public Locale getLocale() { return locale; }
    public void setLocale(Locale locale) { this.locale = locale; invalidate(); }
    public Paint getTextPaint() { return textPaint; }
    public List<Section> getSections() { return sections; }

    public void clearSections() { sections.clear(); invalidate(); }

    public void addSections(List<Section> newSections) { sections.addAll(newSections); invalidate(); }

    public void addSections(Section... newSections) { for (Section s : newSections) sections.add(s); invalidate(); }

    /** Fraction (0..1) of the range that the shown value covers. */
    protected float getOffsetSpeed() {
        return maxSpeed == minSpeed ? 0f : (currentSpeed - minSpeed) / (maxSpeed - minSpeed);
    }

    public void setSpeedAt(float newSpeed) {
        cancelSpeedAnimator();
        speed = Math.max(minSpeed, Math.min(maxSpeed, newSpeed));
        currentSpeed = speed;
        invalidate();
    }

    public void speedTo(float newSpeed) { speedTo(newSpeed, 2000L); }

    /**
     * Here the value only eases to its target; the library also trembles it around the target by
     * default.
     */
    public void speedTo(float newSpeed, long moveDuration) {
        cancelSpeedAnimator();
        speed = Math.max(minSpeed, Math.min(maxSpeed, newSpeed));
        speedAnimator = ValueAnimator.ofFloat(currentSpeed, speed);
        speedAnimator.setInterpolator(new DecelerateInterpolator());
        speedAnimator.setDuration(moveDuration);
        speedAnimator.addUpdateListener(a -> { currentSpeed = (float) a.getAnimatedValue(); postInvalidate(); });
        speedAnimator.start();
    }

    public void stop() { cancelSpeedAnimator(); }

    private void cancelSpeedAnimator() {
        if (speedAnimator != null) speedAnimator.cancel();
        speedAnimator = null;
    }
}
