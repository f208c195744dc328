// Stand-in for Crashlytics (not served here): a kit handed to CrashReporting, which reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
