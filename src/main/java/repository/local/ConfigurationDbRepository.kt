/*
 * Wraps the configuration DAOs so callers can bulk-save reference lists (panel and battery brands,
 * states, districts, tariffs, solar models, assistance entries, countries, time zones) and check
 * whether tables already hold data. Each save method loops over its list and hands one item at a
 * time to the matching DAO, so an empty list writes nothing. Availability checks compare row
 * counts against zero, and where a count can be null it is read as zero.
 */
package repository.local

import app.data.BatteryBrand
import app.data.BatteryBrandDao
import app.data.PanelBrandDao
import app.data.DistrictDao
import app.data.UserAssistanceModelDao
import app.data.SolarModel
import app.data.SolarModelDao
import app.data.StateDao
import app.data.StateTariff
import app.data.StateTariffDao
import app.data.TimeZoneDao
import app.data.UpdateInfoDao
import app.data.UserAssistance
import app.data.UserAssistanceDao
import app.data.CountryDao
import app.data.UserAssistanceModel
import app.data.VgCountry
import app.data.VgDistrict
import app.data.VgPanelBrand
import app.data.VgState
import app.data.VgTimeZone

/**
 * Some DAOs are public properties that callers can use directly; the private ones are reached only
 * through this class's methods.
 */
class ConfigurationDbRepository(
    val panelBrandDao: PanelBrandDao,
    val batteryBrandDao: BatteryBrandDao,
    private val configurationDao: UpdateInfoDao,
    val stateDao: StateDao,
    private val districtDao: DistrictDao,
    private val stateTariffDao: StateTariffDao,
    private val solarModelDao: SolarModelDao,
    val userAssistanceDao: UserAssistanceDao,
    val userAssistanceModelDao: UserAssistanceModelDao,
    val countryDao: CountryDao,
    private val timeZoneDao: TimeZoneDao
) {
    /**
     * Read-only public alias that returns the same private configurationDao instance on every
     * access.
     */
    val updateInfoDao: UpdateInfoDao get() = configurationDao

    /**
     * Inserts items in list order; if one insert throws, the loop stops and earlier rows stay
     * written.
     */
    suspend fun savePanelList(list: List<VgPanelBrand>) {
        for (panelBrand in list) {
            panelBrandDao.insert(panelBrand)
        }
    }

    suspend fun isPanelBrandDataAvailableInDb(): Boolean {
        val data = panelBrandDao.count()
        // A null count becomes 0, so this returns true only when at least one row exists.
        return (data ?: 0) > 0
    }

    suspend fun saveBatteryList(list: List<BatteryBrand>) {
        for (batteryBrand in list) {
            batteryBrandDao.insertBrand(batteryBrand)
        }
    }

    suspend fun isBatteryBrandDataAvailableInDb(): Boolean {
        val data = batteryBrandDao.countBrands()
        return (data ?: 0) > 0
    }

    suspend fun saveStates(list: ArrayList<VgState>) {
        for (states in list) {
            stateDao.insertState(states)
        }
    }

    suspend fun isStatesListAvailableInDb(): Boolean {
        val data = stateDao.countStates()
        return (data ?: 0) > 0
    }

    suspend fun saveDistrict(list: ArrayList<VgDistrict>) {
        for (district in list) {
            districtDao.insert(district)
        }
    }

    suspend fun saveStateTariffList(
        list: ArrayList<StateTariff>
    ) {
        for (item in list) {
            stateTariffDao.insertStateTariff(item)
        }
    }

    /**
     * Both tables must hold rows. The solar model count is queried only after a positive tariff
     * count, so a tariff count of 0 returns false without touching solarModelDao.
     */
    suspend fun isSolarCalculatorConfigAvailableInDb(): Boolean {
        val stateTariffCount = stateTariffDao.countStateTariffs()
        return if (stateTariffCount > 0) {
            val solarModelCount = solarModelDao.count()
            solarModelCount > 0
        } else {
            false
        }
    }

    /**
     * True only when the count is exactly 7; 6 or 8 rows both give false.
     */
    suspend fun isUpdateInfoAlreadySaved() = configurationDao.count() == 7

    suspend fun getStateTariffList() = stateTariffDao.getAllStateTariffs()

    suspend fun getSolarModelList() = solarModelDao.getAll()

    suspend fun saveSolarModelList(
        list: ArrayList<SolarModel>
    ) {
        for (item in list) {
            solarModelDao.insert(item)
        }
    }

    suspend fun saveUserAssistance(list: ArrayList<UserAssistance>) {
        for (item in list) {
            userAssistanceDao.insert(item)
        }
    }

    suspend fun isUserAssistanceAvailable(): Boolean {
        return (userAssistanceDao.count() ?: 0) > 0
    }

    suspend fun saveUserAssistanceModel(list: ArrayList<UserAssistanceModel>) {
        for (item in list) {
            userAssistanceModelDao.saveModel(item)
        }
    }

    suspend fun saveCountries(list: ArrayList<VgCountry>) {
        for (item in list) {
            countryDao.save(item)
        }
    }

    suspend fun isCountryAvailable(): Boolean {
        return (countryDao.count() ?: 0) > 0
    }


    /**
     * This is the only use of the private timeZoneDao in this class, so time zones can be saved
     * here but not counted.
     */
    suspend fun saveTimeZones(list: ArrayList<VgTimeZone>) {
        for (item in list) {
            timeZoneDao.insert(item)
        }
    }
}
