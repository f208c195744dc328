// Stand-in for Crashlytics (not served here): a kit handed to Fabric, which reports nothing.
package com.crashlytics.android;

/**
 * Empty here; Crashlytics proper is a Fabric kit with logging methods.
 */
public class Crashlytics {
}
