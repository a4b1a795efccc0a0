/*
 * Builds and hands out the app-wide objects: logging settings and writers, two Room databases, a
 * preferences DataStore, Gson, and Retrofit service interfaces over four differently configured
 * OkHttp clients. Each provider field comes from SwitchingProviders.provider with a numeric id,
 * and SwitchingProvider.get builds the object for that id. The branches pull their own inputs from
 * other provider fields of the same component, so the ids form a chain. For example, id 9 needs id
 * 10, which needs ids 6, 7, 8 and 11, and id 11 needs id 12. injectApplication and
 * injectBootCompleteReceiver fill fields on objects created elsewhere, and the companion functions
 * wrap the same providers for callers outside this class.
 */
package app.di

import android.content.res.Resources
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.room.Room
import app.config.BooleanConstants
import app.config.HostSettings
import app.context.ContextModule
import app.data.RetrofitLogger
import app.data.UserDao
import app.datastore.PreferencesFileProvider
import app.inject.SwitchingProviders
import app.logger.NousLogger
import app.logging.LogLevel
import app.logging.LogSettings
import app.logging2.FileLogger
import app.logging2.LogcatLogger
import app.logging3.KeyValueLogFormatter
import app.logging3.SimpleLogFormatter
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.network.HeadersInterceptor
import app.network.NetworkErrorInterceptor
import app.network.SessionExpiryInterceptor
import app.network.UnauthorizedInterceptor
import app.platform.PlatformInfo
import app.service.NetworkChecker
import app.service.OptionListFactory
import app.speech.TextToSpeechManager
import app.storage.StorageHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.common.collect.ImmutableSet
import com.google.gson.Gson
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.database.imagina.ImaginaDatabase
import com.lorriro.smart.geofence.BootCompleteReceiver
import com.lorriro.smart.webservice.calculator.OnGridSolarCalculatorService
import com.lorriro.smart.webservice.configuration.ConfigurationService
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.nous.NousService
import com.lorriro.smart.webservice.ota.OtaUpdateService
import com.lorriro.smart.webservice.product.MyProductService
import com.lorriro.smart.webservice.product.ProductService
import com.lorriro.smart.webservice.rating.RatingService
import com.lorriro.smart.webservice.session.SessionRefreshService
import com.lorriro.smart.webservice.support.SupportService
import com.lorriro.smart.webservice.upload.S3UploadService
import com.lorriro.smart.webservice.user.UserService
import com.lorriro.smart.webservice.verano.VeranoService
import com.lorriro.smart.webservice.weather.WeatherForecastService
import dagger.internal.Preconditions
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.acra.config.CoreConfigurationBuilder
import org.acra.config.MailSenderConfigurationBuilder
import org.acra.data.StringFormat
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository

class AppComponent(val contextModule: ContextModule) : SingletonComponentBase() {

    /**
     * Same object as this; the child component builders receive it.
     */
    val self = this

    /**
     * Id 0. Ids 3 and 4 read their LogSettings through this field, so the file and logcat writers
     * are configured from the same branch.
     */
    val logConfigProvider: Provider<LogSettings> = SwitchingProviders.provider(this, 0)

    val keyValueLogFormatterProvider: Provider<KeyValueLogFormatter> = SwitchingProviders.provider(this, 1)

    val simpleLogFormatterProvider: Provider<SimpleLogFormatter> = SwitchingProviders.provider(this, 2)

    val fileLoggerProvider: Provider<FileLogger> = SwitchingProviders.provider(this, 3)

    val logcatLoggerProvider: Provider<LogcatLogger> =
        SwitchingProviders.provider(this, 4)

    val databaseProvider: Provider<AppDatabase> =
        SwitchingProviders.provider(this, 5)

    val networkCheckerProvider: Provider<NetworkChecker> =
        SwitchingProviders.provider(this, 6)

    val preferencesProvider: Provider<DataStore<Preferences>> =
        SwitchingProviders.provider(this, 7)

    val gsonProvider: Provider<Gson> = SwitchingProviders.provider(this, 8)

    /**
     * Ids do not follow declaration order: this is id 12 while the field below is id 11. The id,
     * not the position, decides which branch builds the object.
     */
    val sessionRetrofit: Provider<Retrofit.Builder> = SwitchingProviders.provider(this, 12)

    val sessionRefreshServiceProvider: Provider<SessionRefreshService> =
        SwitchingProviders.provider(this, 11)

    /**
     * Id 10: the builder for the Nous client, which only nousServiceProvider (id 9) turns into a
     * service.
     */
    val nousRetrofit: Provider<Retrofit.Builder> = SwitchingProviders.provider(this, 10)

    val nousServiceProvider: Provider<NousService> =
        SwitchingProviders.provider(this, 9)

    val apiUtilProvider: Provider<ApiUtil> =
        SwitchingProviders.provider(this, 13)

    /**
     * Id 15: the authenticated builder. Ids 14, 18 to 25, 27 and 28 each create their service
     * interface from it.
     */
    val apiRetrofit: Provider<Retrofit.Builder> =
        SwitchingProviders.provider(this, 15)

    val productServiceProvider: Provider<ProductService> =
        SwitchingProviders.provider(this, 14)

    /**
     * Id 17: a builder whose client adds no headers or auth; only S3UploadService (id 16) uses it.
     */
    val s3Retrofit: Provider<Retrofit.Builder> =
        SwitchingProviders.provider(this, 17)

    val s3UploadServiceProvider: Provider<S3UploadService> =
        SwitchingProviders.provider(this, 16)

    val supportServiceProvider: Provider<SupportService> =
        SwitchingProviders.provider(this, 18)

    val userServiceProvider: Provider<UserService> =
        SwitchingProviders.provider(this, 19)

    val configurationServiceProvider: Provider<ConfigurationService> =
        SwitchingProviders.provider(this, 20)

    val otaUpdateServiceProvider: Provider<OtaUpdateService> =
        SwitchingProviders.provider(this, 21)

    val solarCalculatorServiceProvider: Provider<OnGridSolarCalculatorService> =
        SwitchingProviders.provider(this, 22)

    val weatherForecastServiceProvider: Provider<WeatherForecastService> =
        SwitchingProviders.provider(this, 23)

    val myProductServiceProvider: Provider<MyProductService> =
        SwitchingProviders.provider(this, 24)

    val onboardingServiceProvider: Provider<OnboardingService> =
        SwitchingProviders.provider(this, 25)

    /**
     * Id 26, a second Room database built with no migrations and no packaged asset, unlike id 5.
     */
    val imaginaDatabaseProvider: Provider<ImaginaDatabase> =
        SwitchingProviders.provider(this, 26)

    val ratingServiceProvider: Provider<RatingService> =
        SwitchingProviders.provider(this, 27)

    val veranoServiceProvider: Provider<VeranoService> =
        SwitchingProviders.provider(this, 28)

    /**
     * Each call returns a new builder bound to this component.
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilderImpl {
        return ServiceComponentBuilderImpl(self)
    }

    /**
     * Copies the five logging objects from ids 0 to 4 into the application, then prepares crash
     * reporting that sends JSON reports by mail as an attached file.
     */
    override fun injectApplication(application: LorriRoApplication) {
        application.logConfig = logConfigProvider.get()
        application.vgEncoder = keyValueLogFormatterProvider.get()
        application.logcatEncoder = simpleLogFormatterProvider.get()
        application.fileAppender = fileLoggerProvider.get()
        application.logcatAppender = logcatLoggerProvider.get()

        val acraConfig = CoreConfigurationBuilder()
        // Crash reports are formatted as JSON.
        acraConfig.reportFormat = StringFormat.JSON

        val mailBuilder = MailSenderConfigurationBuilder()
        mailBuilder.mailTo = "crash-reports@mail.example"
        mailBuilder.reportAsFile = true
        // The time is read when injectApplication runs, not when a crash happens, so every report
        // of one process gets the same name; injection at millisecond 1000 gives
        // "App-Crash-1000.txt".
        val reportFileName = "App-Crash-" + System.currentTimeMillis() + ".txt"
        mailBuilder.reportFileName = reportFileName
        mailBuilder.subject = "App Crash Report"
        // mailTo is required: build() checks it.
        val mailConfig = mailBuilder.build()
        // The mail sender is the only plugin configuration set here, so it replaces any list the
        // builder held before.
        acraConfig.pluginConfigurations = listOf(mailConfig)
        // The application receives the builder itself, not a built configuration.
        application.acraBuilder = acraConfig
    }

    override fun injectBootCompleteReceiver(receiver: BootCompleteReceiver) {
        // A new repository is made on each injection, wrapping a DAO from the database of id 5.
        receiver.myProductDbRepository = provideMyProductsDbRepository()
    }

    /**
     * Always an empty set, so no Boolean entries reach whoever reads it.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return ImmutableSet.of()
    }


    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilderImpl {
        return ActivityRetainedComponentBuilderImpl(self)
    }

    /**
     * Gets the DAO from the id 5 database. checkNotNullFromProvides throws a NullPointerException
     * if the DAO is null, rather than passing null into the repository.
     */
    fun provideMyProductsDbRepository(): MyProductsDbRepository {
        val database = databaseProvider.get()
        val myProductsDao = database.myProductDao()
        Preconditions.checkNotNullFromProvides(myProductsDao)
        return MyProductsDbRepository(myProductsDao)
    }

    /**
     * The shared source of Resources for ids 10, 12, 13, 15 and 17 and for
     * provideOptionListFactory. A null application context fails here with a NullPointerException.
     */
    fun getResources(): Resources {
        val context = contextModule.applicationContext
        Preconditions.checkNotNullFromProvides(context)
        return context.resources
    }

    /**
     * Keeps only the component and an id and caches nothing, so each call to get runs its branch
     * again and builds a new object. The unchecked casts rely on each field's declared type
     * matching what its id's branch returns.
     */
    class SwitchingProvider<T>(
        val ref: AppComponent,
        val id: Int
    ) : Provider<T> {
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // Worked out on every call but read only by the HTTP client branches (10, 12, 15, 17).
            // BODY logs full request and response bodies; NONE logs nothing.
            val level = if (BooleanConstants.LOG_ENABLED) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
            // The id picks the binding to build. Each provider field passes the same number to
            // SwitchingProviders.provider, so renumbering a case or a field changes which object that
            // field receives. Any id without a case throws an AssertionError carrying the id.
            return when (id) {
                0 -> {
                    // Logging output is switched by the same LOG_ENABLED flag that picks the HTTP
                    // log level, so file logging and HTTP body logging turn on and off together.
                    Preconditions.checkNotNullFromProvides(ref.contextModule.applicationContext)
                    LogSettings().apply {
                        folderName = "Log"
                        fileName = "SmartLog.txt"
                        enabled = BooleanConstants.LOG_ENABLED
                        this.level = LogLevel.VERBOSE
                    } as T
                }

                1 -> KeyValueLogFormatter() as T

                2 -> SimpleLogFormatter() as T

                3 -> {
                    val context = ref.contextModule.applicationContext
                    Preconditions.checkNotNullFromProvides(context)
                    // The file writer gets the application context plus the settings from id 0,
                    // which carry the folder and file names it writes under.
                    FileLogger(
                        context,
                        ref.logConfigProvider.get()
                    ) as T
                }

                // Logcat output reads the same settings from id 0, so the enabled flag and VERBOSE
                // level apply to it as well.
                4 -> LogcatLogger(ref.logConfigProvider.get()) as T

                5 -> {
                    val context = ref.contextModule.applicationContext
                    Preconditions.checkNotNullFromProvides(context)
                    val builder = Room.databaseBuilder(
                        context,
                        AppDatabase::class.java,
                        "lorriro_smart_database"
                    )
                    // The order of the array does not matter: Room picks migrations by their start
                    // and end versions.
                    val migrations = arrayOf(AppDatabase.firstMigration, AppDatabase.secondMigration)
                    // Room records every schema version a migration starts or ends at. A new
                    // migration must be added to the array.
                    builder.addMigrations(*migrations)
                    // Room copies the packaged asset only when no database file exists yet; an
                    // existing database on the device is opened and migrated instead.
                    builder.createFromAsset("database/lorriro_smart_database.db")
                    builder.build() as T
                }

                6 -> {
                    val context = ref.contextModule.applicationContext
                    Preconditions.checkNotNullFromProvides(context)
                    NetworkChecker(context) as T
                }

                7 -> {
                    val context = ref.contextModule.applicationContext
                    Preconditions.checkNotNullFromProvides(context)
                    // When the file cannot be read, the corruption handler falls back to empty
                    // preferences.
                    val corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
                    // Every key of the shared preferences of the same name moves into the store.
                    val migrations = listOf(SharedPreferencesMigration(context, "examplevendor_preferences"))
                    // SupervisorJob keeps one failed child coroutine from cancelling the whole
                    // scope, and the store's file work runs on the IO dispatcher.
                    val storeScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
                    // The store file's path comes from PreferencesFileProvider.
                    PreferenceDataStoreFactory.create(
                        corruptionHandler,
                        migrations,
                        storeScope,
                        PreferencesFileProvider(context)
                    ) as T
                }

                // A plain Gson with default settings, shared as the converter for every Retrofit
                // builder.
                8 -> Gson() as T

                // Id 9: each call builds a Retrofit from a new id 10 builder and creates the
                // NousService interface.
                9 -> ref.nousRetrofit.get()
                    .build()
                    .create(NousService::class.java) as T

                // The Nous client has no NetworkErrorInterceptor, unlike ids 12, 15 and 17. OkHttp
                // runs application interceptors in list order, so the logger sees each request
                // before the headers and auth values added after it.
                10 -> {
                    val gson = ref.gsonProvider.get()
                    ref.networkCheckerProvider.get()
                    ref.getResources()
                    // A new DataStoreRepository over the store from id 7, shared by this client's
                    // AuthInterceptor and SessionExpiryInterceptor.
                    val dataStoreRepository = provideDataStoreRepository(ref)
                    val context = ref.contextModule.applicationContext
                    Preconditions.checkNotNullFromProvides(context)
                    // The refresh service comes from id 11, whose client (id 12) has neither
                    // AuthInterceptor nor SessionExpiryInterceptor, so refresh requests do not
                    // pass through this expiry handling themselves.
                    val sessionRefreshService = ref.sessionRefreshServiceProvider.get()
                    val interceptor = HttpLoggingInterceptor(NousLogger())
                    interceptor.level = level
                    val builder = OkHttpClient.Builder()
                    builder.interceptors().add(interceptor)
                    builder.interceptors().add(HeadersInterceptor())
                    builder.interceptors().add(AuthInterceptor(dataStoreRepository))
                    builder.interceptors().add(
                        SessionExpiryInterceptor(context, dataStoreRepository, sessionRefreshService)
                    )
                    val unit = TimeUnit.SECONDS
                    // All four clients use 60 seconds for connect, write and read. A slower server
                    // needs each value raised in every branch that should allow it.
                    builder.connectTimeout(60, unit)
                    builder.writeTimeout(60, unit)
                    builder.readTimeout(60, unit)
                    val client = builder.build()
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.client(client)
                    // The base URL comes from HostSettings.host under the key "nous"; ids 12, 15
                    // and 17 all use the key "smart".
                    retrofitBuilder.baseUrl(HostSettings.host("nous", "https://nous.service.example/"))
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
                    retrofitBuilder as T
                }

                // Id 11: the session refresh service, built on the id 12 client.
                11 -> ref.sessionRetrofit.get()
                    .build()
                    .create(SessionRefreshService::class.java) as T

                // Id 12: a client without auth headers. The UnauthorizedInterceptor gets the
                // context, and a request is logged before NetworkErrorInterceptor and
                // HeadersInterceptor run.
                12 -> {
                    val gson = ref.gsonProvider.get()
                    val networkChecker = ref.networkCheckerProvider.get()
                    val resources = ref.getResources()
                    val context = ref.contextModule.applicationContext
                    Preconditions.checkNotNullFromProvides(context)
                    val interceptor = HttpLoggingInterceptor(RetrofitLogger())
                    interceptor.level = level
                    val builder = OkHttpClient.Builder()
                    builder.interceptors().add(interceptor)
                    builder.interceptors().add(NetworkErrorInterceptor(networkChecker, resources))
                    builder.interceptors().add(HeadersInterceptor())
                    builder.interceptors().add(UnauthorizedInterceptor(context))
                    val unit = TimeUnit.SECONDS
                    builder.connectTimeout(60, unit)
                    builder.writeTimeout(60, unit)
                    builder.readTimeout(60, unit)
                    val client = builder.build()
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.client(client)
                    retrofitBuilder.baseUrl(HostSettings.host("smart", "https://smart.service.example/"))
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
                    retrofitBuilder as T
                }

                // Id 13 wraps the application Resources.
                13 -> ApiUtil(ref.getResources()) as T

                // Id 14 and the single-service branches after it call build() on a fresh id 15
                // builder, so each get makes its own Retrofit instance.
                14 -> ref.apiRetrofit.get()
                    .build()
                    .create(ProductService::class.java) as T

                // Id 15 matches id 10 except for three things: a RetrofitLogger, a
                // NetworkErrorInterceptor placed before the header and auth steps, and the "smart"
                // host key.
                15 -> {
                    val gson = ref.gsonProvider.get()
                    val networkChecker = ref.networkCheckerProvider.get()
                    val resources = ref.getResources()
                    val dataStoreRepository = provideDataStoreRepository(ref)
                    val context = ref.contextModule.applicationContext
                    Preconditions.checkNotNullFromProvides(context)
                    val sessionRefreshService = ref.sessionRefreshServiceProvider.get()
                    val interceptor = HttpLoggingInterceptor(RetrofitLogger())
                    interceptor.level = level
                    val builder = OkHttpClient.Builder()
                    builder.interceptors().add(interceptor)
                    builder.interceptors().add(NetworkErrorInterceptor(networkChecker, resources))
                    builder.interceptors().add(HeadersInterceptor())
                    builder.interceptors().add(AuthInterceptor(dataStoreRepository))
                    builder.interceptors().add(
                        SessionExpiryInterceptor(context, dataStoreRepository, sessionRefreshService)
                    )
                    val unit = TimeUnit.SECONDS
                    builder.connectTimeout(60, unit)
                    builder.writeTimeout(60, unit)
                    builder.readTimeout(60, unit)
                    val client = builder.build()
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.client(client)
                    retrofitBuilder.baseUrl(HostSettings.host("smart", "https://smart.service.example/"))
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
                    retrofitBuilder as T
                }

                // Id 16: the upload service on the id 17 client.
                16 -> ref.s3Retrofit.get()
                    .build()
                    .create(S3UploadService::class.java) as T

                // Id 17 keeps only logging and network-error handling. Requests through it carry
                // no header, auth or session-expiry step.
                17 -> {
                    val gson = ref.gsonProvider.get()
                    val networkChecker = ref.networkCheckerProvider.get()
                    val resources = ref.getResources()
                    val interceptor = HttpLoggingInterceptor(androidx.activity.SharedHelpers())
                    interceptor.level = level
                    val builder = OkHttpClient.Builder()
                    builder.interceptors().add(interceptor)
                    builder.interceptors().add(NetworkErrorInterceptor(networkChecker, resources))
                    val unit = TimeUnit.SECONDS
                    builder.connectTimeout(60, unit)
                    builder.writeTimeout(60, unit)
                    builder.readTimeout(60, unit)
                    val client = builder.build()
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.client(client)
                    retrofitBuilder.baseUrl(HostSettings.host("smart", "https://smart.service.example/"))
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
                    retrofitBuilder as T
                }

                // Ids 18 to 25, 27 and 28 differ only in the interface they create from the id 15
                // builder. They share the same interceptors, timeouts, host and converter.
                18 -> ref.apiRetrofit.get()
                    .build()
                    .create(SupportService::class.java) as T

                19 -> ref.apiRetrofit.get()
                    .build()
                    .create(UserService::class.java) as T

                20 -> ref.apiRetrofit.get()
                    .build()
                    .create(ConfigurationService::class.java) as T

                21 -> ref.apiRetrofit.get()
                    .build()
                    .create(OtaUpdateService::class.java) as T

                22 -> ref.apiRetrofit.get()
                    .build()
                    .create(OnGridSolarCalculatorService::class.java) as T

                23 -> ref.apiRetrofit.get()
                    .build()
                    .create(WeatherForecastService::class.java) as T

                24 -> ref.apiRetrofit.get()
                    .build()
                    .create(MyProductService::class.java) as T

                25 -> ref.apiRetrofit.get()
                    .build()
                    .create(OnboardingService::class.java) as T

                // With no migrations and no fallback, Room throws an IllegalStateException when it
                // opens an older on-device version of this database.
                26 -> {
                    val context = ref.contextModule.applicationContext
                    Preconditions.checkNotNullFromProvides(context)
                    Room.databaseBuilder(
                        context,
                        ImaginaDatabase::class.java,
                        "imagina_database"
                    ).build() as T
                }

                27 -> ref.apiRetrofit.get()
                    .build()
                    .create(RatingService::class.java) as T

                28 -> ref.apiRetrofit.get()
                    .build()
                    .create(VeranoService::class.java) as T

                else -> throw AssertionError(id)
            }
        }
    }

    companion object {
        @JvmStatic
        fun provideDataStoreRepository(appComponent: AppComponent): DataStoreRepository {
            val userPreferences = appComponent.preferencesProvider.get()
            return DataStoreRepository(userPreferences)
        }

        @JvmStatic
        fun provideStorageHelper(appComponent: AppComponent): StorageHelper {
            val context = appComponent.contextModule.applicationContext
            Preconditions.checkNotNullFromProvides(context)
            PlatformInfo.version
            return StorageHelper(context)
        }

        @JvmStatic
        fun provideOptionListFactory(appComponent: AppComponent): OptionListFactory {
            val resources = appComponent.getResources()
            return OptionListFactory(resources)
        }

        @JvmStatic
        fun provideTextToSpeechManager(appComponent: AppComponent): TextToSpeechManager {
            val context = appComponent.contextModule.applicationContext
            Preconditions.checkNotNullFromProvides(context)
            return TextToSpeechManager(context)
        }

        @JvmStatic
        fun userDao(appComponent: AppComponent): UserDao {
            // The DAO comes from the database built by id 5, the same database used by
            // provideMyProductsDbRepository.
            val database = appComponent.databaseProvider.get()
            val userDao = database.userDao()
            Preconditions.checkNotNullFromProvides(userDao)
            return userDao
        }

        @JvmStatic
        fun provideGoogleSignInClient(appComponent: AppComponent): GoogleSignInClient {
            val context = appComponent.contextModule.applicationContext
            Preconditions.checkNotNullFromProvides(context)
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .requestProfile()
                .build()
            return GoogleSignIn.getClient(context, options)
        }
    }
}
