/*
 * Keeps the support screens' selections and request data in plain mutable properties, with no
 * logic beyond one emptiness check. Screens share state by reading and writing these fields and
 * the injected uiState flow directly, so the order in which they are set is up to the callers.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.data.ProductCategory
import app.data.ProductCategoryDao
import app.model.AddressItem
import app.model.BottomSheetSelectionItem
import app.model.ComplaintItem
import app.network.ApiUtil
import app.repository.SupportRepository
import app.state.SupportState
import com.google.gson.Gson
import com.lorriro.smart.webservice.support.GetAllSubmittedSupportResponse
import com.lorriro.smart.webservice.support.SubmitSupportRequest
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.MyProductsDbRepository

/**
 * Shared by the support tab and the create-request steps (activity scope): the product category
 * tabs, the submitted requests (GET v1/feedback) and the request being filled in (POST v1/feedback).
 */
class SupportViewModel(
    val repository: SupportRepository,
    val categoryDao: ProductCategoryDao,
    val tabRepository: MyProductsDbRepository,
    val apiUtil: ApiUtil,
    val gson: Gson,
    val resources: Resources,
    val uiState: MutableStateFlow<SupportState>
) : ViewModel() {
    /**
     * This is the same object as the constructor's uiState, not a copy, so a value set through
     * either name shows through both.
     */
    val mutableUiState = uiState
    var tabList: List<ProductCategory> = emptyList()
    /**
     * This starts at 0 even while tabList is empty, so it is a valid index only once tabs are
     * loaded.
     */
    var selectedIndex = 0
    var selectedTab: ProductCategory? = null
    var selectedSubPurpose: ProductCategory? = null
    var supportPager: ComplaintItem? = null
    var supportHistory: BottomSheetSelectionItem? = null
    var supportDetail: AddressItem? = null
    var supportTitle: String? = null
    var submitRequest: SubmitSupportRequest? = null
    var submittedSupport: GetAllSubmittedSupportResponse? = null

    /**
     * An empty tab list counts as not loaded, so a source that returns no categories looks the
     * same as one never fetched.
     */
    fun isTabListLoaded() = tabList.isNotEmpty()
}
