/*
 * Configures the etCustomValue field for one of three modes picked by the constructor flags,
 * checked in order: decimalOnly first, then lettersOnly, otherwise whole digits. Each mode pairs a
 * key listener with InputFilters that rewrite or reject edits, and the submit button hands the
 * item to onClick. Both nested filters follow the InputFilter contract: returning null keeps the
 * inserted text, and any other value replaces it.
 */
package app.ui.adapters

import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.method.DigitsKeyListener
import app.databinding.CustomInputSheetBinding
import app.model.BottomSheetSelectionItem
import java.util.regex.Pattern

class NumberInputViewHolder(
    val lettersOnly: Boolean = false,
    val decimalOnly: Boolean = false,
    val binding: CustomInputSheetBinding,
    val onClick: (BottomSheetSelectionItem) -> Unit,
    val onSelected: (
        Int
    ) -> Unit
) : ItemViewHolder(binding) {

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind(item: BottomSheetSelectionItem) {
        if (decimalOnly) {
            // Decimal input setup
            binding.etCustomValue.apply {
                // Text is set before the filter is installed, so the stored title isn't checked
                // against the decimal pattern.
                setText(item.title ?: "")

                keyListener = DigitsKeyListener.getInstance("0123456789.")

                // Restrict decimal format (at most two digits before and after '.')
                filters = arrayOf(DecimalInputFilter())
            }
        }  else if (lettersOnly) {
            // Alphabet-only input
            binding.etCustomValue.apply {
                setText(item.title ?: "")

                // Set the input type first; setting it afterwards would replace the key listener
                inputType = InputType.TYPE_CLASS_TEXT

                keyListener = DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")

                // Limit length to 20
                val currentFilters = filters.toMutableList()
                currentFilters.add(InputFilter.LengthFilter(20))
                filters = currentFilters.toTypedArray()
            }
        }
        else {
            // Number-only input
            binding.etCustomValue.apply {
                keyListener = DigitsKeyListener.getInstance("0123456789")

                // Installed before setText, so the stored title also passes through
                // DigitsOnlyFilter; this replaces any filters set earlier rather than adding to
                // them.
                filters = arrayOf(DigitsOnlyFilter())

                setText(item.title ?: "")

                item.limit?.let {
                    // Maximum length is the digit count of the limit, e.g. a limit of 500 allows 3
                    // characters.
                    val length = it.toInt().toString().length
                    val currentFilters = filters.toMutableList()
                    currentFilters.add(InputFilter.LengthFilter(length))
                    filters = currentFilters.toTypedArray()
                }
            }
        }

        binding.buttonSubmit.setOnClickListener {
            onClick(item)
        }
    }

    // Filter to allow only digits
    class DigitsOnlyFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Keeps only the digits of the inserted range, e.g. pasting a1b2 inserts 12; a null
            // source inserts nothing.
            val builder = StringBuilder()
            for (i in start until end) {
                val c = source?.get(i)
                if (c?.isDigit() == true) {
                    builder.append(c)
                }
            }
            return builder.toString()
        }
    }

    // Filter to limit decimal format to two digits before and after the decimal point
    class DecimalInputFilter : InputFilter {
        private val pattern: Pattern = Pattern.compile("[0-9]{0,2}+((\\.[0-9]{0,2})?)||(\\.)?")

        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Rebuilds the text as it would read after the edit: the part before dstart, the
            // inserted range, then the part after dend.
            val newVal = (dest?.subSequence(0, dstart).toString() + source?.subSequence(start, end) + dest?.subSequence(dend, dest.length).toString())
            val matcher = pattern.matcher(newVal)
            // Example: 12.3 matches, so the edit is kept; 123 exceeds two leading digits, so the
            // empty string drops the insertion.
            return if (matcher.matches()) null else ""
        }
    }
}
