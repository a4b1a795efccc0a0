/*
 * Sends callbacks from several listener interfaces to one target object and picks the branch by
 * the integer kind. Each branch casts target, and often the argument, to the type that branch
 * expects, so a kind paired with the wrong target fails with ClassCastException. onComplete either
 * cancels a scheduled future or hands a finished task to the splash view model. c reads a weight
 * file into named float tensors, renames them and builds one model that is shared by every slave.
 * apply either replays cursor rows into an event store or POSTs a gzipped JSON request and turns
 * the outcome into a response object. onActivityResult and a react to screen results and
 * bottom-bar selections.
 */
package app.dispatch

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationBarView
import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductScanFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductVeranoConfigurationFragment
import com.lorriro.smart.view.inverter.InverterDashboardFragment
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.view.scanner.ScannerActivity
import com.lorriro.smartv2.R
import events.HeaterEvent
import events.VeranoEvent
import logging.Logger2
import pages.ActivityResultPage
import screens.ActivityResultScreen
import setup.SetupStepFragment
import setupstate.SetupEvent
import viewmodel.SplashViewModel
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.concurrent.ScheduledFuture
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.json.JSONObject

/**
 * The library branches of [CallbackDispatcher], moved here verbatim: they use private members of the
 * shrunk library classes they serve, so this file stays out of the build. It also holds the app's
 * branches that no caller constructs and whose screen handles the same result itself.
 */
class CallbackDispatcherLibrary(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : OnCompleteListener<Any?>, o4.j_2.a_2, o6.b.a_2<Any?>, n6.p_2.a_2<Any?, Any?>,
    ActivityResultCallback<ActivityResult>, NavigationBarView.OnItemSelectedListener {

    /**
     * Only kind 0 is treated specially; every other kind assumes a SplashViewModel target.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // cancel(false) does not interrupt a run that has already started; it only stops runs
            // that are still pending.
            0x0 -> (target as ScheduledFuture<*>).cancel(false)
            else -> {
                // The task is not read here; it is passed, along with the view model, into a new
                // SplashViewModel.FcmTokenCoroutine, and the task's result is handled inside that
                // coroutine.
                val splashViewModel = target as SplashViewModel
                kotlin.jvm.internal.y_2.e0(
                    ai.a_2.w(splashViewModel),
                    vh.q0_2.b_3,
                    0,
                    SplashViewModel.FcmTokenCoroutine(task, splashViewModel, null),
                    2
                )
            }
        }
    }

    /**
     * The target is the list of slaves that all receive the one model built from modelFile. Any
     * failure at any stage leaves the model null, and then no slave is touched. Example layout: a
     * header int of 20 puts the JSON in bytes 4..23 and the tensor data from byte 24 onward.
     */
    override fun c(modelFile: File) {
        val slaves = target as List<p4.c.a_2>
        // Layout: little-endian int with the JSON header length, the JSON header mapping each
        // tensor name to its shape, then the float data of each tensor in sorted name order.
        var weights: HashMap<String, p4.a_2>? = null
        // Parsing runs only when z4.a_2.b returns false for p4.e_2; otherwise weights stays null.
        if (!z4.a_2.b(p4.e_2::class.java)) {
            try {
                val stream: InputStream = FileInputStream(modelFile)
                // available() is taken as the full file size, and the whole file is read into one
                // array. If the stream ends early, readFully throws and weights stays null.
                val available = stream.available()
                val dataStream = DataInputStream(stream)
                val bytes = ByteArray(available)
                dataStream.readFully(bytes)
                dataStream.close()
                // A file shorter than the 4-byte length prefix produces no weights.
                if (available >= 4) {
                    val header = ByteBuffer.wrap(bytes, 0, 4)
                    header.order(ByteOrder.LITTLE_ENDIAN)
                    val jsonLength = header.getInt()
                    // offset starts right after the JSON header and then advances tensor by
                    // tensor.
                    var offset = jsonLength + 4
                    // If the file ends before the JSON header does, nothing is parsed.
                    if (available >= offset) {
                        val json = JSONObject(String(bytes, 4, jsonLength, th.a_2.b))
                        val names = json.names()
                        val length = names.length()
                        val keys = arrayOfNulls<String>(length)
                        for (i in 0 until length) {
                            keys[i] = names.getString(i)
                        }
                        // The names are sorted so that tensor data is consumed in sorted name
                        // order, which matches the layout above. The data offsets depend on this
                        // order.
                        if (length > 1) {
                            Arrays.sort(keys)
                        }
                        val parsed = HashMap<String, p4.a_2>()
                        // One tensor that does not fit discards the whole set, so a partial map is
                        // never used.
                        var truncated = false
                        for (key in keys) {
                            if (key != null) {
                                val shapeArray = json.getJSONArray(key)
                                val rank = shapeArray.length()
                                val shape = IntArray(rank)
                                // count is the product of the shape's dimensions: shape [3,4]
                                // gives 12, and an empty shape gives 1.
                                var count = 1
                                for (j in 0 until rank) {
                                    shape[j] = shapeArray.getInt(j)
                                    count *= shape[j]
                                }
                                // Each value is a 4-byte float, so 12 values take 48 bytes: bytes
                                // 24..71 in the example above.
                                val byteCount = count * 4
                                val end = offset + byteCount
                                // If the data would run past the end of the file, the parse stops
                                // here and the tensors read so far are dropped.
                                if (end > available) {
                                    truncated = true
                                    break
                                }
                                // The slice is read as little-endian floats and copied into
                                // tensor.c of the new tensor.
                                val weightBuffer = ByteBuffer.wrap(bytes, offset, byteCount)
                                weightBuffer.order(ByteOrder.LITTLE_ENDIAN)
                                val tensor = p4.a_2(shape)
                                weightBuffer.asFloatBuffer().get(tensor.c, 0, count)
                                parsed[key] = tensor
                                // The next tensor begins exactly where this one ends, with no
                                // padding between tensors.
                                offset = end
                            }
                        }
                        // weights is set only after every name has parsed within bounds.
                        if (!truncated) {
                            weights = parsed
                        }
                    }
                }
            } catch (e: Exception) {
            } catch (e: Throwable) {
                // Throwables that are not Exceptions are passed to z4.a_2.a with p4.e_2; in every
                // failure case weights stays null.
                z4.a_2.a(p4.e_2::class.java, e)
            }
        }

        // remapped holds the tensors under their final names; it is null if any name cannot be
        // mapped.
        var remapped: HashMap<String, p4.a_2>? = null
        if (weights != null) {
            val renamed = HashMap<String, p4.a_2>()
            // The name map is p4.b.m only when z4.a_2.b returns false for p4.b, and null in every
            // other case, including when reading the map throws.
            val keyMapping: Map<*, *>? = if (!z4.a_2.b(p4.b::class.java)) {
                try {
                    p4.b.m
                } catch (e: Throwable) {
                    z4.a_2.a(p4.b::class.java, e)
                    null
                }
            } else {
                null
            }
            var unmapped = false
            for (entry in weights.entries) {
                // Names missing from the map keep their own name, and names present in the map
                // take the mapped value. Example: with map {"a"→"b"}, "a" becomes "b" and "c"
                // stays "c". A null map, or a null mapped value, makes the key null.
                val key = if (keyMapping == null) null else if (keyMapping.containsKey(entry.key)) keyMapping[entry.key] as String? else entry.key
                // One unmappable name rejects the whole set. With a null map this happens on the
                // first entry, but an empty weights map still yields an empty remapped map.
                if (key == null) {
                    unmapped = true
                    break
                }
                // If two source names map to the same target name, the entry iterated later
                // replaces the earlier one.
                renamed[key] = entry.value
            }
            if (!unmapped) {
                remapped = renamed
            }
        }

        // A constructor that throws an Exception is treated as if there were no model.
        val model: p4.b? = if (remapped != null) {
            try {
                p4.b(remapped)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // Each slave gets the same model instance.
        if (model != null) {
            for (slave in slaves) {
                // The key joins the slave's a and d fields, e.g. a="x", d="y" gives "x_y_rule".
                val ruleKey = StringBuilder().append(slave.a).append('_').append(slave.d).append("_rule").toString()
                p4.c.a_2.a_3.b(slave.c_3, ruleKey, androidx.fragment.app.g_2(slave, model))
            }
        }
    }

    /**
     * Delegates entirely to the target's H(), so the target must be an n6.c.
     */
    override fun e(): Any? {
        return (target as n6.c).H()
    }


    /**
     * A kind other than 1 expects an n6.p_2 target and a Cursor. Kind 1 expects an e6.b backend
     * and its request, and returns the outcome as an e6.b.b_2.
     */
    override fun apply(o: Any?): Any? {
        if (kind != 0x1) {
            val eventStore = target as n6.p_2
            val cursor = o as Cursor
            // Reads from the cursor's current position to its end. Column 0 is passed as the count
            // and column 1 as the log source, and each row is recorded with MAX_RETRIES_REACHED.
            // The cursor is not closed here.
            while (cursor.moveToNext()) {
                val count = cursor.getInt(0)
                val logSource = cursor.getString(1)
                eventStore.d(count, j6.c.a_2.MAX_RETRIES_REACHED, logSource)
            }
            return null
        } else {
            val backend = target as e6.b
            val request = o as e6.b.a_2
            val url = request.a
            val tag = k6.a_2.c("CctTransportBackend")
            // Level 4 is Log.INFO, so the URL is logged only when INFO is enabled for the tag.
            if (Log.isLoggable(tag, 4)) {
                Log.i(tag, String.format("Making request to: %s", *arrayOf(url)))
            }
            val connection = request.a.openConnection() as HttpURLConnection
            // The connect timeout is fixed at 30 seconds, and the read timeout comes from
            // backend.g.
            connection.setConnectTimeout(30000)
            connection.setReadTimeout(backend.g)
            connection.setDoOutput(true)
            // Redirects are not followed, so a 301, 302 or 307 reaches the check below and is
            // returned with its Location.
            connection.setInstanceFollowRedirects(false)
            connection.setRequestMethod("POST")
            val format = String.format("datatransport/%s android/", "3.1.8")

            connection.setRequestProperty(
                "User-Agent",
                format
            )
            // This header matches the body, which is written through GZIPOutputStream below.
            connection.setRequestProperty("Content-Encoding", "gzip")
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept-Encoding", "gzip")
            val str = request.c
            // The API key header is sent only when the request carries one.
            if (str != null) {
                connection.setRequestProperty(
                    "X-Goog-Api-Key",
                    str
                )
            }
            try {
                // The nested use blocks close the gzip stream before the connection stream, so the
                // gzip trailer is written before the response is read.
                connection.getOutputStream().use { outputStream ->
                    GZIPOutputStream(outputStream).use { stream ->
                        val encoderConfig = backend.a.a
                        // The encoder writes request.b as text through a BufferedWriter wrapped
                        // around the gzip stream, configured with the four encoderConfig values.
                        val context = ca.f_2(
                            BufferedWriter(OutputStreamWriter(stream)),
                            encoderConfig.a,
                            encoderConfig.b,
                            encoderConfig.c,
                            encoderConfig.d
                        )
                        context.f(request.b)
                        context.h()
                        // The flush must happen inside the gzip use block: text still buffered
                        // when the gzip stream closes would never reach the body.
                        context.b.flush()
                    }
                }
            } catch (connectException: ConnectException) {
                // ConnectException and UnknownHostException are IOExceptions, so they must be
                // caught before the IOException clause to be reported as 500 instead of 400.
                k6.a_2.b(
                    "CctTransportBackend",
                    "Couldn't open connection, returning with 500",
                    connectException
                )
                // Failed responses carry no redirect URL and 0 as the next-request time.
                return e6.b.b_2(500, null, 0L)
            } catch (unknownHostException: UnknownHostException) {
                k6.a_2.b(
                    "CctTransportBackend",
                    "Couldn't open connection, returning with 500",
                    unknownHostException
                )
                return e6.b.b_2(500, null, 0L)
            } catch (encodingException: aa.b) {
                k6.a_2.b(
                    "CctTransportBackend",
                    "Couldn't encode request, returning with 400",
                    encodingException
                )
                return e6.b.b_2(400, null, 0L)
            } catch (ioException: IOException) {
                k6.a_2.b(
                    "CctTransportBackend",
                    "Couldn't encode request, returning with 400",
                    ioException
                )
                return e6.b.b_2(400, null, 0L)
            }
            // The request is actually sent when the body stream closes or when the response code
            // is read here, whichever comes first.
            val responseCode = connection.getResponseCode()
            val tag2 = k6.a_2.c("CctTransportBackend")
            if (Log.isLoggable(tag2, 4)) {
                Log.i(
                    tag2,
                    String.format(
                        "Status Code: %d",
                        responseCode
                    )
                )
            }
            // Only logs the response headers.
            k6.a_2.a(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
            k6.a_2.a(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
            // Redirect codes skip this block. Any other non-200 code is returned with no body
            // parsed.
            if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                if (responseCode != 200) {
                    return e6.b.b_2(responseCode, null, 0L)
                }
                connection.getInputStream().use { inputStream ->
                    val stream: InputStream =
                        if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                            GZIPInputStream(inputStream)
                        } else {
                            inputStream
                        }
                    stream.use {
                        // The parsed body's a field becomes the next-request time of the 200
                        // response.
                        val nextRequestMillis = f6.n_2.a(BufferedReader(InputStreamReader(it))).a
                        return e6.b.b_2(responseCode, null, nextRequestMillis)
                    }
                }
            }
            // The redirect target comes from the Location header and is returned with 0 as the
            // next-request time.
            return e6.b.b_2(
                responseCode,
                URL(connection.getHeaderField("Location")),
                0L
            )
        }
    }
    /**
     * Kind selects the screen. A resultCode of -1 is Activity.RESULT_OK. Any kind without its own
     * branch is handed to ActivityResultPage.
     */
    override fun onActivityResult(obj: Any?) {
        when (this.kind) {
            4 -> {
                ActivityResultScreen.onActivityResultReceived(this.target as ActivityResultScreen, obj as ActivityResult)
            }
            6 -> {
                val fragment2 = this.target as ConfigurationInstructionFragment
                val activityResult2 = obj as ActivityResult
                // Only RESULT_OK moves setup forward; any other code goes straight to
                // completeSetup at the else branch.
                if (activityResult2.resultCode == -1) {
                    val data: Intent? = activityResult2.data
                    // A skip marks Wi-Fi as skipped and completes setup, yet still navigates at
                    // the end.
                    if (data != null && data.getBooleanExtra("action_skip", false)) {
                        fragment2.getSageViewModel().wifiSetupSkipped = true
                        fragment2.getSageViewModel().completeSetup()
                    } else {
                        // Without an Intent both values become null, and the view model's previous
                        // ssid and password are overwritten.
                        val ssid = data?.getStringExtra("ssid")
                        val ssidPassword = data?.getStringExtra("ssid_password")
                        fragment2.getSageViewModel().ssid = ssid
                        fragment2.getSageViewModel().ssidPassword = ssidPassword
                    }
                    // Reached after either the skip or the credentials path.
                    fragment2.navigateToNextStep()
                } else {
                    fragment2.getSageViewModel().completeSetup()
                }
            }
            7 -> {
                val fragment3 = this.target as SetupStepFragment
                val activityResult3 = obj as ActivityResult
                if (activityResult3.resultCode == -1) {
                    fragment3.getViewModel().onEvent(SetupEvent.ResultOk)
                } else {
                    // Any result other than OK ends the host activity instead of advancing setup.
                    fragment3.requireActivity().finish()
                }
            }
            8 -> {
                val activity = this.target as HeaterDashboardActivity
                // This kind ignores the result itself and checks only the Wi-Fi state at the
                // moment of return.
                if (!activity.wifiManager.isWifiEnabled) {
                    val message = activity.getString(R.string.wifi_enable_required)
                    activity.getViewModel().onEvent(HeaterEvent.ShowMessage(message))
                } else {
                    activity.getViewModel().onEvent(HeaterEvent.WifiEnabled)
                }
            }
            10 -> {
                val fragment10 = this.target as HomeActivity
                val activityResult10 = obj as ActivityResult
                if (activityResult10.resultCode == -1) {
                    Logger2.debug(
                        "HomeActivity",
                        "notificationPermissionResultLauncher RESULT_OK"
                    )
                    // Only an OK result triggers the request, which asks for the notification
                    // permission again.
                    fragment10.requestNotificationPermission()
                }
            }
            12 -> {
                val fragment12 = this.target as AddProductDetailsFragment
                val activityResult12 = obj as ActivityResult
                val resultCode = activityResult12.resultCode
                val data: Intent? = activityResult12.data
                if (resultCode != -1) {
                    // Code 64 carries an error text under "extra.error"; every other code that is
                    // not OK counts as a cancelled pick.
                    if (resultCode != 64) {
                        fragment12.showMessage(fragment12.getString(R.string.image_pick_cancelled))
                    } else {
                        val error = data?.getStringExtra("extra.error")
                        // A missing error text falls back to a fixed message.
                        fragment12.showMessage(error ?: "Unknown Error!")
                    }
                } else {
                    val uri: Uri? = data?.data
                    if (uri != null) {
                        // Only uri.path is kept in the view model, while the preview uses the full
                        // uri. The preview is shown and the picker is hidden.
                        fragment12.getViewModel().imagePath = uri.path
                        fragment12.binding.productImage.setImageURI(uri)
                        fragment12.binding.imagePreviewLayout.visibility = View.VISIBLE
                        fragment12.binding.imagePickerLayout.visibility = View.GONE
                    } else {
                        // An OK result without a data Uri is reported as a failed pick.
                        fragment12.showMessage(fragment12.getString(R.string.unable_to_pick_image))
                    }
                }
            }
            13 -> {
                val fragment6 = this.target as AddProductScanFragment
                val activityResult11 = obj as ActivityResult
                if (activityResult11.resultCode == -1) {
                    // After an OK result the scanner is opened through the fragment's own
                    // launcher.
                    val intent = Intent(fragment6.activity, ScannerActivity::class.java)
                    fragment6.scannerLauncher.launch(intent)
                }
            }
            14 -> {
                val fragment14 = this.target as AddProductVeranoConfigurationFragment
                // Like kind 8, this ignores the result and sends an event based on the current
                // Wi-Fi state.
                if (!fragment14.wifiManager.isWifiEnabled) {
                    fragment14.getViewModel().onEvent(VeranoEvent.WifiDisabled())
                } else {
                    fragment14.getViewModel().onEvent(VeranoEvent.WifiEnabled)
                }
            }
            16 -> {
                val permissionActivity = this.target as VgPermissionActivity
                val activityResult16 = obj as ActivityResult
                // Every result code other than OK, not just cancel, counts as cancelled.
                if (activityResult16.resultCode == -1) {
                    permissionActivity.onSettingsResultOk()
                } else {
                    permissionActivity.onSettingsResultCancelled()
                }
            }
            else -> {
                ActivityResultPage.onActivityResultReceived(this.target as ActivityResultPage, obj as ActivityResult)
            }
        }
    }

    /**
     * Only kind 15 moves the pager, but every call returns true, so the tapped item is shown as
     * selected.
     */
    override fun a(item: MenuItem): Boolean {
        when (this.kind) {
            15 -> {
                val inverterDashboardFragment = target as InverterDashboardFragment
                when (item.itemId) {
                    // A solar inverter has one extra page, which shifts smart and usage by one.
                    // Non-solar: smart=1, usage=2. Solar: solar=1, smart=2, usage=3. Status is
                    // always page 0.
                    R.id.fragment_smart -> {
                        (inverterDashboardFragment.binding.footerView as ViewPager2).setCurrentItem(if (!inverterDashboardFragment.isSolarInverter) 1 else 2, true)
                    }
                    R.id.fragment_solar -> {
                        (inverterDashboardFragment.binding.footerView as ViewPager2).setCurrentItem(1, true)
                    }
                    R.id.fragment_status -> {
                        (inverterDashboardFragment.binding.footerView as ViewPager2).setCurrentItem(0, true)
                    }
                    R.id.fragment_usage -> {
                        (inverterDashboardFragment.binding.footerView as ViewPager2).setCurrentItem(if (!inverterDashboardFragment.isSolarInverter) 2 else 3, true)
                    }
                }
            }
        }
        return true
    }
}
