package app.arc

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.lorriro.smartv2.R

/**
 * Základní abstraktní třída pro oblouky s možností výběru barvy.
 *
 * Spravuje základní parametry, jako je šířka oblouku, rádius a barvy.
 */
abstract class ArcView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Konfigurace oblouku čtená z XML atributů */
    val config: Config

    /** Zapouzdřuje grafické nástroje pro vykreslení oblouku */
    val paints: Paints = Paints()

    init {
        // Attributes are read through the R.styleable.ColorPicker_* indices.
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPicker, defStyleAttr, 0)
        // Dimensions come back in px. The dp defaults scale with density: at density 3.0, 5 dp
        // arcWidth gives 15 px and 15 dp indicatorRadius gives 45 px.
        config = Config(
            arcWidth = a.getDimension(R.styleable.ColorPicker_colorPicker01ArcWidth, dpToPx(5f)),
            strokeWidth = a.getDimension(R.styleable.ColorPicker_colorPicker07StrokeWidth, 0f),
            indicatorRadius = a.getDimension(R.styleable.ColorPicker_colorPicker02IndicatorRadius, dpToPx(15f)),
            indicatorStrokeWidth = a.getDimension(R.styleable.ColorPicker_colorPicker04IndicatorStrokeWidth, dpToPx(2f)),
            strokeColor = a.getColor(R.styleable.ColorPicker_colorPicker06StrokeColor, 0),
            indicatorStrokeColor = a.getColor(R.styleable.ColorPicker_colorPicker03IndicatorStrokeColor, 0),
            arcLength = a.getFloat(R.styleable.ColorPicker_colorPicker00ArcLength, 0f),
            radiusOffset = a.getDimension(R.styleable.ColorPicker_colorPicker05RadiusOffset, 0f)
        )
        // Recycle only after every value is read. The TypedArray must not be touched afterwards.
        a.recycle()
    }

    /** Konverze dp na px */
    fun dpToPx(dp: Float): Float {
        // Example: 2 dp at density 2.5 gives 5 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /** Aktuální barva zvoleného oblouku */
    internal abstract val color: Int

    /** Nastaví aktuální barvu oblouku */
    abstract fun setColor(color: Int)

    /**
     * Nastaví listener, který je volán při změně vybrané barvy uživatelem.
     *
     * @param listener Listener reagující na změnu barvy.
     */
    abstract fun setColorSelectionListener(listener: com.madrapps.pikolo.listeners.OnColorSelectionListener)

    /**
     * Stav pro ukládání a obnovu výběru barvy při změně konfigurace nebo zpoždění aktivity.
     *
     * @property color Uložená barva.
     */
    class SavedState : BaseSavedState {
        // Stays 0 until onSaveInstanceState copies the view's color.
        var color = 0

        constructor(superState: Parcelable) : super(superState)
        // Read order must mirror writeToParcel: superclass fields first, then color.
        constructor(parcel: Parcel) : super(parcel) {
            color = parcel.readInt()
        }

        // No file descriptors are written, so 0.
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            // Written last, so the parcel constructor reads it last.
            dest.writeInt(color)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }

    /** Parametry oblouku načtené z atributů */
    data class Config(
        val arcWidth: Float,
        val strokeWidth: Float,
        val indicatorRadius: Float,
        val indicatorStrokeWidth: Float,
        val strokeColor: Int,
        val indicatorStrokeColor: Int,
        val arcLength: Float,
        val radiusOffset: Float
    )

    /**
     * Obnoví stav po znovuvytvoření Activity nebo fragmentu.
     *
     * @param state Parcelable stav obsahující barvu.
     */
    final override fun onRestoreInstanceState(state: Parcelable?) {
        /**
         * Only this view's SavedState is unwrapped. Any other state goes to super untouched.
         */
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // setColor runs after super has restored its own part.
            setColor(state.color)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Uloží aktuální stav komponenty (např. barvu) před zničením Activity.
     *
     * @return Parcelable obsahující stav.
     */
    final override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // If super returns null, nothing is saved and the color is not restored.
        return superState?.let {
            SavedState(it).apply {
                color = this@ArcView.color
            }
        }
    }
}
