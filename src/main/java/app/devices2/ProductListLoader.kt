/*
 * Supplies a fixed, in-memory list of seven sample MyProduct records through the
 * FilteredListLoader contract instead of reading them from storage. The list is built on the first
 * loadFiltered call and kept in the instance, so later calls reuse the same records. loadFiltered
 * returns the whole cached list when filterId is 0; otherwise it returns a new list holding only
 * the products whose categoryId equals filterId. The two repositories are only handed to the
 * superclass, and nothing in this class reads them.
 */
package app.devices2

import app.data.MyProduct
import app.viewmodel.FilteredListLoader
import repository.local.MyProductsDbRepository
import repository.local.UserAddressDbRepository

class ProductListLoader(
    userAddressDbRepository: UserAddressDbRepository,
    myProductsDbRepository: MyProductsDbRepository
) : FilteredListLoader(userAddressDbRepository, myProductsDbRepository) {

    /**
     * Holds the cached sample products once loadFiltered has built them. It is a public var, so a
     * list assigned from outside before the first call stops the samples from being created and is
     * filtered instead.
     */
    lateinit var myProductsList : ArrayList<MyProduct>

    /**
     * Nothing in this body suspends, so it runs straight through when called from a coroutine. The
     * filter value 0 means no filter; any other value is compared against each product's
     * categoryId.
     */
    override suspend fun loadFiltered(filterId : Int): ArrayList<MyProduct> {
        // Built-in sample products, created on first use
        if(!::myProductsList.isInitialized){
            // Filled only once per loader instance, because the isInitialized check skips this
            // block after the first call.
            myProductsList = ArrayList()
            // Every argument is positional, so each value must stay in the exact parameter order
            // of the MyProduct constructor, or values will land in the wrong fields.
            myProductsList.add(MyProduct(
                4, null, null, null, null, null, "", true, "", "", "3014", null, false,
                "10.0043015", "76.3755668", "40:4C:CA:6C:98:26", 152, "WATERHEATER",
                "01/18/2024", "9672701517120005", null, "", "", "", "", false, true,
                "01/18/2024", "01/18/2025", true, false, false, true, null, null, null, "PEBBLE SMART 15L", null,
                null, null, "Water Heater", "VR1", "smartewh", 1, null, "3f1c66f052851b53", "dbcb3252a2311432", false, 5000,
                "Asia/Kolkata", 4, null, "IN", "India", 105, "IST"
            ))
            myProductsList.add(MyProduct(
                1, null, null, "105 Ah", "Tubular", "Tubular,Flat Plate,SMF", null, true, null, null, "C004", null,
                false, null, null, "68:B6:B3:7C:4B:52", 29, "INVERTER", "01/18/2024",
                "7534935278818012", "641 W", null, null, "5", null, false, true, "01/18/2024",
                "01/18/2025", true, true, true, true, 4, null, null, "SYNERGY SMART 1150",
                true, 641, null, "Inverter", "INV", "dups", 2, null, null, null, false, 1000, "Asia/Kolkata", 181, null,
                "IN", "India", 105, "IST"
            ))
            myProductsList.add(MyProduct(
                3, null, null, "", "", "", null, true, null, null, "2011", null, false, null,
                null, "34:B4:B3:7C:4B:2A", 136, "BLDCFAN", "01/18/2024", "7619038582779469",
                "", null, null, "2", null, false, true, "01/18/2024", "01/18/2025", true,
                true, false, true, 0, null, null, "CF INSIGHT-G 48 SMART", false, 0, null,
                "Fan", "SF1", "smartfan", 3, null, null, null, false, 1000, "Asia/Kolkata", 181, null,
                "IN", "India", 105, "IST"
            ))
            myProductsList.add(MyProduct(
                3, null, null, null, null, null, null, true, null, null, "5011", null, false,
                "10.0042833", "76.3756126", "A0:B7:B3:7C:4B:2A", 70, "PUMP", "01/18/2024",
                "7619038582779470", null, null, null, "10", null, false, true, "01/18/2024",
                "01/18/2025", true, false, false, true, 0, null, null, "AQUASMART+ (1Ph Self Prime-1HP)",
                false, 0, null, "Pump", "PMP", "smartpump", 4, null, null, null, false, 1000, "Asia/Kolkata", 181, null,
                "IN", "India", 105, "IST"
            ))
            myProductsList.add(MyProduct(
                2, null, null, null, null, null, null, true, null, null, "3012", null, false,
                "10.0042833", "76.3756126", "A0:B7:B3:7C:4B:2A", 168, "STABILIZER", "01/18/2024",
                "7619038582779468", null, null, null, "10", null, false, true, "01/18/2024",
                "01/18/2025", true, false, false, true, 0, null, null, "DENOR iD4 3040 SMART",
                false, 0, null, "Stabilizer", "STBR", "stabilizer", 5, null, null, null, false, 1000, "Asia/Kolkata", 181, null,
                "IN", "India", 105, "IST"
            ))
            myProductsList.add(MyProduct(
                5, null, null, null, null, null, null, true, "5550100100", "Sample User", "6011", "product/IMG_20240213_151626391_0_20000187188161.jpg",
                false, "10.0042831", "76.3756016", "68:B6:B3:7C:DF:16", 173, "PLUG", "01/18/2024",
                "9855155083350839", null, null, null, null, null, false, true, "01/18/2024",
                "01/18/2025", true, false, null, true, null, "https://storage.example/products-test/productImage/16ASmartPlug173",
                "http://manuals.example/mobileapps/app/assets/images/Usermanual_10A_16A_21_02_24.pdf", "16A Smart Plug", false, 0, null, "Plug", "PLG",
                "smartplug", 6, null, "6f340689859cfccb", "dbe394f321b11ec9", false, 1000, "Asia / Kolkata", 181, "UTC + 05:30",
                "IND", "India", 105, "IST"
            ))
            myProductsList.add(MyProduct(
                7, null, null, null, null, null, null, true, "", "", "6031", null, false, "10.0042833", "76.3756126",
                "68:67:25:A5:9D:A6", 332, "RETROFITSWITCH", "01/18/2024", "2244755569845439", null, null, null,
                null, null, false, true, "01/18/2024", "01/18/2025", true, false, false, true, 0, null, null, "6A 4 Node", null,
                0, null, "Switch", null, null, 7, null, "fb8744ee0a0195b7", "bbf668c07fe936a7", false, 1000, "Asia/Kolkata", 181, null,
                "IN", "India", 105, "IST"
            ))
        }
        // This is the cached list itself and not a copy, so a caller that receives it for filterId
        // 0 and changes it also changes what later calls return.
        val productList = myProductsList
        val filteredList = arrayListOf<MyProduct>()
        // 0 returns every product without filtering
        if(filterId == 0) return productList
        // Keeps the products in their original order. For example, a filterId that matches no
        // categoryId gives an empty list, while 0 returns all seven products.
        for(product in productList){
            if(product.categoryId == filterId)
                filteredList.add(product)
        }
        // A new list on every filtered call, so changes a caller makes to it do not reach the
        // cache.
        return filteredList
    }
}
