/*
 * Shows one welcome page. onCreate reads the page index from the "position" argument. onCreateView
 * inflates the layout and builds the binding by looking up its three child views. onViewCreated
 * then fills those views with the title, illustration and description for that index. The binding
 * is only assigned in onCreateView, so onViewCreated relies on that lookup having succeeded.
 */
package app.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorriro.smartv2.R
import databinding.FragmentWelcomeBinding
import androidx.viewbinding.ViewBindings

class WelcomePageFragment : HiltBaseFragment() {

    /**
     * Stays null when the fragment has no arguments, in which case onViewCreated leaves the views
     * as inflated.
     */
    var position: Int? = null
    lateinit var binding: FragmentWelcomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is missing from a non-null bundle.
            position = it.getInt("position")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(R.layout.fragment_welcome, container, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.im_welcome
        val imageView = ViewBindings.findChildViewById(v, R.id.im_welcome) as ImageView?
        if (imageView != null) {
            id = R.id.tv_description
            val descriptionView = ViewBindings.findChildViewById(v, R.id.tv_description) as AppCompatTextView?
            if (descriptionView != null) {
                id = R.id.tv_title
                val titleTextView = ViewBindings.findChildViewById(v, R.id.tv_title) as AppCompatTextView?
                if (titleTextView != null) {
                    // The root is cast to ConstraintLayout, so a layout with another root type
                    // fails here.
                    binding = FragmentWelcomeBinding(v as ConstraintLayout, imageView, descriptionView, titleTextView)
                    return binding.root
                }
            }
        }
        // id holds the last lookup attempted, so a missing tv_description reports that name rather
        // than im_welcome.
        val resourceName = v.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {

            position?.let {
                // Each index sets secondView's text to the page title and firstView's image, and
                // yields the description string that goes into titleView.
                val desc: String = when (it) {
                    0 -> {
                        secondView.text = getString(R.string.welcome_one_title)
                        firstView.setImageResource(R.drawable.welcome_first_illustration)
                        getString(R.string.welcome_one_desc)
                    }
                    1 -> {
                        secondView.text = getString(R.string.welcome_two_title)
                        firstView.setImageResource(R.drawable.welcome_second_illustration)
                        getString(R.string.welcome_two_desc)
                    }
                    2 -> {
                        secondView.text = getString(R.string.welcome_three_title)
                        firstView.setImageResource(R.drawable.welcome_third_illustration)
                        getString(R.string.welcome_three_desc)
                    }
                    else -> {
                        // Indexes outside 0 to 2 leave the views unchanged.
                        return@let
                    }
                }

                titleView.text = desc

            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
