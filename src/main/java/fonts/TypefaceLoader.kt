/*
 * Loads a Typeface for a font family entry and stores each non-null result in a cache created with
 * a bound of 16. File-based entries are built by a factory chosen by API level. Provider entries
 * try a named system family first, then a fetch cache. If both miss, the font is fetched in one of
 * three ways: on the calling thread, on an executor with a timeout, or asynchronously. Concurrent
 * asynchronous requests for one key share a single fetch.
 */
package fonts

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import collection.BoundedCache
import fontprovider.AsyncFetchTask
import fontprovider.DeliverFailureTask
import fontprovider.DeliverTypefaceTask
import fontprovider.FontFetcher
import fontprovider.HandlerCallback
import fontprovider.PendingRequestDispatcher
import fontprovider.ReplyTask
import fontprovider.ResultForwarder
import fontprovider.SyncFetchTask
import fontresources.FontFamilies.FamilyEntry
import fontresources.FontFamilies.FilesEntry
import fontresources.FontFamilies.ProviderEntry
import fontresources.FontResources.FontCallback
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.y_2
import util.ResultConsumer

/**
 * Helper for loading typefaces
 */
object TypefaceLoader {
    /**
     * An interface for the system-dependent mechanism of loading a font from a font resource.
     */
    private var implementation: TypefaceFactory =
        when {
            // API 29 and up, API 28, and anything older each get their own factory, picked when
            // the object initializes.
            Build.VERSION.SDK_INT >= 29 -> {
                TypefaceFactoryApi29()
            }
            Build.VERSION.SDK_INT >= 28 -> {
                TypefaceFactoryApi28()
            }
            else -> {
                BaseTypefaceFactory()
            }
        }

    /**
     * Example: package "app", style "bold", typefaceStyle 1, id 42 and weight 700 give
     * "app-bold-1-42-700". getResourcePackageName throws for an id these resources do not know.
     */
    fun createCacheKey(
        resources: Resources,
        resourceId: Int,
        style: String,
        typefaceStyle: Int,
        weight: Int,
    ): String = resources.getResourcePackageName(resourceId) + "-" + style + "-" + typefaceStyle + "-" +
                    resourceId + "-" + weight

    private val typefaceCache: BoundedCache<String, Typeface> = BoundedCache(16)


    /**
     * Returns the typeface when it is known before returning. An asynchronous fetch returns null
     * and reports later through the result receiver. id, key, typefaceStyle and weight serve only
     * to build the local cache key.
     */
    fun loadTypeface(
        context: Context, entry: FamilyEntry, resources: Resources, id: Int, key: String,
        typefaceStyle: Int, weight: Int, fontCallback: FontCallback?, useEntrySettings: Boolean
    ): Typeface? {
        var typeface: Typeface? =  null
        when (entry) {
            is ProviderEntry -> {
                val family = entry
                val result: Typeface?
                val familyName = family.systemFontFamilyName
                // Typeface.create falls back to the default typeface for an unknown name. So the
                // system family counts only when the result differs from the default.
                result = if (!familyName.isNullOrEmpty()){
                    val systemTypeface = Typeface.create(familyName, 0)
                    val base = Typeface.create(Typeface.DEFAULT, 0)
                    if (systemTypeface == null || systemTypeface == base) null else systemTypeface
                } else {
                    null
                }
                // A system match is reported and returned at once, without entering the local
                // cache, unlike the other non-null results.
                if (result !== null) {
                    fontCallback?.onTypefaceLoaded(result)
                    return result
                }
                // Blocking when the entry asks for it, or when no callback waits for the result
                val isBlocking = if (useEntrySettings) family.fetchStrategy == 0 else fontCallback == null
                // -1 means no timeout. It is also used whenever the entry's settings are ignored.
                val timeout = if (useEntrySettings) family.timeout else -1
                val handler = Handler(Looper.getMainLooper())
                val callback = ResultCallbackHolder(fontCallback)
                val request = family.request
                val resultReceiver = HandlerCallback(callback, handler)
                // Example: request id "abc" and weight 400 give "abc-400". The fetch cache and the
                // pending-request table both use this key.
                val requestKey = request.id + "-" + weight
                val cached = FontFetcher.typefaceCache.get(requestKey)

                // A fetch-cache hit is returned directly and also posted to the callback on the
                // main looper.
                if (cached != null) {
                    handler.post(DeliverTypefaceTask(callback, cached))
                    typeface = cached
                } else if (isBlocking) {
                    if (timeout == -1) {
                        val fetched = FontFetcher.fetchTypeface(requestKey, context, request, weight)
                        resultReceiver.deliver(fetched)
                        typeface = fetched.typeface
                    } else {
                        // With a timeout, the fetch runs on FontFetcher's executor while this
                        // thread waits up to that many milliseconds.
                        val task = SyncFetchTask(requestKey, context, request, weight)
                        try {
                            val future = FontFetcher.executor.submit(task)
                            val fetched = try {
                                future.get(timeout.toLong(), TimeUnit.MILLISECONDS)
                            } catch (e: ExecutionException) {
                                // A failure inside the fetch reaches the caller as a
                                // RuntimeException rather than as a failure callback.
                                throw RuntimeException(e)
                            } catch (e: InterruptedException) {
                                throw e
                            } catch (e: TimeoutException) {
                                // A timeout becomes InterruptedException, so it takes the same
                                // path as an interrupt.
                                throw InterruptedException("timeout")
                            }
                            resultReceiver.deliver(fetched)
                            typeface = fetched.typeface
                        } catch (e: InterruptedException) {
                            // A timeout or interrupt posts failure code -3 and leaves the returned
                            // typeface null.
                            resultReceiver.handler.post(DeliverFailureTask(resultReceiver.callback, -3))
                        }
                    }
                } else {
                    val forwarder = ResultForwarder(resultReceiver)
                    // A request already running for the same key only gets this receiver added
                    val alreadyRequested = synchronized(FontFetcher.lock) {
                        val pending = FontFetcher.pendingRequests
                        val waiting = pending.get(requestKey)
                        if (waiting != null) {
                            waiting.add(forwarder)
                            true
                        } else {
                            val waiters = ArrayList<ResultConsumer<FontFetcher.Result>>()
                            waiters.add(forwarder)
                            pending.put(requestKey, waiters)
                            false
                        }
                    }
                    // Only the first caller for a key starts a fetch. The dispatcher gets the key
                    // under which the waiters were stored.
                    if (!alreadyRequested) {
                        val task = AsyncFetchTask(requestKey, context, request, weight)
                        val executor = FontFetcher.executor
                        val dispatcher = PendingRequestDispatcher(requestKey)
                        // Handler() needs a looper on the current thread, so a thread without one
                        // replies through the main looper instead.
                        val replyHandler = if (Looper.myLooper() == null) Handler(Looper.getMainLooper()) else Handler()
                        executor.execute(ReplyTask(replyHandler, task, dispatcher))
                    }
                }

            }
            else -> {
                // Any entry that is not a ProviderEntry is cast to FilesEntry. Another subtype
                // would throw ClassCastException.
                typeface = implementation.createFromFontFamilyFiles(context, entry as FilesEntry, resources, weight)
                if (fontCallback != null) {
                    if (typeface != null) {
                        fontCallback.onTypefaceLoaded(typeface)
                    } else {
                        // A null result from the factory reports failure code -3, the same code
                        // the timeout path uses.
                        fontCallback.onLoadFailed(-3)
                    }
                }
            }
        }
        if (typeface != null){
            typefaceCache.put(createCacheKey(resources, id, key, typefaceStyle, weight), typeface)
        }
        return typeface
    }



    class ResultCallbackHolder(
        val callback : FontCallback?
    ) : y_2()
}
