/*
 * Drives the second step of a support request. It loads product nicknames for the selected tab in
 * the background and offers them in a selection bottom sheet. It also stores the typed query
 * before moving on to step three. loadNicknames fills the name and asset-id lists, and onClick
 * reads them, so the sheet shows whatever the background load has stored by the time the field is
 * tapped. Activity-scoped view models carry the sheet items, the sheet's title text and the
 * support title across screens.
 */
package com.lorriro.smart.view.home.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.settings.ui.SelectionBottomSheet
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.CreateRequestStep2Binding
import app.dialog.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.withContext
import app.model.BottomSheetSelectionItem
import app.base.navigate
import app.data.MyProduct
import app.support.actions.SortByNickNameComparator2
import app.support.actions.CreateRequestStep2HiltBase
import app.support.actions.FieldTextWatcher
import app.support.actions.SortByNickNameComparator
import app.support.actions.ProductSelectedHandler
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.SupportViewModel

@AndroidEntryPoint
class CreateRequestStep2Fragment : CreateRequestStep2HiltBase(), View.OnClickListener {

  val customerCareUrl =
    "https://www.company.example/home/customer-care"

  lateinit var otherProductDialog: MessageDialog

  lateinit var binding: CreateRequestStep2Binding

  val requestViewModel: SupportViewModel by activityViewModels()

  private val nicknameViewModel: ProfileFormViewModel by activityViewModels()

  private val sheetItems = ArrayList<BottomSheetSelectionItem>()

  lateinit var bottomSheetFragment: SelectionBottomSheet

  private var nickNameList: ArrayList<String> = ArrayList()

  private var userAssetsIdList: ArrayList<Int> = ArrayList()

  /**
   * Reads the products for the selected tab's id. If no tab is selected or the query returns null,
   * both lists keep their earlier contents. Names and ids are sorted by two separate comparators
   * into parallel lists.
   */
  private suspend fun loadNicknames() {
    val list = requestViewModel.selectedTab?.id?.let { requestViewModel.tabRepository.dao.getByCategory(it) }
    list?.let { activeProducts ->
      val mSortedAssets = activeProducts.sortedWith(SortByNickNameComparator<MyProduct>())
      nickNameList = mSortedAssets.map { it.productNickName.toString() } as ArrayList<String>
      val mSortedAssetsIdList = activeProducts.sortedWith(SortByNickNameComparator2<MyProduct>())
      userAssetsIdList = mSortedAssetsIdList.map { it.userAssetsId } as ArrayList<Int>
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    binding = CreateRequestStep2Binding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.tvStep.text = getString(R.string.step, 2)
    // This fragment is the click listener for all three views, and onClick tells them apart by
    // identity.
    binding.btnNext.setOnClickListener(this@CreateRequestStep2Fragment)
    binding.etNickname.setOnClickListener(this@CreateRequestStep2Fragment)
    binding.tvQuickHelpNumber.setOnClickListener(this@CreateRequestStep2Fragment)

// Text Watchers
    binding.etQuery.addTextChangedListener(FieldTextWatcher(this@CreateRequestStep2Fragment))

    // Loads the nickname lists on the IO dispatcher
    viewLifecycleOwner.lifecycleScope.launch {
      withContext(Dispatchers.IO) {
        loadNicknames()
      }
    }

  }

  override fun onClick(v: View?) {
    when (v) {

      binding.etNickname -> {
        // Cleared first so that repeated taps don't append copies of earlier entries.
        sheetItems.clear()
        nicknameViewModel.filterText = getString(R.string.select_your_nick_name)
        nicknameViewModel.items = (sheetItems.apply {
          // Products are listed only when the name and id lists have the same length, pairing
          // entries by index. Otherwise the sheet holds just the trailing entry.
          if (nickNameList.size == userAssetsIdList.size) {
            nickNameList.forEachIndexed { index, s ->
              sheetItems.add(
                BottomSheetSelectionItem(
                  id = userAssetsIdList[index],
                  title = s
                )
              )
            }
          }
          // The trailing entry's id equals the nickname count. For example, with three nicknames
          // it gets id 3, one past the last list index.
          add(
            BottomSheetSelectionItem(
              id = nickNameList.size, title = getString(R.string.other_product)
            )
          )
        })
        // Selection results go to a handler built around this fragment.
        bottomSheetFragment.onItemSelected = ProductSelectedHandler(this@CreateRequestStep2Fragment)
        bottomSheetFragment.show(parentFragmentManager, null)
      }
      binding.btnNext -> {
        // Stores the query in the activity-scoped view model so that step three can read it after
        // navigation.
        requestViewModel.supportTitle = binding.etQuery.text.toString()
        navigate(R.id.action_create_request_step_2_fragment_to_create_request_step_3_fragment)
      }

      binding.tvQuickHelpNumber -> {
        val intent = Intent(Intent.ACTION_VIEW)
        // Builds a chat link from the help-number string resource. startActivity is skipped when
        // the fragment has no context.
        intent.data = Uri.parse(
          "https://api.whatsapp.com/send?phone=+91${
            getString(R.string.quick_help_whatsapp_number)
          }"
        )
        context?.startActivity(intent)
      }
    }
  }

  /**
   * True only when both the nickname and query fields hold text. Whitespace alone counts as text.
   */
  fun isFormFilled() =
    binding.etNickname.text.toString().isNotEmpty() && binding.etQuery.text.toString().isNotEmpty()

  companion object {

    const val DEFAULT_INDEX = 0
  }
}
