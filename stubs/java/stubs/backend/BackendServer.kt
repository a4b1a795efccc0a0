/*
 * Stand-in for the app's REST backend (https://smart.service.example/), which can't be had here: a small working
 * replacement on loopback that serves the endpoints the app's Retrofit interfaces declare
 * (com.lorriro.smart.webservice.*). It keeps accounts, one-time passwords, tokens, products, shares, support
 * requests and ratings in memory for the run; master data comes from stubs/backend/seed.json. A code it sends
 * (an OTP, a reset password) is printed to the run's log and can be read with sentCode().
 * It also stands in for the device cloud (https://nous.service.example/) and the devices behind it: each
 * registered product's VG fields are kept here, a published "VGnnn:value" command (AES/CBC with the product's
 * key and iv, in Base64, as the app frames it) sets one (a schedule sets its slot), and a subscribe poll answers the "VG029" map of them,
 * encrypted as the app decrypts it. A firmware update command (VG990) reports its progress on info-status. An AC
 * remote's custom remote keeps the keys it learns (VG173) in VG991 as "cust:<ids>".
 * And it stands in for the firmware server (https://firmware.example:8443/): it lists the firmware a run has released
 * (releaseFirmware) for the product code and version series the app asks for. A run may release a newer app version
 * (releaseApp): its answers then recommend (or force) the update to an app that sends an older app-version.
 */
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class BackendServer private constructor(private val http: HttpServer) {

    class ApiException(val code: Int, message: String) : Exception(message)

    private class Call(val method: String, val path: String, val query: Map<String, String>, val body: JsonObject,
                       val raw: ByteArray, val userId: Int?)

    private class Route(val method: String, val pattern: Regex, val auth: Boolean, val handle: (Call, List<String>) -> JsonElement)

    private val seed: JsonObject = JsonParser.parseString(
        BackendServer::class.java.getResource("/stubs/backend/seed.json")!!.readText()
    ).asJsonObject
    private val random = SecureRandom()
    private val ids = AtomicInteger(1000)
    private val users = ConcurrentHashMap<Int, JsonObject>()
    private val passwords = ConcurrentHashMap<Int, String>()
    private val codes = ConcurrentHashMap<String, String>()
    private val accessTokens = ConcurrentHashMap<String, Pair<Int, Long>>()
    private val refreshTokens = ConcurrentHashMap<String, Int>()
    private val assets = ConcurrentHashMap<Int, JsonObject>()
    private val shares = ConcurrentHashMap<Int, Pair<Int, Int>>()
    private val feedback = ConcurrentHashMap<Int, JsonObject>()
    private val ratings = ConcurrentHashMap<Int, Int>()
    private val uploads = ConcurrentHashMap<String, ByteArray>()
    private val devices = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()
    private val firmwareUpdates = ConcurrentHashMap<String, Int>()
    private val keyLearning = ConcurrentHashMap.newKeySet<String>()
    private val routes = mutableListOf<Route>()
    private val firmwareReleases = ConcurrentHashMap<String, String>()
    private val firmwareFiles = ConcurrentHashMap<String, String>()
    private val remoteDownloads = ConcurrentHashMap<String, Int>()
    @Volatile
    private var appRelease: Pair<String, Boolean>? = null

    /** How long an access token lives; a call with an older one gets 401 and the app refreshes it. */
    @Volatile
    var accessTokenLifetimeMillis: Long = 60 * 60 * 1000L

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    /** Ends every session's access token now, as time would; the refresh tokens stay valid. */
    fun expireAccessTokens() = accessTokens.replaceAll { _, (id, _) -> id to 0L }

    /** The last code sent to an e-mail address or to a country code and mobile number ("+91" + "9876543210"). */
    fun sentCode(to: String): String? = codes[to]

    /** The solar enquiries the app has sent. */
    fun enquiries(): List<JsonObject> = feedback.values.filter { it.str("subject") == "Solar enquiry" }

    /** The files uploaded to the presigned upload URL, by key. */
    fun uploaded(key: String): ByteArray? = uploads[key]

    /** The VG fields a device reports, by serial number; a run may set them as the device itself would. */
    fun deviceFields(serial: String): MutableMap<String, String> = devices.getOrPut(serial) { ConcurrentHashMap() }

    /** Releases firmware [version] for a product code (as the app's firmware URL names it) and model code. */
    fun releaseFirmware(productCode: String, modelCode: String, version: String) {
        firmwareReleases["$productCode/$modelCode"] = version
    }

    /**
     * Releases app [version] (a version name): every answer to an app that sends an older app-version then recommends
     * the update (or, with [force], forces it).
     */
    fun releaseApp(version: String, force: Boolean = false) {
        appRelease = version to force
    }

    /**
     * Registers a seed product (by productId) under a serial number to the account of ownerEmail (none: no account),
     * as the add-product flow leaves it (owned, not shared; configured and migrated to the CRM unless told otherwise),
     * for a run that starts at its dashboard or its configuration; answers its record, with the key and iv its cloud
     * commands are encrypted with.
     */
    fun registerDevice(productId: Int, serial: String, ownerEmail: String? = null, configured: Boolean = true, migrated: Boolean = true): JsonObject {
        val product = seed.getAsJsonArray("products").map { it.asJsonObject }.first { it.int("productId") == productId }
        val category = category(product.int("categoryId")!!)
        val id = ids.incrementAndGet()
        assets[id] = product.deepCopy().apply {
            addProperty("serialNumber", serial); addProperty("userAssetsId", id)
            addProperty("ownerId", users.values.firstOrNull { it.str("email") == ownerEmail }?.int("id") ?: 0)
            addProperty("key", code(16)); addProperty("iv", code(16))
            addProperty("categoryName", category.str("categoryName")); addProperty("productCode", category.str("productCode"))
            addProperty("isShared", false); addProperty("isConfigured", configured); addProperty("crmMigrateStatus", migrated)
            addProperty("isGeofenceOn", false); addProperty("geofenceRadius", "1000")
            // a configured module has given its MAC address; every product has its manual
            if (configured) addProperty("macId", "A4:CF:12:00:%02X:%02X".format(id / 256 % 256, id % 256))
            addProperty("productManual", "${url}manuals/$productId.pdf")
            located(this)
        }
        return assets[id]!!
    }

    /** The settings a Verano heater (by its userAssetsId) keeps on the cloud; a run may set them as the device would. */
    fun veranoSettings(userAssetsId: Int): JsonObject = assets[userAssetsId]!!.let { asset ->
        asset.getAsJsonObject("veranoSettings") ?: JsonObject().also { asset.add("veranoSettings", it) }
    }

    fun stop() = http.stop(0)

    private fun route(method: String, path: String, auth: Boolean = true, handle: (Call, List<String>) -> JsonElement) {
        routes += Route(method, Regex(path), auth, handle)
    }

    init {
        accountRoutes()
        masterDataRoutes()
        productRoutes()
        supportRoutes()
        firmwareRoutes()
        weatherRoutes()
        cloudRoutes()
        http.createContext("/") { exchange -> serve(exchange) }
    }

    private fun serve(exchange: HttpExchange) {
        val (code, body) = try {
            200 to answer(exchange)
        } catch (e: ApiException) {
            e.code to envelope(JsonObject().apply { add("error", error(e.code, e.message)) }, e.code, e.message)
        } catch (e: Exception) {
            500 to envelope(JsonNull.INSTANCE, 500, e.toString())
        }
        if (body.isJsonNull && code == 200) return exchange.sendResponseHeaders(204, -1).also { exchange.close() }
        appRelease?.takeIf { (version, _) -> older(exchange.requestHeaders.getFirst("app-version"), version) }?.let { (_, force) ->
            (body as? JsonObject)?.takeIf { it.has("recommendedUpdate") }?.addProperty(if (force) "forceUpdate" else "recommendedUpdate", true)
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange): JsonElement {
        val path = exchange.requestURI.path.trimStart('/')
        val query = exchange.requestURI.rawQuery?.split('&')?.filter { '=' in it }?.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        } ?: emptyMap()
        val raw = exchange.requestBody.readBytes()
        val json = exchange.requestHeaders.getFirst("Content-Type")?.startsWith("multipart") != true && raw.isNotEmpty()
        val body = if (json) JsonParser.parseString(String(raw)).asJsonObject else JsonObject()
        val route = routes.firstOrNull { it.method == exchange.requestMethod && it.pattern.matches(path) }
            ?: throw ApiException(404, "No such endpoint: ${exchange.requestMethod} /$path")
        // A signed-out app sends an empty header: no session, as no header.
        val userId = exchange.requestHeaders.getFirst("authorization")?.takeIf { it.isNotBlank() }?.let { token ->
            val (id, issued) = accessTokens[token] ?: throw ApiException(401, "Session expired")
            if (System.currentTimeMillis() - issued > accessTokenLifetimeMillis) throw ApiException(401, "Session expired")
            id
        }
        if (route.auth && userId == null) throw ApiException(401, "Unauthorized")
        val groups = route.pattern.matchEntire(path)!!.groupValues.drop(1)
        return route.handle(Call(exchange.requestMethod, path, query, body, raw, userId), groups)
    }

    // ---- accounts ----

    private fun accountRoutes() {
        route("POST", "v1/user/otp", auth = false) { c, _ -> sendCode(target(c.body)); envelope(JsonObject()) }
        route("POST", "v1/user/signup", auth = false) { c, _ ->
            val target = target(c.body)
            checkCode(target, c.body.str("otp"))
            if (findUser(c.body) != null) throw ApiException(409, "An account with these details already exists")
            val id = ids.incrementAndGet()
            users[id] = JsonObject().apply {
                addProperty("id", id)
                addProperty("fullName", c.body.str("name"))
                addProperty("email", c.body.str("email"))
                addProperty("countryCode", c.body.str("countryCode"))
                addProperty("mobile", c.body.str("mobile"))
                addProperty("isoCode", c.body.str("isoCode"))
                addProperty("fcmToken", c.body.str("fcmToken"))
                addProperty("emailVerified", c.body.str("email") != null)
                addProperty("mobileVerified", c.body.str("mobile") != null)
                country(c.body.int("countryId"))?.let { add("country", it) }
                add("userAddress", JsonArray())
                add("userSettings", JsonObject().apply {
                    addProperty("notificationStatus", "true"); addProperty("voiceAlarmStatus", "true")
                    addProperty("vibrationStatus", "true"); addProperty("appLanguage", "1"); addProperty("darkMode", "0")
                })
                addProperty("modifiedDate", now())
            }
            envelope(tokens(id))
        }
        route("POST", "v1/user/login", auth = false) { c, _ ->
            val user = findUser(c.body) ?: throw ApiException(404, "No account with these details")
            val id = user.get("id").asInt
            val password = c.body.str("password")
            if (password != null) {
                if (passwords[id] != password) throw ApiException(400, "Incorrect password")
            } else {
                checkCode(target(c.body), c.body.str("otp"))
            }
            c.body.str("fcmToken")?.let { user.addProperty("fcmToken", it) }
            envelope(tokens(id))
        }
        route("POST", "v1/user/social-login", auth = false) { c, _ ->
            val token = c.body.str("token") ?: throw ApiException(400, "A sign-in token is required")
            val user = users.values.firstOrNull { it.str("socialId") == token } ?: JsonObject().also {
                val id = ids.incrementAndGet()
                it.addProperty("id", id); it.addProperty("socialId", token); it.add("userAddress", JsonArray())
                users[id] = it
            }
            envelope(tokens(user.get("id").asInt))
        }
        route("PUT", "v1/user/forgot-password", auth = false) { c, _ ->
            val user = findUser(c.body) ?: throw ApiException(404, "No account with this e-mail address")
            val password = code(10)
            passwords[user.get("id").asInt] = password
            codes[c.body.str("email")!!] = password
            println("BackendServer: new password for ${c.body.str("email")}: $password")
            envelope(JsonObject(), message = "A new password was sent to your e-mail address")
        }
        route("PUT", "v1/user/access-token", auth = false) { c, _ ->
            val id = refreshTokens[c.body.str("token")] ?: throw ApiException(401, "Session expired")
            val access = UUID.randomUUID().toString()
            accessTokens[access] = id to System.currentTimeMillis()
            envelope(JsonObject().apply { addProperty("accessToken", access) })
        }
        route("POST", "v1/user/logout") { c, _ ->
            accessTokens.entries.removeIf { it.value.first == c.userId }
            refreshTokens.entries.removeIf { it.value == c.userId }
            envelope(JsonNull.INSTANCE)
        }
        route("DELETE", "v1/user/profile") { c, _ ->
            users.remove(c.userId); passwords.remove(c.userId)
            accessTokens.entries.removeIf { it.value.first == c.userId }
            assets.values.removeIf { it.get("ownerId").asInt == c.userId }
            envelope(JsonNull.INSTANCE)
        }
        route("GET", "v1/user/profile") { c, _ -> envelope(JsonObject().apply { add("user", user(c)) }) }
        route("PUT", "v1/user/profile") { c, _ ->
            val user = user(c)
            val settings = user.getAsJsonObject("userSettings") ?: JsonObject().also { user.add("userSettings", it) }
            for ((key, value) in c.body.entrySet()) when (key) {
                "name" -> user.add("fullName", value)
                "email", "fcmToken", "isoCode" -> user.add(key, value)
                "contactPhone" -> user.add("mobile", value)
                "countryId" -> country(value.asInt)?.let { user.add("country", it) }
                "preferredLanguage" -> user.addProperty("preferredLanguage", value.asString)
                "foreignAddress" -> user.add("address", value)
                "notificationStatus", "voiceAlarmStatus", "vibrationStatus", "appLanguage", "darkMode" ->
                    settings.addProperty(key, value.asString)
                "address" -> saveAddress(user, value.asJsonObject)
            }
            user.addProperty("modifiedDate", now())
            envelope(JsonObject())
        }
        route("DELETE", "v1/user/address/(\\d+)") { c, g ->
            val list = user(c).getAsJsonArray("userAddress")
            list.remove(list.firstOrNull { it.asJsonObject.int("id") == g[0].toInt() } ?: throw ApiException(404, "No such address"))
            envelope(JsonObject())
        }
        route("POST", "v1/user/verification-otp") { c, _ -> sendCode(target(c.body)); envelope(JsonObject()) }
        route("POST", "v1/user/verify-otp") { c, _ ->
            checkCode(target(c.body), c.body.str("otp"))
            val user = user(c)
            if (c.body.str("email") != null) {
                user.addProperty("email", c.body.str("email")); user.addProperty("emailVerified", true)
            } else if (c.body.int("type") == 1) { // 1 the primary number, 2 the alternate
                user.addProperty("countryCode", c.body.str("countryCode")); user.addProperty("mobile", c.body.str("mobile"))
                user.addProperty("mobileVerified", true)
            } else {
                user.addProperty("alternateCountryCode", c.body.str("countryCode"))
                user.addProperty("alternateMobile", c.body.str("mobile")); user.addProperty("alternateMobileVerified", true)
            }
            envelope(JsonObject())
        }
        route("DELETE", "v1/user/alternate-number") { c, _ ->
            val user = user(c)
            if (user.str("alternateMobile") == null) throw ApiException(404, "No alternate number")
            user.remove("alternateMobile"); user.remove("alternateCountryCode"); user.remove("alternateMobileVerified")
            envelope(JsonObject())
        }
        route("POST", "v1/user/profile-image") { c, _ ->
            val key = "profile/${c.userId}/${c.body.str("fileName")}"
            user(c).addProperty("profileImageUrl", url + "uploads/" + key)
            envelope(uploadDetails(key))
        }
        route("GET", "v1/user/rating") { c, _ -> rating(c.userId!!) }
        route("POST", "v1/user/rating/submit") { c, _ ->
            val stars = c.body.int("rating") ?: throw ApiException(400, "A rating is required")
            if (stars !in 1..5) throw ApiException(400, "A rating is from 1 to 5")
            ratings[c.userId!!] = stars
            rating(c.userId)
        }
        route("POST", "v1/user/rating/notNow") { c, _ -> ratings.putIfAbsent(c.userId!!, 0); rating(c.userId) }
    }

    private fun rating(userId: Int) = envelope(null).apply { addProperty("showInAppRating", !ratings.containsKey(userId)) }

    private fun saveAddress(user: JsonObject, address: JsonObject) {
        val list = user.getAsJsonArray("userAddress") ?: JsonArray().also { user.add("userAddress", it) }
        val id = address.int("id")
        val entry = list.map { it.asJsonObject }.firstOrNull { id != null && it.int("id") == id }
            ?: JsonObject().also { it.addProperty("id", ids.incrementAndGet()); list.add(it) }
        for ((key, value) in address.entrySet()) if (key != "id") entry.add(key, value)
        if (address.get("isDefault")?.asBoolean == true) {
            list.forEach { if (it !== entry) it.asJsonObject.addProperty("isDefault", false) }
        }
    }

    // ---- master data ----

    private fun masterDataRoutes() {
        route("GET", "v1/config/update-info", auth = false) { _, _ -> envelope(JsonObject().apply { add("updateInfo", seed["updateInfo"]) }) }
        route("GET", "v1/config/country", auth = false) { _, _ -> envelope(dated("countryList", seed["countries"])) }
        route("GET", "v1/config/states") { _, _ -> envelope(dated("states", seed["states"])) }
        route("GET", "v1/config/solar-panel-brands") { _, _ -> envelope(dated("solarPanelBrands", seed["solarPanelBrands"])) }
        route("GET", "v1/config/battery-brands") { _, _ -> envelope(dated("batteryBrands", seed["batteryBrands"])) }
        route("GET", "v1/config/help") { _, _ -> envelope(dated("help", seed["help"])) }
        route("GET", "v1/config/postal-location/(\\w+)") { _, g ->
            val location = seed.getAsJsonObject("postalLocations")[g[0]] ?: throw ApiException(404, "Unknown postal code")
            envelope(JsonObject().apply { add("postalLocation", location) })
        }
        route("GET", "v1/product/category") { _, _ -> envelope(dated("productCategories", seed["productCategories"])) }
        route("GET", "v1/calculator/solar/configuration") { _, _ ->
            val calculator = seed.getAsJsonObject("calculator")
            envelope(dated("stateList", calculator["stateList"]).apply { add("model", calculator["model"]) })
        }
        route("POST", "v1/calculator/solar/enquiry") { c, _ ->
            for (field in listOf("phone", "state", "powerUsage")) {
                if (c.body.str(field).isNullOrBlank()) throw ApiException(400, "$field is required")
            }
            feedback[ids.incrementAndGet()] = c.body.deepCopy().apply { addProperty("subject", "Solar enquiry") }
            envelope(null, message = "Thank you, we will contact you soon")
        }
    }

    private fun dated(name: String, list: JsonElement) = JsonObject().apply {
        add(name, list); addProperty("lastUpdatedDate", seed.getAsJsonObject("updateInfo").str("product"))
    }

    // ---- products ----

    private fun productRoutes() {
        route("GET", "v1/product/details") { c, _ ->
            val code = c.query["qrCode"] ?: throw ApiException(400, "A QR code is required")
            // A product QR code reads "<productId>:<serial number>"; a battery's (type 2) or panel's (type 3) reads
            // "<material code>:<serial number>", answered with the component of that material code.
            val type = c.query["type"]?.toIntOrNull()
            if (type == 2 || type == 3) {
                val component = seed.getAsJsonArray("components").map { it.asJsonObject }
                    .firstOrNull { it.int("componentType") == type && it.str("materialCode") == code.substringBefore(':') }
                    ?: throw ApiException(404, if (type == 2) "This QR code is not a known battery" else "This QR code is not a known panel")
                return@route envelope(JsonObject().apply { add("product", component.deepCopy().apply { addProperty("serialNumber", code) }) })
            }
            val productId = code.substringBefore(':').toIntOrNull()
            val product = seed.getAsJsonArray("products").map { it.asJsonObject }.firstOrNull { it.int("productId") == productId }
                ?: throw ApiException(404, "This QR code is not a known product")
            c.query["categoryId"]?.toIntOrNull()?.let {
                if (it != product.int("categoryId")) throw ApiException(400, "This product is not of the chosen type")
            }
            envelope(JsonObject().apply { add("product", scanned(product, code.substringAfter(':', ""))) })
        }
        route("POST", "v1/product/submit-product-details") { c, _ ->
            val product = seed.getAsJsonArray("products").map { it.asJsonObject }
                .firstOrNull { it.int("productId") == c.body.int("productId") } ?: throw ApiException(404, "Unknown product")
            val serial = c.body.str("serialNumber") ?: throw ApiException(400, "A serial number is required")
            if (assets.values.any { it.str("serialNumber") == serial && it.get("ownerId").asInt != c.userId }) {
                throw ApiException(409, "This product is registered to another user")
            }
            // The same owner sending a product's details again (the edit screen) updates that product.
            assets.values.firstOrNull { it.str("serialNumber") == serial }?.let { asset ->
                for ((key, value) in c.body.entrySet()) asset.add(key, value)
                located(asset)
                return@route envelope(JsonObject().apply { addProperty("userAssetsId", asset.int("userAssetsId")) })
            }
            val id = ids.incrementAndGet()
            assets[id] = c.body.deepCopy().apply {
                for ((key, value) in product.entrySet()) add(key, value)
                addProperty("userAssetsId", id); addProperty("ownerId", c.userId)
                addProperty("isShared", false); addProperty("isConfigured", false); addProperty("crmMigrateStatus", false)
                addProperty("isGeofenceOn", false); addProperty("geofenceRadius", "1000") // geofence off, its radius 1 km until set
                addProperty("productManual", "${url}manuals/${product.int("productId")}.pdf")
                addProperty("key", code(16)); addProperty("iv", code(16))
                addProperty("categoryName", category(product.int("categoryId")!!).str("categoryName"))
                addProperty("productCode", category(product.int("categoryId")!!).str("productCode"))
                located(this)
            }
            envelope(JsonObject().apply { addProperty("userAssetsId", id) })
        }
        route("GET", "v3/product/my-products") { c, _ ->
            val list = JsonArray()
            assets.values.filter { it.get("ownerId").asInt == c.userId }.forEach { list.add(it) }
            shares.values.filter { it.second == c.userId }.forEach { (asset, _) ->
                assets[asset]?.let { list.add(it.deepCopy().apply { addProperty("isShared", true) }) }
            }
            // The list's stamp changes when the list does (the app keeps its stored list while the stamp is the same).
            envelope(JsonObject().apply { add("myProductsList", list); addProperty("lastUpdatedDate", "${list.toString().hashCode()}") })
                .apply { addProperty("showInAppRating", !ratings.containsKey(c.userId)) }
        }
        route("DELETE", "v1/product/share-product/(\\d+)") { c, g ->
            val share = shares[g[0].toInt()] ?: throw ApiException(404, "No such share")
            owned(c, share.first)
            shares.remove(g[0].toInt())
            envelope(JsonObject())
        }
        route("DELETE", "v1/product/(\\d+)") { c, g ->
            val id = g[0].toInt()
            val share = shares.entries.firstOrNull { it.value == id to c.userId }
            if (share != null) shares.remove(share.key) else {
                owned(c, id); assets.remove(id); shares.values.removeIf { it.first == id }
            }
            envelope(JsonObject())
        }
        route("POST", "v1/product/share-product") { c, _ ->
            val asset = owned(c, c.body.int("userAssetsId"))
            val to = findUser(c.body) ?: throw ApiException(404, "No user with these details")
            val toId = to.get("id").asInt
            if (toId == c.userId) throw ApiException(400, "A product can't be shared with its owner")
            if (shares.values.any { it == asset.int("userAssetsId") to toId }) throw ApiException(409, "Already shared with this user")
            shares[ids.incrementAndGet()] = asset.int("userAssetsId")!! to toId
            envelope(JsonObject())
        }
        route("GET", "v1/product/share-product/(\\d+)") { c, g ->
            val asset = owned(c, g[0].toInt())
            val list = JsonArray()
            shares.filter { it.value.first == g[0].toInt() }.forEach { (shareId, pair) ->
                val user = users[pair.second] ?: return@forEach
                list.add(JsonObject().apply {
                    addProperty("shareId", shareId); addProperty("sharedUserId", shareId)
                    addProperty("serialNumber", asset.str("serialNumber"))
                    add("productDetail", JsonObject().apply { addProperty("productName", asset.str("productName")) })
                    add("userDetail", JsonObject().apply {
                        addProperty("name", user.str("fullName") ?: "")
                        addProperty("contact", user.str("email") ?: ((user.str("countryCode") ?: "") + (user.str("mobile") ?: "")))
                        addProperty("profileImageUrl", user.str("profileImageUrl") ?: "")
                    })
                })
            }
            envelope(JsonObject().apply { add("sharedUsers", list) })
        }
        route("PUT", "v1/product/configure") { c, _ ->
            val asset = owned(c, c.body.int("userAssetsId"))
            for ((key, value) in c.body.entrySet()) if (key != "userAssetsId") {
                asset.add(if (key == "lastEnergySyncTime") "lastEnergySyncTime" else key, value)
            }
            envelope(JsonObject())
        }
        route("POST", "v1/update-ssidName") { c, _ ->
            owned(c, c.body.int("userAssetsId")).addProperty("ssidName", c.body.str("ssidName")); envelope(JsonObject())
        }
        route("POST", "v1/product/submit-to-crm") { c, _ ->
            owned(c, c.body.str("userAssetsId")?.toIntOrNull()).addProperty("crmMigrateStatus", true); envelope(JsonObject())
        }
        route("POST", "v1/product/image-upload") { c, _ ->
            val asset = owned(c, c.body.str("userAssetsId")?.toIntOrNull())
            val key = "warranty/${asset.int("userAssetsId")}/${c.body.str("fileName")}"
            asset.addProperty("imagePath", key)
            envelope(uploadDetails(key))
        }
        route("POST", "v1/product/verify-warranty-image-status") { c, _ ->
            val asset = owned(c, c.body.str("userAssetsId")?.toIntOrNull())
            if (uploads[asset.str("imagePath")] == null) throw ApiException(404, "The bill image was not uploaded")
            envelope(JsonObject())
        }
        route("POST", "v1/product/update-switch-node/(\\w+)") { c, g ->
            val asset = assets.values.firstOrNull { a ->
                a.get("ownerId").asInt == c.userId && a.getAsJsonArray("retrofitSwitches")?.any { it.asJsonObject.str("switchId") == g[0] } == true
            } ?: assets.values.firstOrNull { it.get("ownerId").asInt == c.userId && it.int("categoryId") == 7 }
                ?: throw ApiException(404, "No such node")
            val switches = asset.getAsJsonArray("retrofitSwitches") ?: JsonArray().also { asset.add("retrofitSwitches", it) }
            val node = switches.map { it.asJsonObject }.firstOrNull { it.str("switchId") == g[0] }
                ?: JsonObject().also { it.addProperty("switchId", g[0].toInt()); switches.add(it) }
            for ((key, value) in c.body.entrySet()) node.add(key, value)
            envelope(JsonObject())
        }
        route("GET", "v1/verano/settings/(\\d+)") { c, g ->
            val asset = owned(c, g[0].toInt())
            envelope(JsonObject().apply { add("settings", asset.getAsJsonObject("veranoSettings") ?: JsonObject()) })
        }
        route("POST", "v1/verano/settings") { c, _ ->
            val asset = owned(c, c.body.str("userAssetsId")?.toIntOrNull())
            asset.add("veranoSettings", c.body.deepCopy().apply { addProperty("modifiedDate", now()); addProperty("syncStatus", true) })
            JsonObject().apply { addProperty("statusCode", 200); addProperty("statusMessage", "Settings saved") }
        }
        route("POST", "uploads/(.+)", auth = false) { c, g ->
            val key = multipartField(c.raw, "key") ?: g[0]
            uploads[key] = multipartFile(c.raw) ?: throw ApiException(400, "No file")
            JsonNull.INSTANCE // 204 No Content, as a presigned S3 POST answers
        }
    }

    private fun owned(c: Call, assetId: Int?): JsonObject {
        val asset = assets[assetId ?: -1] ?: throw ApiException(404, "No such product")
        if (asset.get("ownerId").asInt != c.userId) throw ApiException(403, "This product is not yours")
        return asset
    }

    /**
     * Where a product stands, as the app reads it from the product: the country it was sent with (else its owner's) and
     * that country's time zone it was sent with (else the country's first), with the zone's offset and code.
     */
    private fun located(asset: JsonObject) {
        val countryId = asset.int("countryId") ?: users[asset.get("ownerId").asInt]?.getAsJsonObject("country")?.int("id")
        val country = seed.getAsJsonArray("countries").map { it.asJsonObject }.firstOrNull { it.int("id") == countryId } ?: return
        val zones = country.getAsJsonArray("timeZone").map { it.asJsonObject }
        val zone = zones.firstOrNull { it.int("id") == asset.int("timeZoneId") } ?: zones.first()
        asset.addProperty("countryId", countryId); asset.addProperty("countryName", country.str("countryName"))
        asset.addProperty("isoCode", country.str("isoAlpha3")); asset.addProperty("timeZoneId", zone.int("id"))
        asset.addProperty("timeZone", zone.str("timeZone")); asset.addProperty("gmtOffset", zone.str("gmtOffset"))
        asset.addProperty("timeZoneCode", zone.str("timeZoneCode"))
    }

    private fun category(id: Int) = seed.getAsJsonArray("productCategories").map { it.asJsonObject }.first { it.int("categoryId") == id }

    private fun scanned(product: JsonObject, serial: String) = JsonObject().apply {
        for ((key, value) in product.entrySet()) add(key, value)
        add("productCategory", category(product.int("categoryId")!!))
        addProperty("serialNumber", serial)
        addProperty("brand", "LorriRo"); addProperty("mfgDate", now()); addProperty("manufacturedTime", now())
        addProperty("manufacturedLocation", "Pune"); addProperty("productImage", "images/${product.int("productId")}.png")
        addProperty("productManual", "${url}manuals/${product.int("productId")}.pdf")
        for (flag in listOf("isSolar", "isScanningMandatory", "solarBundleProduct")) if (!has(flag)) addProperty(flag, false)
        for (number in listOf("numberSolarPanels", "solarPanelWatt", "battery")) if (!has(number)) addProperty(number, 0)
        if (!has("batteryTypes")) add("batteryTypes", JsonArray())
        if (!has("batteryCapacity")) addProperty("batteryCapacity", "")
        add("solarPanelDescription", JsonArray())
    }

    private fun uploadDetails(key: String) = JsonObject().apply {
        add("imageUploadDetails", JsonObject().apply {
            addProperty("url", url + "uploads/" + key)
            addProperty("key", key)
            add("fields", JsonObject().apply {
                addProperty("bucket", "uploads"); addProperty("key", key); addProperty("Policy", code(24))
                addProperty("X-Amz-Algorithm", "AWS4-HMAC-SHA256"); addProperty("X-Amz-Credential", code(20))
                addProperty("X-Amz-Date", SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH).format(Date()))
                addProperty("X-Amz-Security-Token", code(32)); addProperty("X-Amz-Signature", code(32))
            })
        })
    }

    // ---- support ----

    private fun supportRoutes() {
        route("POST", "v1/feedback") { c, _ ->
            val asset = c.body.int("userAssetsId")?.let { id ->
                assets[id]?.takeIf { it.get("ownerId").asInt == c.userId || shares.values.contains(id to c.userId) }
                    ?: throw ApiException(404, "No such product")
            }
            if (c.body.str("feedbackDescription").isNullOrBlank()) throw ApiException(400, "A description is required")
            val id = ids.incrementAndGet()
            feedback[id] = JsonObject().apply {
                addProperty("feedbackId", id); addProperty("userId", c.userId)
                addProperty("subject", c.body.str("type") ?: "Support")
                addProperty("feedbackDescription", c.body.str("feedbackDescription"))
                addProperty("srCode", "SR$id"); addProperty("status", "Open"); addProperty("ssType", c.body.str("type") ?: "")
                addProperty("ssPlanStDate", now()) // no closure code or due date (expected time) until the request is planned
                if (asset != null) add("userAssets", JsonObject().apply {
                    addProperty("productNickName", asset.str("productNickName") ?: "")
                    add("products", JsonObject().apply {
                        addProperty("productId", asset.int("productId")); addProperty("productName", asset.str("productName"))
                        addProperty("categoryId", asset.int("categoryId")); add("productCategory", category(asset.int("categoryId")!!))
                    })
                })
            }
            envelope(JsonObject(), message = "Your request SR$id was submitted")
        }
        route("GET", "v1/feedback") { c, _ ->
            val list = JsonArray()
            feedback.values.filter { it.int("userId") == c.userId }.sortedByDescending { it.int("feedbackId") }.forEach { list.add(it) }
            envelope(JsonObject().apply { add("feedback", list) })
        }
    }

    // ---- device cloud ----

    private fun cloudRoutes() {
        route("GET", "device/v2/subscribe/([^/]+)/([^/]+)/([^/]+)", auth = false) { _, g ->
            val asset = device(g[0])
            val fields = JsonObject().apply { deviceFields(g[0]).toSortedMap().forEach { (k, v) -> addProperty(k, v) } }
            val plain = JsonObject().apply { add("VG029", fields) }.toString()
            cloudEnvelope(JsonObject().apply {
                addProperty("srno", g[0]); addProperty("category", asset.str("categoryName")); addProperty("type", g[1])
                addProperty("model", g[2]); addProperty("date", now().substringBefore(' ')); addProperty("time", now().substringAfter(' '))
                // The app decrypts without padding, so the text is filled up with spaces to whole blocks.
                val padded = plain.padEnd((plain.length + 15) / 16 * 16).toByteArray()
                addProperty("payload", Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, asset, padded)))
            })
        }
        route("POST", "nous/device/publish", auth = false) { c, _ ->
            val serial = c.body.str("topic")?.substringAfterLast('/') ?: throw ApiException(400, "A topic is required")
            val asset = device(serial)
            val command = String(crypt(Cipher.DECRYPT_MODE, asset, Base64.getDecoder().decode(c.body.str("payload"))))
            for (line in command.split('\n', ',').map { it.trim() }.filter { ':' in it }) {
                val field = line.substringBefore(':'); val value = line.substringAfter(':')
                // "read:VGnnn" asks for a field: the device answers it in its next report, which carries every field.
                if (field == "read" && Regex("VG\\d{3}").matches(value)) continue
                if (!Regex("VG\\d{3}").matches(field)) throw ApiException(400, "Not a device command: $line")
                // A custom remote asked for again ("VG991:cust") keeps the keys it has learned.
                if (field == "VG991" && value == "cust" && deviceFields(serial)["VG991"].orEmpty().startsWith("cust")) continue
                if (field == "VG990") { firmwareUpdates[serial] = 0; firmwareFiles[serial] = value } else setField(asset, serial, field, value)
                if (field == "VG173") customRemoteKey(serial, value)
                // An AC remote file named by VG991 (brand "7/all.tx" or model "7/5.tx") is fetched by the unit.
                if (field == "VG991" && value.endsWith(".tx")) remoteDownloads[serial] = 0
                // "VG173:learn" waits for a key of the AC's own remote: the stand-in's key comes at once.
                if (field == "VG173" && value == "learn") keyLearning.add(serial)
            }
            cloudEnvelope(JsonObject().apply { addProperty("deviceStatus", "online") })
        }
        // The AC remote library's brand list (the config server): brand name -> its id and the model numbers it has.
        route("GET", "track/SmartProjects/Stabilizer/Remotes/list.tx", auth = false) { _, _ -> seed["acRemoteBrands"] }
        route("GET", "device/info-status/([^/]+)", auth = false) { _, g ->
            val asset = device(g[0])
            // A firmware update reports 25, 50, 75 and 100 percent on successive polls, then 1: installed.
            val step = firmwareUpdates.computeIfPresent(g[0]) { _, n -> n + 1 }
            val download = if (step == null) remoteDownloads.computeIfPresent(g[0]) { _, n -> n + 1 } else null
            val status = when {
                // The remote file's download reports 25, 50, 75 and 100 percent on successive polls.
                download != null -> { if (download >= 4) remoteDownloads.remove(g[0]); "VG991:${download * 25}" }
                step == null -> if (keyLearning.remove(g[0])) "VG173:?" else null
                step <= 4 -> "VG990:${step * 25}"
                else -> { firmwareUpdates.remove(g[0]); "VG990:1" }
            }
            // Installed: the device now reports the version its firmware file names (..._V_<version>.bin).
            if (status == "VG990:1") {
                firmwareFiles.remove(g[0])?.substringAfterLast("_V_")?.removeSuffix(".bin")?.let { deviceFields(g[0])["VG012"] = it }
            }
            cloudEnvelope(JsonObject().apply {
                addProperty("srno", g[0]); addProperty("model", asset.str("deviceCode")); addProperty("status", status)
                addProperty("time", now()); addProperty("type", asset.str("productCode"))
            })
        }
    }

    // ---- weather forecast (the solar tab's forecast service; a plain stand-in, no weather model) ----

    private fun weatherRoutes() {
        route("GET", "data/2.5/forecast", auth = false) { c, _ ->
            val lat = c.query["lat"]?.toDoubleOrNull() ?: throw ApiException(400, "lat and lon are required")
            val lon = c.query["lon"]?.toDoubleOrNull() ?: throw ApiException(400, "lat and lon are required")
            // Five days in 3-hour steps from today: warmer nearer the equator and 6 degrees up from 09:00 to 15:00,
            // clear by day and cloudy by night.
            val list = JsonArray()
            for (day in 0 until 5) for (hour in 0 until 24 step 3) {
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date(System.currentTimeMillis() + day * 86_400_000L))
                list.add(JsonObject().apply {
                    addProperty("dt_txt", String.format(Locale.ENGLISH, "%s %02d:00:00", date, hour))
                    add("main", JsonObject().apply { addProperty("temp", 30 - Math.abs(lat) / 3 + if (hour in 9..15) 6 else 0) })
                    add("weather", JsonArray().apply { add(JsonObject().apply { addProperty("main", if (hour in 6..18) "Clear" else "Clouds") }) })
                })
            }
            JsonObject().apply {
                add("list", list)
                add("city", JsonObject().apply { addProperty("name", String.format(Locale.ENGLISH, "%.2f,%.2f", lat, lon)) })
            }
        }
    }

    /**
     * A device keeps its schedules (VG004) and their days (VG030) in numbered slots and reports them in order,
     * comma-separated: "NN..." sets slot NN, "VG004:0NN" clears slot NN and its days; a shorter value (the status
     * request "VG004:1") changes none.
     */
    private fun device(serial: String) = assets.values.firstOrNull { it.str("serialNumber") == serial }
        ?: throw ApiException(404, "No device with serial number $serial")

    /**
     * A device's schedules: VG004 (times) and VG030 (days) hold one comma-separated entry a slot, in slot order, each
     * keyed by its first two characters (the slot, or node and slot); an entry replaces its slot's, and "0" with a
     * slot ("VG004:003") deletes the slot from both. The BLDC fan keeps its light schedules (VG311 times, VG312 days)
     * alike; it and the stabilizer number their slots anew after a delete (01, 02, ... in order, as the stabilizer's
     * reader takes them). Any other field takes the value as it comes.
     */
    private fun setField(asset: JsonObject, serial: String, field: String, value: String) {
        val fields = deviceFields(serial)
        val bldc = asset.str("deviceCode") == "BLDC"
        val renumbered = bldc || asset.str("deviceCode") == "STAB"
        val lists = listOf("VG004" to "VG030", "VG311" to "VG312").filter { bldc || it.first == "VG004" }
            .firstOrNull { field == it.first || field == it.second }
        val deleted = if (field == lists?.first && Regex("0\\d\\d").matches(value)) value.drop(1) else null
        if (lists == null || (deleted == null && value.length < 10)) { fields[field] = value; return }
        for (name in if (deleted != null) lists.toList() else listOf(field)) {
            val kept = fields[name].orEmpty().split(',').filter { it.length > 2 && it.take(2) != (deleted ?: value.take(2)) }
            val entries = (if (deleted != null) kept else kept + value).sortedBy { it.take(2) }
            fields[name] = (if (renumbered && deleted != null) entries.mapIndexed { i, e -> "%02d".format(i + 1) + e.drop(2) } else entries).joinToString(",")
        }
    }

    /**
     * A custom remote (VG991 "cust") keeps the keys it has learned in VG991 as "cust:<ids>": "VG173:L10<key>000" learns
     * a temperature key and "L0018000" the OFF key (32), "D..." forgets one, "VG173:delete" forgets them all.
     */
    private fun customRemoteKey(serial: String, value: String) {
        val fields = deviceFields(serial)
        val remote = fields["VG991"]?.takeIf { it.startsWith("cust") } ?: return
        if (value == "delete") { fields["VG991"] = "cust"; return }
        if (!Regex("[LD][01]0\\d\\d000").matches(value)) return
        val key = if (value[1] == '1') value.substring(3, 5).toInt() else 32
        val keys = remote.substringAfter(':', "").split(',').mapNotNull { it.toIntOrNull() }.toSortedSet()
        if (value[0] == 'L') keys.add(key) else keys.remove(key)
        fields["VG991"] = if (keys.isEmpty()) "cust" else "cust:" + keys.joinToString(",")
    }

    /** AES/CBC with the product's key and iv (UTF-8 strings); what the app sends is PKCS7-padded. */
    private fun crypt(mode: Int, asset: JsonObject, input: ByteArray): ByteArray {
        val padding = if (mode == Cipher.ENCRYPT_MODE) "NoPadding" else "PKCS5Padding"
        val cipher = Cipher.getInstance("AES/CBC/$padding")
        cipher.init(mode, SecretKeySpec(asset.str("key")!!.toByteArray(), "AES"), IvParameterSpec(asset.str("iv")!!.toByteArray()))
        return cipher.doFinal(input)
    }

    private fun cloudEnvelope(data: JsonObject) = JsonObject().apply {
        addProperty("status", 200); addProperty("message", "Success"); add("data", data)
    }

    // ---- firmware server ----

    private fun firmwareRoutes() {
        // The latest release of each model of the product in the asked version series (the first digit of a version).
        route("GET", "rest/webapi/gui/production/([^/]+)/version([^/]+)/?", auth = false) { _, g ->
            JsonArray().apply {
                firmwareReleases.filter { (key, version) -> key.substringBefore('/') == g[0] && version.startsWith(g[1]) }
                    .forEach { (key, version) ->
                        add(JsonObject().apply { addProperty("model_code", key.substringAfter('/')); addProperty("version", version) })
                    }
            }
        }
    }

    // ---- helpers ----

    private fun target(body: JsonObject): String =
        body.str("email") ?: body.str("mobile")?.let { (body.str("countryCode") ?: "") + it }
        ?: throw ApiException(400, "An e-mail address or a mobile number is required")

    private fun findUser(body: JsonObject): JsonObject? = users.values.firstOrNull { user ->
        body.str("email")?.let { it.equals(user.str("email"), ignoreCase = true) }
            ?: body.str("mobile")?.let { it == user.str("mobile") && (body.str("countryCode") ?: user.str("countryCode")) == user.str("countryCode") }
            ?: false
    }

    private fun sendCode(to: String) {
        val otp = (1..4).map { random.nextInt(10) }.joinToString("")
        codes[to] = otp
        println("BackendServer: OTP for $to: $otp")
    }

    private fun checkCode(to: String, otp: String?) {
        if (otp == null || codes[to] != otp) throw ApiException(400, "Incorrect OTP")
        codes.remove(to)
    }

    private fun tokens(userId: Int) = JsonObject().apply {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = userId to System.currentTimeMillis()
        refreshTokens[refresh] = userId
        addProperty("accessToken", access)
        addProperty("refreshToken", refresh)
    }

    private fun user(c: Call) = users[c.userId] ?: throw ApiException(401, "Unauthorized")

    private fun country(id: Int?) = seed.getAsJsonArray("countries").map { it.asJsonObject }.firstOrNull { it.int("id") == id }
        ?.deepCopy()?.apply { remove("timeZone") }

    private fun code(length: Int): String {
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789"
        return (1..length).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())

    private fun error(status: Int, message: String?) = JsonObject().apply {
        addProperty("status", status); addProperty("message", message)
    }

    private fun envelope(data: JsonElement?, status: Int = 200, message: String? = "Success") = JsonObject().apply {
        addProperty("status", status)
        addProperty("message", message)
        if (data != null) add("data", data)
        addProperty("recommendedUpdate", false)
        addProperty("forceUpdate", false)
    }

    private fun multipartFile(raw: ByteArray): ByteArray? {
        val text = String(raw, Charsets.ISO_8859_1)
        val boundary = text.substringBefore("\r\n")
        val part = text.split(boundary).firstOrNull { "filename=" in it } ?: return null
        return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }

    private fun multipartField(raw: ByteArray, name: String): String? {
        val text = String(raw, Charsets.ISO_8859_1)
        val boundary = text.substringBefore("\r\n")
        return text.split(boundary).firstOrNull { "name=\"$name\"" in it && "filename=" !in it }
            ?.substringAfter("\r\n\r\n")?.removeSuffix("\r\n")
    }

    /** Whether version name [sent] (none: not an app) is below [released], number by number. */
    private fun older(sent: String?, released: String): Boolean {
        val (a, b) = listOf(sent ?: return false, released).map { name -> name.split('.').map { it.toIntOrNull() ?: 0 } }
        return (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } - b.getOrElse(it) { 0 } }.firstOrNull { it != 0 }?.let { it < 0 } ?: false
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.int(name: String): Int? = get(name)?.takeIf { !it.isJsonNull }?.asString?.toIntOrNull()

    companion object {
        /** Starts the server on 127.0.0.1 (port 0: any free port). */
        fun start(port: Int = 0): BackendServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            return BackendServer(http).also { http.start() }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 0)
            println("BackendServer: listening on ${server.url}")
        }
    }
}
