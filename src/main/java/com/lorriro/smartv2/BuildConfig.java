package com.lorriro.smartv2;

/** The build's constants (Gradle would generate this class). */
public final class BuildConfig {
    public static final String VERSION_NAME = "2.0.11";
    public static final boolean COACHMARK_ENABLED = true;
    public static final boolean DEMO_MODE_ENABLED = true;
    public static final boolean DEMO_MODE_COACHMARK_ENABLED = true;

    private BuildConfig() {
    }
}
