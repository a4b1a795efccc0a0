/*
 * Bottom sheet for editing a nickname. It binds its views by hand, fills the title and current
 * nickname from its arguments, and hands the entered text to onNickNameSaved when Save is tapped.
 * Input passes through NickNameInputFilter and is forced to upper case. Close dismisses the sheet,
 * while Save only invokes the callback.
 */
package app.talvizo

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.databinding.FragmentTalvizoEditNickNameBottomSheetBinding
import app.databinding.DialogHeaderBinding
import app.input.NickNameInputFilter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smartv2.R

class TalviZoNickNameSheet : HiltBottomSheetFragment(), View.OnClickListener {

    lateinit var binding: FragmentTalvizoEditNickNameBottomSheetBinding
    /**
     * If this is null when Save is tapped, nothing happens, and saving never dismisses the sheet
     * itself.
     */
    var onNickNameSaved: ((String) -> Unit)? = null

    /**
     * Each required view is looked up in turn, and the first one missing throws
     * NullPointerException naming its resource ID. binding is assigned only when all four views
     * exist. The root is cast to CardView, which throws ClassCastException if the layout root is
     * another type.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_talvizo_edit_nick_name_bottom_sheet, container, false)
        val btnSave = view.findViewById<Button>(R.id.btn_save)
        if (btnSave != null) {
            val etNickName = view.findViewById<TextInputEditText>(R.id.et_nick_name)
            if (etNickName != null) {
                val incTop = view.findViewById<View>(R.id.inc_top)
                if (incTop != null) {
                    val header = DialogHeaderBinding.bind(incTop)
                    val nickNameLayout = view.findViewById<TextInputLayout>(R.id.nick_name_layout)
                    if (nickNameLayout != null)
                        return (view as CardView).also { root ->
                            binding = FragmentTalvizoEditNickNameBottomSheetBinding(root, btnSave, etNickName, nickNameLayout, header)
                        }
                    return@onCreateView view.resources.getResourceName(R.id.nick_name_layout)
                        .let { missingId -> throw NullPointerException("Missing required view with ID: ".plus(missingId)) }
                }
                return@onCreateView view.resources.getResourceName(R.id.inc_top)
                    .let { missingId -> throw NullPointerException("Missing required view with ID: ".plus(missingId)) }
            }
            return@onCreateView view.resources.getResourceName(R.id.et_nick_name)
                .let { missingId -> throw NullPointerException("Missing required view with ID: ".plus(missingId)) }
        }
        return@onCreateView view.resources.getResourceName(R.id.btn_save)
            .let { missingId -> throw NullPointerException("Missing required view with ID: ".plus(missingId)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            (titleRow.titleText as TextView).text = arguments?.getString("title").toString()
            // The stored nickname is shown upper-cased, matching the AllCaps filter added below.
            etNickName.setText(arguments?.getString("nick_name")?.uppercase())
            titleRow.closeButton.setOnClickListener(this@TalviZoNickNameSheet)
            btnSave.setOnClickListener(this@TalviZoNickNameSheet)
            // Save starts disabled every time the view is created.
            btnSave.isEnabled = false
            // The watcher receives the sheet, not the field, so it can reach the whole binding.
            etNickName.addTextChangedListener(NickNameTextWatcher(this@TalviZoNickNameSheet))
            // Filters already set on the field are kept and the two new ones are appended.
            // TextView applies them in array order, so AllCaps runs after NickNameInputFilter.
            etNickName.filters = (etNickName.filters.toMutableList() + NickNameInputFilter() + InputFilter.AllCaps()).toTypedArray()
        }
    }

    /**
     * Views are matched by identity against the binding, and clicks from any other view are
     * ignored.
     */
    override fun onClick(view: View?) {
        when (view) {
            binding.titleRow.closeButton -> dismiss()
            binding.btnSave -> onNickNameSaved?.invoke(binding.etNickName.text.toString())
        }
    }

}
