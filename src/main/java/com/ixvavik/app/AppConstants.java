package com.ixvavik.app;

/**
 * App-wide settings.
 */
public class AppConstants {
    /**
     * The app's channel (the store it was published to); Utils.getAppChannel returns it.
     */
    public static String channel = "official";
}
