/*
 * Shows instructions for linking a product to one of two voice assistants, and opens that
 * assistant's linking page when asked. onCreate reads the product and the assistance type from the
 * arguments and throws if either is missing. onCreateView builds the binding from four looked-up
 * views, and onViewCreated fills them with strings chosen by assistance type and product category.
 * onClick launches a view intent. Each step relies on state set by the one before it.
 */
package com.lorriro.smart.assistance

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import com.lorriro.smartv2.R
import app.data.MyProduct
import app.databinding.TimePickerDialogBinding
import app.fragment.InjectableFragment

class VoiceAssistanceInstructionFragment : InjectableFragment(), View.OnClickListener {

    /**
     * Assigned only in onCreateView and read by onViewCreated and onClick, so those two rely on a
     * successful inflate.
     */
    lateinit var binding: TimePickerDialogBinding

    lateinit var myProduct: MyProduct
    /**
     * Non-null and not -1 once onCreate returns. Only 1 and 2 set texts and a URL; any other value
     * leaves them empty.
     */
    var assistanceType: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and up use the typed getSerializable overload, and older versions cast the
        // untyped result. A null from either path, including missing arguments, reaches the throw.
        myProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("selected_product", MyProduct::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("selected_product") as MyProduct?
        } ?: throw Exception("Not passed MyProduct to VoiceAssistanceFragment")

        // containsKey separates an absent key (null) from a stored value. A stored -1 is also
        // rejected below, since -1 is the getInt default.
        assistanceType =
            if (arguments != null && arguments!!.containsKey("assistance_type")) {
                arguments?.getInt("assistance_type", -1)
            } else {
                null
            }
        if (assistanceType == null || assistanceType == -1) {
            throw Exception("Not passed assistance type to VoiceAssistanceFragment")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_voice_assistance, container, false)
        // id of the view reported when a lookup fails
        var missingId = R.id.bt_configure
        val btConfigure = view.findViewById<Button>(R.id.bt_configure)
        if (btConfigure != null) {
            missingId = R.id.tv_commands
            val tvCommands = view.findViewById<AppCompatTextView>(R.id.tv_commands)
            if (tvCommands != null) {
                missingId = R.id.tv_note
                val tvNote = view.findViewById<AppCompatTextView>(R.id.tv_note)
                if (tvNote != null) {
                    missingId = R.id.tv_voice_assistance_title
                    val tvTitle = view.findViewById<AppCompatTextView>(R.id.tv_voice_assistance_title)
                    if (tvTitle != null) {
                        val root = view as NestedScrollView
                        binding = TimePickerDialogBinding(
                                4,
                                btConfigure,
                                tvCommands,
                                tvNote,
                                root,
                                tvTitle
                        )
                        return root
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the stored id into its
        // full name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The builder collects HTML: for type 1, a generic instruction followed by a
        // category-specific one; for type 2, only the category-specific one.
        var strAlexaCommand = ""
        val stringBuilder = StringBuilder()
        // assistance type 1 is Google Home, 2 is Amazon Alexa
        when (assistanceType) {
            1 -> {
                stringBuilder.append(getString(R.string.google_home_instruction_generic))
                // Only categories 3 and 5 have a type 1 command. Other categories append an empty
                // string, leaving just the generic text.
                strAlexaCommand = when (myProduct.categoryId) {
                    3 -> {
                        getString(R.string.google_home_instruction_fan)
                    }
                    5 -> {
                        getString(R.string.google_home_instruction_stabilizer)
                    }
                    else -> {
                        ""
                    }
                }
                stringBuilder.append(strAlexaCommand)

                (binding.timePicker as AppCompatTextView).text = resources.getText(R.string.google_home_note)
                (binding.labelView as AppCompatTextView).text = if (myProduct.categoryId == 7) {
                    getString(
                        R.string.google_home_title_switch,
                        myProduct.categoryName
                    )
                } else {
                    getString(
                        R.string.google_home_title,
                        myProduct.categoryName
                    )
                }
            }
            2 -> {
                // Categories 1 through 6 each map to a command. Category 7 or any other id gives
                // an empty string, so the instruction text is blank.
                strAlexaCommand = when (myProduct.categoryId) {
                    2 -> {
                        getString(R.string.amazon_alexa_instruction_inverter)
                    }
                    5 -> {
                        getString(R.string.amazon_alexa_instruction_stabilizer)
                    }
                    4 -> {
                        getString(R.string.amazon_alexa_instruction_pump)
                    }
                    3 -> {
                        getString(R.string.amazon_alexa_instruction_fan)
                    }
                    1 -> {
                        getString(R.string.amazon_alexa_instruction_heater)
                    }
                    6 -> {
                        getString(R.string.amazon_alexa_instruction_plug)
                    }
                    else -> {
                        ""
                    }
                }
                stringBuilder.append(strAlexaCommand)
                (binding.timePicker as AppCompatTextView).text = resources.getText(R.string.amazon_alexa_note)
                (binding.labelView as AppCompatTextView).text = if (myProduct.categoryId == 7) {
                    getString(
                            R.string.amazon_alexa_title_switch,
                            myProduct.categoryName
                    )
                } else {
                    getString(
                        R.string.amazon_alexa_title,
                        myProduct.categoryName
                    )
                }
            }
        }
        (binding.saveButton as AppCompatTextView).text = HtmlCompat.fromHtml(stringBuilder.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.cancelButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        if (view == binding.cancelButton) {
            // Types 2 and 1 each map to a fixed link. Any other type gives a blank URL, and the
            // click does nothing.
            val url: String = if (assistanceType == 2) {
                "https://skills-store.amazon.in/deeplink/dp/YOUR_SKILL_ID?deviceType=app&share&refSuffix=ss_copy"
            } else if (assistanceType == 1) {
                "https://madeby.google.com/home-app/?deeplink=setup%2Fha_linking%3Fagent_id%3DYOUR_AGENT_ID"
            } else {
                ""
            }

            if (!url.isBlank()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // startActivity throws when no app handles ACTION_VIEW for the URI. The catch then
                // calls showToast with the unable_open_assistance message instead of crashing.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    showToast(getString(R.string.unable_open_assistance))
                }
            }
        }
    }
}
