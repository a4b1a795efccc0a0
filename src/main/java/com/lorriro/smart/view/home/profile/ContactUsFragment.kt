/*
 * Builds the contact-us screen. onCreateView inflates the view binding and hands each contact
 * TextView to the injected ClickableLinkSpanner. Each call passes the text to show and the
 * substrings to link, each paired with a WhatsApp send URL or a tel or mailto scheme, and the
 * inflated root becomes the fragment's view.
 */
package com.lorriro.smart.view.home.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorriro.smartv2.R
import databinding.FragmentContactUsBinding
import javax.inject.Inject
import app.model.ClickableHyperLink
import profile.ContactUsFragmentBase
import app.service.ClickableLinkSpanner

class ContactUsFragment : ContactUsFragmentBase() {
    /**
     * Assigned only in onCreateView; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentContactUsBinding

    /**
     * Field injection must fill this before onCreateView runs, since every link call below reads
     * it.
     */
    @Inject
    lateinit var vgViewUtils: ClickableLinkSpanner

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToParent leaves adding the returned root to container to the
        // fragment manager.
        binding = FragmentContactUsBinding.inflate(inflater, container, false)
        binding.clSearch.setOnClickListener { }

        // Make the numbers, e-mails and the office address clickable links
        vgViewUtils.applyHyperlinkForSpanClick(
            binding.tvQuickHelpNumber, getString(R.string.quick_help_whatsapp_number),
            listOf(
                ClickableHyperLink(
                    getString(R.string.quick_help_whatsapp_number),
                    "https://api.whatsapp.com/send?phone="
                )
            )
        )
        // Uses the same WhatsApp base as the quick-help line; the URL ends in phone=, a query
        // parameter left open for the number.
        vgViewUtils.applyHyperlinkForSpanClick(
            binding.tvWhatsappNumber, getString(R.string.customer_care_whatsapp_number),
            listOf(
                ClickableHyperLink(
                    getString(R.string.customer_care_whatsapp_number),
                    "https://api.whatsapp.com/send?phone="
                )
            )
        )
        // Phone numbers pass the bare tel scheme instead of a full URL; the e-mail link below does
        // the same with mailto.
        vgViewUtils.applyHyperlinkForSpanClick(
            binding.tvCustomerCareNumber1, getString(R.string.customer_care_number_1),
            listOf(
                ClickableHyperLink(
                    getString(R.string.customer_care_number_1),
                    "tel"
                )
            )
        )
        vgViewUtils.applyHyperlinkForSpanClick(
            binding.tvCustomerCareNumber2, getString(R.string.customer_care_number_2),
            listOf(
                ClickableHyperLink(
                    getString(R.string.customer_care_number_2),
                    "tel"
                )
            )
        )
        vgViewUtils.applyHyperlinkForSpanClick(
            binding.tvEmail, getString(R.string.customer_care_email_id),
            listOf(
                ClickableHyperLink(getString(R.string.customer_care_email_id), "mailto")
            )
        )
        // One TextView carries two links here: the shown text is the whole address, while the
        // phone and e-mail come from separate resources.
        vgViewUtils.applyHyperlinkForSpanClick(
            binding.tvOfficeAddress, getString(R.string.office_address),
            listOf(
                ClickableHyperLink(getString(R.string.office_address_phone), "tel"),
                ClickableHyperLink(getString(R.string.office_address_email_id), "mailto")
            )
        )

        return binding.root

    }

    companion object{
        const val DEFAULT_ZERO = 0
    }

}
