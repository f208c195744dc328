/*
 * Collects device, app and locale details from Build constants, system services, package info and
 * the default Locale and TimeZone. Instance methods read through the Context given to the
 * constructor, while isServiceRunning and getDateTime are static. getAllInfo strings the getters
 * into one numbered report, and getApplicationVersion joins the two package-version lookups, so a
 * failed lookup reaches the caller as a RuntimeException.
 */
package com.talrono.callrecorder.ui.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {

    private static String TAG = "DeviceUtils";
    /**
     * Used by every instance method that touches resources, system services or package info, so it
     * must not be null.
     */
    private Context context;

    public DeviceUtils(Context context) {
        this.context = context;
    }

    /**
     * Matches by fully qualified class name against each running service's component class and
     * returns on the first hit; Integer.MAX_VALUE asks for the list without a length cap.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i(TAG, serviceClass.getName() + " VehicleService is running");
                return true;
            }
        }
        Log.i(TAG, serviceClass.getName() + " VehicleService is not running");
        return false;
    }

    /**
     * Current local time in the default time zone, on a 24-hour clock to the second, with no zone
     * marker; a new formatter is built per call.
     */
    public static String getDateTime() {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }


    public String getDeviceModelName() {
        return Build.MODEL;
    }


    private String getDeviceVendorName() {
        return Build.MANUFACTURER;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getUDID() {
        String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A missing ANDROID_ID becomes the empty string, so callers such as getAllInfo never see
        // null.
        if (udid == null)
            udid = "";

        return udid;

    }

    /**
     * Pixel size of the default display as width then height, so metrics of 1080 by 1920 give
     * "1080x1920".
     */
    private String getResolution() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width + "x" + height;
    }

    private String getCarrier() {

        @SuppressWarnings("deprecation")
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telephonyManager.getNetworkOperatorName();

        return carrier;
    }

    private String getCountry() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();

        // Blank or whitespace-only values count as missing: the network country ISO is tried
        // first, then the configuration locale's country, then the literal "Other"; an empty
        // network code on a US-English locale yields "US".
        if (countryCode == null || countryCode.trim().length() == 0) {
            countryCode = context.getResources().getConfiguration().locale.getCountry();

            if (countryCode == null || countryCode.trim().length() == 0)
                countryCode = "Other";

        }
        return countryCode;
    }

    private String getLanguage() {
        String Language = Locale.getDefault().getLanguage();
        return Language;
    }

    private String getLongitude() {
        return "";
    }

    private String getLatitude() {
        return "";
    }

    private String getTimeZone() {
        TimeZone timezone = TimeZone.getDefault();
        return timezone.getID();
    }

    /**
     * Boxed so getApplicationVersion can call toString on it; a package lookup failure is rethrown
     * unchecked, so callers get no null.
     */
    public Integer appVersionCode() {
        try {
            int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            Log.i(TAG, "AppVersionCode: " + version);
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public String appVersionName() {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Log.i(TAG, "AppVersionName: " + version);
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    private String getLocaleCode() {
        return "NA";
    }

    private String getDeviceType() {
        if (isTablet())
            return "tablet";
        else
            return "phone";
    }

    private String getDeviceDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.getDefault());
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        return currentDateandTime;
    }

    private boolean isTablet() {
        // Masks the size bits of screenLayout; since the size constants rise from small to xlarge,
        // large and xlarge count as tablet, while an undefined size of zero counts as phone.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private String getDevicePlatform() {
        return "Android";
    }

    public String getApplicationPackageName() {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * Joins versionName and versionCode with a dot, so name "1.2" and code 7 give "1.2.7"; either
     * lookup's RuntimeException propagates.
     */
    public String getApplicationVersion() {
        return appVersionName() + "." + appVersionCode().toString();
    }

    /**
     * Default locale's country with no fallback, so it may be empty, unlike getCountry.
     */
    public String other() {

        String country = Locale.getDefault().getCountry();
        return country;

    }


    /**
     * Each entry starts with a newline, so the report opens with a line break; appVersionCode runs
     * twice, once directly and once through getApplicationVersion, and latitude, longitude and
     * locale code are fixed values.
     */
    public String getAllInfo() {
        String stBuild = "";
        stBuild += "\n1) Platform:" + getDevicePlatform();
        stBuild += "\n2) getDeviceModelName:" + getDeviceModelName();
        stBuild += "\n3) getDeviceVendorName:" + getDeviceVendorName();
        stBuild += "\n4) getOSVersion:" + getOSVersion();
        stBuild += "\n5) getUDID:" + getUDID();
        stBuild += "\n6) getResolution:" + getResolution();
        stBuild += "\n7) getCarrier:" + getCarrier();
        stBuild += "\n8) getCountry:" + getCountry();
        stBuild += "\n9) getLanguage:" + getLanguage();
        stBuild += "\n10) getLocaleCode:" + getLocaleCode();
        stBuild += "\n11) getTimeZone:" + getTimeZone();
        stBuild += "\n12) setDeviceLibraryVersion:" + appVersionCode();
        stBuild += "\n12) setDeviceAppVersion:" + getApplicationVersion();
        stBuild += "\n13) getDeviceType:" + getDeviceType();
        stBuild += "\n14) getDeviceDateTime:" + getDeviceDateTime();
        stBuild += "\n15) getLatitude:" + getLatitude();
        stBuild += "\n16) getLongitude:" + getLongitude();
        return stBuild;
    }
}
