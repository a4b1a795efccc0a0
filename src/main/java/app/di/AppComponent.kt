package app.di

import android.content.res.Resources
import app.auth.GoogleAuthClient
import app.checks.ArgumentChecks
import app.collections.ArrayJoiner
import app.config.BooleanConstants
import app.context.ContextModule
import app.core.MigrationInitializer
import app.core.PreferenceStore
import app.core.SingleProcessStore
import app.coroutines.Scopes
import app.coroutines.TaskDispatchers
import app.coroutines.context.TaskContext
import app.crash.AcraConfigBuilder
import app.crash.MailSenderConfig
import app.crash.MailSenderConfigBuilder
import app.crash.PluginConfig
import app.data.RetrofitLogger
import app.data.UserDao
import app.datastore.CorruptionFallback
import app.datastore.PreferencesFileProvider
import app.datastore.handlers.CorruptionHandler
import app.datastore.keys.MigrateAction
import app.datastore.keys.MigrationKeys
import app.datastore.keys.ShouldMigrateCheck
import app.datastore.migration.SharedPrefsKeys
import app.datastore.migration.SharedPrefsMigration
import app.datastore.prefs.PathProducer
import app.datastore.prefs.PreferenceData
import app.datastore.prefs.PreferenceStoreWrapper
import app.datastore.storage.FileStorage
import app.http.RestClient
import app.http.converter.JsonConverterFactory
import app.inject.EnumHelper
import app.inject.InstanceProvider
import app.io.LocalFileSystem
import app.jobs.Jobs
import app.json.JsonMapper
import app.json.NamingPolicy
import app.json.SerializationPolicy
import app.json.excluder.FieldExcluder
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
import app.runtime.DatabaseFactory
import app.service.NetworkChecker
import app.service.OptionListFactory
import app.speech.TextToSpeechManager
import app.storage.StorageHelper
import app.util.ViewBindings
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.common.collect.f0_2
import com.google.common.collect.y0_2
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
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.DefaultConstructorMarker
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.acra.data.StringFormat
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository

/**
 * Each provider field carries a numeric id, and SwitchingProvider.get builds the value for that
 * id.
 */
class AppComponent(val contextModule: ContextModule) : HeaterFragmentComponent() {

    val self = this

    val logConfigProvider: InstanceProvider<LogSettings> = EnumHelper.provider(this, 0)

    val logSenderProvider: InstanceProvider<KeyValueLogFormatter> = EnumHelper.provider(this, 1)

    val logCategoryProvider: InstanceProvider<SimpleLogFormatter> = EnumHelper.provider(this, 2)

    val logEventProvider: InstanceProvider<FileLogger> = EnumHelper.provider(this, 3)

    val logFileProvider: InstanceProvider<LogcatLogger> =
        EnumHelper.provider(this, 4)

    val databaseProvider: InstanceProvider<AppDatabase> =
        EnumHelper.provider(this, 5)

    val networkUtilsProvider: InstanceProvider<NetworkChecker> =
        EnumHelper.provider(this, 6)

    val preferencesProvider: InstanceProvider<PreferenceStore<PreferenceData>> =
        EnumHelper.provider(this, 7)

    val gsonProvider: InstanceProvider<JsonMapper> = EnumHelper.provider(this, 8)

    /**
     * Ids need not follow field order. This builder is id 12, and the session refresh service
     * built from it is id 11.
     */
    val retrofit: InstanceProvider<RestClient.Builder> = EnumHelper.provider(this, 12)

    val sessionRefreshServiceProvider: InstanceProvider<SessionRefreshService> =
        EnumHelper.provider(this, 11)

    val nousRetrofit: InstanceProvider<RestClient.Builder> = EnumHelper.provider(this, 10)

    val nousServiceProvider: InstanceProvider<NousService> =
        EnumHelper.provider(this, 9)

    val resourceRepositoryProvider: InstanceProvider<ApiUtil> =
        EnumHelper.provider(this, 13)

    val apiRetrofit: InstanceProvider<RestClient.Builder> =
        EnumHelper.provider(this, 15)

    val productServiceProvider: InstanceProvider<ProductService> =
        EnumHelper.provider(this, 14)

    val s3Retrofit: InstanceProvider<RestClient.Builder> =
        EnumHelper.provider(this, 17)

    val s3UploadServiceProvider: InstanceProvider<S3UploadService> =
        EnumHelper.provider(this, 16)

    val supportServiceProvider: InstanceProvider<SupportService> =
        EnumHelper.provider(this, 18)

    val userServiceProvider: InstanceProvider<UserService> =
        EnumHelper.provider(this, 19)

    val configurationServiceProvider: InstanceProvider<ConfigurationService> =
        EnumHelper.provider(this, 20)

    val otaUpdateServiceProvider: InstanceProvider<OtaUpdateService> =
        EnumHelper.provider(this, 21)

    val solarCalculatorServiceProvider: InstanceProvider<OnGridSolarCalculatorService> =
        EnumHelper.provider(this, 22)

    val weatherForecastServiceProvider: InstanceProvider<WeatherForecastService> =
        EnumHelper.provider(this, 23)

    val myProductServiceProvider: InstanceProvider<MyProductService> =
        EnumHelper.provider(this, 24)

    val onboardingServiceProvider: InstanceProvider<OnboardingService> =
        EnumHelper.provider(this, 25)

    val imaginaDatabaseProvider: InstanceProvider<ImaginaDatabase> =
        EnumHelper.provider(this, 26)

    val ratingServiceProvider: InstanceProvider<RatingService> =
        EnumHelper.provider(this, 27)

    val veranoServiceProvider: InstanceProvider<VeranoService> =
        EnumHelper.provider(this, 28)

    override fun createComponentRef2(): ComponentRef2 {
        return ComponentRef2(self)
    }

    override fun injectLorriRoApplication(application: LorriRoApplication) {
        application.logSettings = logConfigProvider.get()
        application.keyValueFormatter = logSenderProvider.get()
        application.simpleFormatter = logCategoryProvider.get()
        application.fileLogger = logEventProvider.get()
        application.logcatLogger = logFileProvider.get()

        val acraConfig = AcraConfigBuilder()
        val configProperties = AcraConfigBuilder.properties
        // Crash reports are formatted as JSON, using property index 24 of the config builder.
        acraConfig.reportFormatValue.setValue(StringFormat.JSON, configProperties[24])

        val mailBuilder = MailSenderConfigBuilder()
        mailBuilder.mailTo = "crash-reports@mail.example"
        val mailProperties = MailSenderConfigBuilder.properties
        val reportAsFileValue = mailBuilder.reportAsFileValue
        // Each setValue is paired with its own index in MailSenderConfigBuilder.properties.
        // Reading the value back later must use the same index.
        reportAsFileValue.setValue(true, mailProperties[1])
        // The timestamp is read once per injection, so every report from one process start shares
        // a name such as "App-Crash-<millis>.txt".
        val reportFileName = "App-Crash-" + System.currentTimeMillis() + ".txt"
        val reportFileNameValue = mailBuilder.reportFileNameValue
        reportFileNameValue.setValue(reportFileName, mailProperties[2])
        val subjectValue = mailBuilder.subjectValue
        subjectValue.setValue("App Crash Report", mailProperties[3])
        // mailTo is required, and this check runs before the reflective constructor call.
        if (mailBuilder.mailTo == null) {
            throw IllegalStateException("mailTo must be assigned.")
        }

        // The mail configuration is created through its defaults constructor
        val constructor = MailSenderConfig::class.java.getConstructor(
            Boolean::class.javaPrimitiveType,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java
        )
        // These arguments must match the constructor signature above in order and type. Flags in
        // defaultsBitField make the matching parameters take their declared defaults. The trailing
        // null fills the DefaultConstructorMarker slot.
        val mailConfig = constructor.newInstance(
            (mailBuilder.enabledValue.getValue(mailProperties[0]) as Boolean?) ?: false,
            mailBuilder.mailTo,
            (reportAsFileValue.getValue(mailProperties[1]) as Boolean?) ?: false,
            reportFileNameValue.getValue(mailProperties[2]) as String?,
            subjectValue.getValue(mailProperties[3]) as String?,
            mailBuilder.bodyValue.getValue(mailProperties[4]) as String?,
            mailBuilder.defaultsBitField,
            null
        )
        // The mail sender is the only plugin configuration set on the crash report config.
        val pluginConfigs = arrayOf<PluginConfig>(mailConfig)
        val pluginList = ArrayJoiner.toList(pluginConfigs)
        acraConfig.pluginConfigurationsValue.setValue(pluginList, configProperties[27])
        application.acraConfig = acraConfig
    }

    override fun injectBootCompleteReceiver(receiver: BootCompleteReceiver) {
        receiver.myProductsRepository = provideBootRepository()
    }

    override fun provideEmptySet(): y0_2<*> {
        f0_2.b_3
        return y0_2.y
    }

    override fun createComponentRef(): ComponentRef {
        return ComponentRef(self)
    }

    /**
     * The repository wraps the DAO of the database from id 5. The DAO is null-checked before use.
     */
    fun provideBootRepository(): MyProductsDbRepository {
        val database = databaseProvider.get()
        val myProductsDao = database.myProductsDao()
        ViewBindings.checkNotNull(myProductsDao)
        return MyProductsDbRepository(myProductsDao)
    }

    /**
     * Resources come from the application context, so they carry no activity-specific
     * configuration.
     */
    fun getResources(): Resources {
        val context = contextModule.applicationContext
        ViewBindings.checkNotNull(context)
        return context.resources
    }

    /**
     * One class serves every binding. id selects the case in get, and ref supplies dependencies
     * through the component's other provider fields.
     */
    class SwitchingProvider<T>(
        val ref: AppComponent,
        val id: Int
    ) : InstanceProvider<T> {
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // The HTTP logging level follows BooleanConstants.LOG_ENABLED: BODY when enabled, NONE
            // otherwise. Every client built below uses this same level.
            val level = if (BooleanConstants.LOG_ENABLED) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
            // The id picks the binding to build. Each provider field passes the same number to
            // EnumHelper.provider, so renumbering a case or a field changes which object that
            // field receives. Any id without a case throws an AssertionError carrying the id.
            return when (id) {
                0 -> {
                    ViewBindings.checkNotNull(ref.contextModule.applicationContext)
                    // enabled tracks LOG_ENABLED, while the level is VERBOSE in every build.
                    LogSettings().apply {
                        folderName = "Log"
                        fileName = "SmartLog.txt"
                        enabled = BooleanConstants.LOG_ENABLED
                        level = LogLevel.VERBOSE
                    } as T
                }

                1 -> KeyValueLogFormatter() as T

                2 -> SimpleLogFormatter() as T

                3 -> {
                    val context = ref.contextModule.applicationContext
                    ViewBindings.checkNotNull(context)
                    FileLogger(
                        context,
                        ref.logConfigProvider.get()
                    ) as T
                }

                // Ids 3 and 4 both read their settings from id 0, so both loggers see the same
                // folder, file and enabled flag.
                4 -> LogcatLogger(ref.logConfigProvider.get()) as T

                5 -> {
                    val context = ref.contextModule.applicationContext
                    ViewBindings.checkNotNull(context)
                    val builder = DatabaseFactory.databaseBuilder(
                        context,
                        AppDatabase::class.java,
                        "lorriro_smart_database"
                    )
                    val migrations = arrayOf(AppDatabase.firstMigration, AppDatabase.secondMigration)
                    // The version set may start out null, so it is created before any versions are
                    // added.
                    if (builder.migrationVersions == null) {
                        builder.migrationVersions = HashSet()
                    }
                    // Remember every schema version a migration starts or ends at
                    for (migration in migrations) {
                        builder.migrationVersions!!.add(migration.startVersion)
                        builder.migrationVersions!!.add(migration.endVersion)
                    }
                    // The same two migrations are registered here and recorded by version above. A
                    // new migration must be added to the array so it lands in both places.
                    builder.migrationContainer.addMigrations(*migrations)
                    // The database is seeded from this packaged asset file when it is first
                    // created.
                    builder.assetFilePath = "database/lorriro_smart_database.db"
                    builder.build() as T
                }

                6 -> {
                    val context = ref.contextModule.applicationContext
                    ViewBindings.checkNotNull(context)
                    NetworkChecker(context) as T
                }

                7 -> {
                    val context = ref.contextModule.applicationContext
                    ViewBindings.checkNotNull(context)
                    val fallback = CorruptionFallback.instance
                    // When the file cannot be read, the corruption handler falls back to
                    // CorruptionFallback.instance.
                    val corruptionHandler = CorruptionHandler(fallback)
                    val keysToMigrate = MigrationKeys.ALL
                    val shouldMigrate = ShouldMigrateCheck(keysToMigrate, null)
                    val migrate = MigrateAction(null)
                    val sharedPrefsKeys = SharedPrefsKeys.ALL
                    val migrations = ViewBindings.singletonList(
                        SharedPrefsMigration(context, sharedPrefsKeys, shouldMigrate, migrate)
                    )
                    val dispatcher = TaskDispatchers.io
                    val job = Jobs.newSupervisor()
                    // The scope pairs the io dispatcher with a new supervisor job, so the store's
                    // work is not tied to any caller's scope.
                    val storeScope = Scopes.create(TaskContext.Defaults.plus(dispatcher, job))
                    val preferencesFileProvider = PreferencesFileProvider(context)
                    // The store file's path comes from PreferencesFileProvider and is read through
                    // the local file system.
                    val storage = FileStorage(
                        LocalFileSystem.instance,
                        PathProducer(preferencesFileProvider)
                    )
                    // The shared-preferences migration runs through the store's initializer list,
                    // with MigrationKeys.ALL as the keys to check.
                    val initializers = ViewBindings.singletonList(MigrationInitializer(migrations, null))
                    val store = SingleProcessStore<PreferenceData>(
                        storage,
                        initializers,
                        corruptionHandler,
                        storeScope
                    )
                    val wrappedStore = PreferenceStoreWrapper(store)
                    PreferenceStoreWrapper(wrappedStore) as T
                }

                8 -> {
                    val excluder = FieldExcluder.DEFAULT
                    val serializationPolicy = SerializationPolicy.DEFAULT
                    val namingPolicy = NamingPolicy.IDENTITY
                    val typeAdapters = HashMap<Any?, Any?>()
                    val factories = ArrayList<Any?>()
                    val hierarchyFactories = ArrayList<Any?>()
                    val size = factories.size
                    val capacity = hierarchyFactories.size + size + 3
                    // The extra 3 slots are spare capacity. With both lists empty, capacity is 0 +
                    // 0 + 3 = 3 and allFactories stays empty.
                    val allFactories = ArrayList<Any?>(capacity)
                    allFactories.addAll(factories)
                    // Each list is reversed before joining, so later registrations come first. For
                    // example, factories [A, B] and hierarchy factories [H1, H2] give [B, A, H2,
                    // H1].
                    Collections.reverse(allFactories)
                    val reversedHierarchyFactories = ArrayList<Any?>(hierarchyFactories)
                    Collections.reverse(reversedHierarchyFactories)
                    allFactories.addAll(reversedHierarchyFactories)
                    JsonMapper(
                        excluder,
                        namingPolicy,
                        typeAdapters,
                        true,
                        serializationPolicy,
                        factories,
                        hierarchyFactories,
                        allFactories
                    ) as T
                }

                9 -> ref.nousRetrofit.get()
                    .build()
                    .create(NousService::class.java) as T

                10 -> {
                    val gson = ref.gsonProvider.get()
                    ref.networkUtilsProvider.get()
                    ref.getResources()
                    // The auth and session expiry interceptors below receive the same repository
                    // instance.
                    val dataStoreRepository = provideNetworkUtils(ref)
                    val context = ref.contextModule.applicationContext
                    ViewBindings.checkNotNull(context)
                    val sessionRefreshService = ref.sessionRefreshServiceProvider.get()
                    val interceptor = HttpLoggingInterceptor(NousLogger())
                    interceptor.level = level
                    val builder = OkHttpClient.Builder()
                    // OkHttp runs application interceptors in insertion order. The logger
                    // therefore sees each request before any later interceptor changes it.
                    builder.interceptors().add(interceptor)
                    builder.interceptors().add(HeadersInterceptor())
                    // Auth is added before session expiry, so the expiry interceptor wraps a
                    // request that already went through AuthInterceptor. Unlike ids 12, 15 and 17,
                    // this client has no NetworkErrorInterceptor.
                    builder.interceptors().add(AuthInterceptor(dataStoreRepository))
                    builder.interceptors().add(
                        SessionExpiryInterceptor(context, dataStoreRepository, sessionRefreshService)
                    )
                    val unit = TimeUnit.SECONDS
                    builder.a(unit)
                    builder.c(unit)
                    builder.b(unit)
                    val client = builder.build()
                    // The builder is returned unbuilt. Id 9 builds it and creates NousService from
                    // it.
                    val retrofitBuilder = RestClient.Builder()
                    retrofitBuilder.client = client
                    retrofitBuilder.baseUrl("https://nous.service.example/")
                    retrofitBuilder.addConverterFactory(JsonConverterFactory(gson))
                    retrofitBuilder as T
                }

                11 -> ref.retrofit.get()
                    .build()
                    .create(SessionRefreshService::class.java) as T

                12 -> {
                    val gson = ref.gsonProvider.get()
                    val networkUtils = ref.networkUtilsProvider.get()
                    val resources = ref.getResources()
                    val context = ref.contextModule.applicationContext
                    ViewBindings.checkNotNull(context)
                    val interceptor = HttpLoggingInterceptor(android.support.v4.media.a_2())
                    interceptor.level = level
                    val builder = OkHttpClient.Builder()
                    builder.interceptors().add(interceptor)
                    builder.interceptors().add(NetworkErrorInterceptor(networkUtils, resources))
                    builder.interceptors().add(HeadersInterceptor())
                    // This client has UnauthorizedInterceptor in place of the auth and session
                    // expiry pair used by ids 10 and 15.
                    builder.interceptors().add(UnauthorizedInterceptor(context))
                    val unit = TimeUnit.SECONDS
                    builder.a(unit)
                    builder.c(unit)
                    builder.b(unit)
                    val client = builder.build()
                    val retrofitBuilder = RestClient.Builder()
                    retrofitBuilder.client = client
                    retrofitBuilder.baseUrl("https://smart.service.example/")
                    retrofitBuilder.addConverterFactory(JsonConverterFactory(gson))
                    retrofitBuilder as T
                }

                13 -> ApiUtil(ref.getResources()) as T

                14 -> ref.apiRetrofit.get()
                    .build()
                    .create(ProductService::class.java) as T

                15 -> {
                    val gson = ref.gsonProvider.get()
                    val networkUtils = ref.networkUtilsProvider.get()
                    val resources = ref.getResources()
                    val dataStoreRepository = provideNetworkUtils(ref)
                    val context = ref.contextModule.applicationContext
                    ViewBindings.checkNotNull(context)
                    val sessionRefreshService = ref.sessionRefreshServiceProvider.get()
                    val interceptor = HttpLoggingInterceptor(RetrofitLogger())
                    interceptor.level = level
                    val builder = OkHttpClient.Builder()
                    builder.interceptors().add(interceptor)
                    builder.interceptors().add(NetworkErrorInterceptor(networkUtils, resources))
                    builder.interceptors().add(HeadersInterceptor())
                    // Same order as the id 10 client: auth first, then session expiry. This client
                    // also checks connectivity through NetworkErrorInterceptor before the header
                    // interceptor runs.
                    builder.interceptors().add(AuthInterceptor(dataStoreRepository))
                    builder.interceptors().add(
                        SessionExpiryInterceptor(context, dataStoreRepository, sessionRefreshService)
                    )
                    val unit = TimeUnit.SECONDS
                    builder.a(unit)
                    builder.c(unit)
                    builder.b(unit)
                    val client = builder.build()
                    val retrofitBuilder = RestClient.Builder()
                    retrofitBuilder.client = client
                    retrofitBuilder.baseUrl("https://smart.service.example/")
                    retrofitBuilder.addConverterFactory(JsonConverterFactory(gson))
                    retrofitBuilder as T
                }

                16 -> ref.s3Retrofit.get()
                    .build()
                    .create(S3UploadService::class.java) as T

                17 -> {
                    val gson = ref.gsonProvider.get()
                    val networkUtils = ref.networkUtilsProvider.get()
                    val resources = ref.getResources()
                    val interceptor = HttpLoggingInterceptor(androidx.activity.i())
                    interceptor.level = level
                    val builder = OkHttpClient.Builder()
                    builder.interceptors().add(interceptor)
                    // This client has only logging and network error handling, with no header,
                    // auth or session interceptors.
                    builder.interceptors().add(NetworkErrorInterceptor(networkUtils, resources))
                    val unit = TimeUnit.SECONDS
                    builder.a(unit)
                    builder.c(unit)
                    builder.b(unit)
                    val client = builder.build()
                    val retrofitBuilder = RestClient.Builder()
                    retrofitBuilder.client = client
                    retrofitBuilder.baseUrl("https://smart.service.example/")
                    retrofitBuilder.addConverterFactory(JsonConverterFactory(gson))
                    retrofitBuilder as T
                }

                // Ids 14, 18 to 25, 27 and 28 each build a fresh rest client from the id 15
                // builder. They all share its interceptors, base address and JSON converter.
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

                26 -> {
                    val context = ref.contextModule.applicationContext
                    ViewBindings.checkNotNull(context)
                    // Unlike id 5, this database registers no migrations and no asset file.
                    DatabaseFactory.databaseBuilder(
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
        fun provideNetworkUtils(appComponent: AppComponent): DataStoreRepository {
            val userPreferences = appComponent.preferencesProvider.get()
            return DataStoreRepository(userPreferences)
        }

        @JvmStatic
        fun provideStorageHelper(appComponent: AppComponent): StorageHelper {
            val context = appComponent.contextModule.applicationContext
            ViewBindings.checkNotNull(context)
            PlatformInfo.version
            return StorageHelper(context)
        }

        @JvmStatic
        fun provideResourceHelper(appComponent: AppComponent): OptionListFactory {
            val resources = appComponent.getResources()
            return OptionListFactory(resources)
        }

        @JvmStatic
        fun provideSettingsStore(appComponent: AppComponent): TextToSpeechManager {
            val context = appComponent.contextModule.applicationContext
            ViewBindings.checkNotNull(context)
            return TextToSpeechManager(context)
        }

        @JvmStatic
        fun provideAppDao(appComponent: AppComponent): UserDao {
            // The DAO comes from the database built by id 5, the same database used by the boot
            // repository.
            val database = appComponent.databaseProvider.get()
            val userDao = database.userDao()
            ViewBindings.checkNotNull(userDao)
            return userDao
        }

        @JvmStatic
        fun provideGoogleSignInClient(appComponent: AppComponent): GoogleAuthClient {
            val context = appComponent.contextModule.applicationContext
            ViewBindings.checkNotNull(context)
            val defaults = GoogleSignInOptions.Z
            HashSet<Scope>()
            HashMap<Any?, Any?>()
            ArgumentChecks.checkNotNull(defaults)
            // Scopes are copied into a new set, so adding and removing below leaves the defaults'
            // own set unchanged.
            val scopes = HashSet<Scope>(defaults.b)
            val serverAuthCodeRequested = defaults.e
            val forceCodeForRefreshToken = defaults.f
            val account = defaults.c
            val hostedDomain = defaults.x
            val extensions = GoogleSignInOptions.E(defaults.y)
            val logSessionId = defaults.X
            ArgumentChecks.checkNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            val existingClientId = defaults.q
            // A server client id already present in the defaults must equal this one. Any other
            // non-null id fails with "two different server client ids provided".
            ArgumentChecks.checkArgument(
                existingClientId == null || existingClientId == "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
                "two different server client ids provided"
            )
            scopes.add(GoogleSignInOptions.R0)
            scopes.add(GoogleSignInOptions.Q0)
            // The scope is removed only when the set also holds the other scope checked here.
            if (scopes.contains(GoogleSignInOptions.U0)) {
                val replacedScope = GoogleSignInOptions.T0
                if (scopes.contains(replacedScope)) {
                    scopes.remove(replacedScope)
                }
            }
            if (account == null || !scopes.isEmpty()) {
                scopes.add(GoogleSignInOptions.S0)
            }
            // The options get a new list copied from the scopes, so later changes to the set do
            // not reach them.
            val options = GoogleSignInOptions(
                3,
                ArrayList(scopes),
                account,
                true,
                serverAuthCodeRequested,
                forceCodeForRefreshToken,
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
                hostedDomain,
                extensions,
                logSessionId
            )
            return GoogleAuthClient(context, options)
        }
    }
}
