/*
 * Text input field whose autofill type is none, so the autofill framework treats it as not
 * autofillable.
 */
package com.lorriro.smart.view.custom

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

class VgTextInputEditText(
    context: Context,
    attrs: AttributeSet?
) : TextInputEditText(context, attrs) {

    override fun getAutofillType(): Int = AUTOFILL_TYPE_NONE

}
