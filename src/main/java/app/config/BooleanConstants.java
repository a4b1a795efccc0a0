package app.config;

/**
 * Every field aliases Boolean.TRUE or Boolean.FALSE, so == between them agrees with equals.
 */
public final class BooleanConstants {
    public static final Boolean TRUE = Boolean.TRUE;
    public static final Boolean FALSE = Boolean.FALSE;
    public static final Boolean FALSE_REF = FALSE;
    public static final Boolean TRUE_REF = TRUE;
    public static final Boolean FALSE_REF_2 = FALSE_REF;
    public static final Boolean FALSE_REF_3 = FALSE_REF_2;
    /** Whether crash reports are collected; debug builds collect them too. */
    public static final boolean CRASH_REPORTING_ENABLED = true;
    /** Whether network calls and app events are logged. */
    public static final boolean LOG_ENABLED = true;
    /** The build's coach-mark and demo-mode switches. */
    public static final boolean COACHMARK_ENABLED = com.lorriro.smartv2.BuildConfig.COACHMARK_ENABLED;
    public static final boolean DEMO_MODE_ENABLED = com.lorriro.smartv2.BuildConfig.DEMO_MODE_ENABLED;
    /** Whether the demo dashboards show their coach marks. */
    public static final boolean DEMO_MODE_COACHMARK_ENABLED = true;
    /** Whether a product shared with the user lists its reconfigure actions too; off, as only the owner reconfigures. */
    public static final boolean SHARED_USER_PRODUCT_SETTINGS = false;
}
