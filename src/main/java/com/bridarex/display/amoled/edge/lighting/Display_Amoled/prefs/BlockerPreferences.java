/*
 * Stores the app's int, boolean and string settings in one private SharedPreferences file named
 * "BlockerPrefrences", with a static getter and setter for each setting. The constructor must run
 * before any static method, because it fills the shared static context that every accessor uses;
 * calling an accessor first throws a NullPointerException on that null context. Each getter
 * reopens the file and returns a fixed default when its key is absent. Each setter writes one key
 * and calls apply(), so the new value can be read at once while the disk write finishes in the
 * background.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * All state is static, so every instance and every caller share one context, one preferences
 * handle and one editor, and a later constructor call replaces all three.
 */
public final class BlockerPreferences {
    /**
     * Only the constructor assigns this and only setSensorLocked uses it; the other setters
     * declare a local editor of the same name that hides it.
     */
    private static SharedPreferences.Editor editor;
    /**
     * MODE_PRIVATE limits the file to the calling app's own user ID.
     */
    private static int mode = Context.MODE_PRIVATE;
    /**
     * Every accessor reassigns this from the same file name before using it.
     */
    private static SharedPreferences preferences;
    /**
     * Set only by the constructor and read by every accessor; it stays null until the first
     * BlockerPreferences is created.
     */
    private static Context context;
    /**
     * Each string from here down is the key stored in the file, not a label. A field can be
     * renamed freely, but editing a string leaves earlier saved values under the old key, so the
     * getter falls back to its default. The keys must stay distinct, or two settings would
     * overwrite each other. Each key must also be read with the same type it was written with,
     * because SharedPreferences throws ClassCastException on a mismatch.
     */
    private static String singleTapExit = "login";
    private static String chargingStatus="charging_status";
    private static String batteryShown = "u_organid";
    private static String batteryMode = "u_batt_mode";
    /**
     * setFirstName writes this key as an int, and no method in this class reads it back.
     */
    private static String firstName = "u_firstname";
    /**
     * Holds a packed colour int, read against the Color.WHITE default.
     */
    private static String clockColor = "u_id";
    private static String lockScreenShown = "u_msgcode";
    private static String memoText = "u_code";
    private static String clockStyle = "lastmsgid";
    private static String memo = "memo_id";
    private static String guidePending = "mode_id";
    private static String swipeExit = "duhurtime";
    private static String callActive = "ishaalarm";
    private static String locked = "islocked";
    private static String brightness = "brightness";
    private static String memoTextSize = "asrtime";
    private static String batteryLevel = "battery_level";
    private static String brightnessAmoled="brightness_AMOLD";

    private static String fontIndex = "totalsendsms";

    private static String fontSize = "totalitems";

    private static String serviceEnabled = "tddownloadsms";

    private static String chargeOption = "charg_optios";

    private static String notificationsShown = "tdsendsms";

    private static String musicControl = "music_control";

    private static String sidebarApplied = "charg_service";

    private static String doubleTapExit = "duhuralarm";

    private static String sidebarPosition = "errorstatus";


    /**
     * Must run before any static method. Assigning through this still writes the single static
     * field, so a second instance made with another Context replaces the shared context, handle
     * and editor for all later calls.
     */
    public BlockerPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor = preferences.edit();
    }

    /**
     * Like every getter here, it reads the key fresh on each call, so it sees any earlier apply()
     * from this class.
     */
    public static String getMemoText() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset returns a single space, not an empty string, so an isEmpty() test does not detect
        // a missing memo.
        return preferences.getString(memoText, " ");
    }

    /**
     * Builds a fresh local editor, writes one key and calls apply(), which updates memory at once
     * and saves to disk later. Passing null removes the key, so getMemoText then returns its
     * single-space default.
     */
    public static void setMemoText(String e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(memoText, e);
        editor.apply();
    }

    /**
     * Boxes a primitive read, so the result is never null; an unset key reads as false.
     */
    public static Boolean isLockScreenShown() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(lockScreenShown, false);
    }

    public static void setLockScreenShown(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(lockScreenShown, e);
        editor.apply();
    }

    public static Boolean isGuidePending() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Reads true until clearGuidePending stores false; nothing in this class writes true back.
        return preferences.getBoolean(guidePending, true);
    }

    /**
     * Stores false, after which isGuidePending reports false; calling this again changes nothing.
     */
    public static void clearGuidePending() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(guidePending, false);
        editor.apply();
    }

    public static int getClockColor() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset colour reads as white.
        return preferences.getInt(clockColor, Color.WHITE);
    }

    public static void setClockColor(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(clockColor, e);
        editor.apply();
    }

    /**
     * An unset key reads as 10. No range is enforced, so setBrightness stores any int it gets.
     */
    public static int getBrightness() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getInt(brightness, 10);
    }

    public static void setBrightness(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(brightness, e);
        editor.apply();
    }

    /**
     * Uses its own key with the same default of 10, so setBrightness and setBrightnessAmoled never
     * change each other's value.
     */
    public static int getBrightnessAmoled() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getInt(brightnessAmoled, 10);
    }

    public static void setBrightnessAmoled(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(brightnessAmoled, e);
        editor.apply();
    }

    public static boolean isBatteryShown() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(batteryShown, true);
    }

    /**
     * The Boolean parameter is unboxed for putBoolean, so passing null throws NullPointerException
     * before anything is written. An unset key reads as true.
     */
    public static void setBatteryShown(Boolean batteryShown) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        // Qualified with the class name because the parameter batteryShown hides the key field of
        // the same name.
        editor.putBoolean(BlockerPreferences.batteryShown, batteryShown);
        editor.apply();
    }

    public static boolean isBatteryMode() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(batteryMode, false);
    }

    /**
     * Follows the same null rule as setBatteryShown, since the Boolean is unboxed before the
     * write.
     */
    public static void setBatteryMode(Boolean b) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(batteryMode, b);
        editor.apply();
    }

    public static void setFirstName(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(firstName, e);
        editor.apply();
    }

    public static Boolean isChargingStatus() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(chargingStatus, false);
    }

    public static void setChargingStatus(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(chargingStatus, e);
        editor.apply();
    }

    /**
     * The defaults differ: with no stored values, single-tap reads false and isDoubleTapExit reads
     * true.
     */
    public static boolean isSingleTapExit() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(singleTapExit, false);
    }

    public static void setSingleTapExit(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(singleTapExit, e);
        editor.apply();
    }

    public static boolean isCallActive() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(callActive, false);
    }

    public static void setCallActive(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(callActive, e);
        editor.apply();
    }

    /**
     * An unset key reads as true, so a read before any setLocked call reports locked.
     */
    public static boolean isLocked() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(locked, true);
    }

    public static void setLocked(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(locked, e);
        editor.apply();
    }

    public static void setClockStyle(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(clockStyle, e);
        editor.apply();
    }

    public static int getClockStyle() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset style reads as 0.
        return preferences.getInt(clockStyle, 0);
    }

    public static Boolean isSwipeExit() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(swipeExit, false);
    }

    public static void setSwipeExit(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(swipeExit, e);
        editor.apply();
    }

    public static int getMemoTextSize() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getInt(memoTextSize, 30);
    }

    public static void setMemoTextSize(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(memoTextSize, e);
        editor.apply();
    }

    public static int getFontIndex() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset font reads as 0, the same default as getSidebarPosition.
        return preferences.getInt(fontIndex, 0);
    }

    public static void setFontIndex(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(fontIndex, e);
        editor.apply();
    }

    /**
     * An unset key reads as 90, which is a separate key and default from getMemoTextSize's 30.
     */
    public static int getFontSize() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getInt(fontSize, 90);
    }

    public static void setFontSize(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(fontSize, e);
        editor.apply();
    }

    /**
     * An unset key reads as 1, unlike getClockStyle, getFontIndex and getSidebarPosition, which
     * all default to 0.
     */
    public static int getChargeOption() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getInt(chargeOption, 1);
    }

    public static void setChargeOption(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(chargeOption, e);
        editor.apply();
    }

    public static Boolean isServiceEnabled() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(serviceEnabled, false);
    }

    /**
     * Passing a null status throws NullPointerException on unboxing; setNotificationsShown,
     * setMusicControl, setSidebarApplied and setDoubleTapExit follow the same rule.
     */
    public static void setServiceEnabled(Boolean status) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(serviceEnabled, status);
        editor.apply();
    }

    public static Boolean isNotificationsShown() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(notificationsShown, false);
    }

    public static void setNotificationsShown(Boolean status) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(notificationsShown, status);
        editor.apply();
    }

    public static Boolean isMusicControl() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(musicControl, false);
    }

    public static void setMusicControl(Boolean status) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(musicControl, status);
        editor.apply();
    }

    public static Boolean isSidebarApplied() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(sidebarApplied, false);
    }

    public static void setSidebarApplied(Boolean status) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(sidebarApplied, status);
        editor.apply();
    }

    public static Boolean isDoubleTapExit() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(doubleTapExit, true);
    }

    public static void setDoubleTapExit(Boolean status) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(doubleTapExit, status);
        editor.apply();
    }

    public static int getSidebarPosition() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getInt(sidebarPosition, 0);
    }

    public static void setSidebarPosition(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(sidebarPosition, e);
        editor.apply();
    }

    /**
     * An unset key reads as true, so this flag is on before setMemo is ever called.
     */
    public static Boolean isMemo() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(memo, true);
    }

    public static void setMemo(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(memo, e);
        editor.apply();
    }

    /**
     * An unset key reads as 50. Otherwise it returns whatever setBatteryLevel last stored, with no
     * clamping.
     */
    public static int getBatteryLevel() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getInt(batteryLevel, 50);
    }

    public static void setBatteryLevel(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(batteryLevel, e);
        editor.apply();
    }

    /**
     * The key is a literal here rather than a field, so it must match the literal in
     * setSensorLocked exactly; an unset key reads as false.
     */
    public static boolean isSensorLocked() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean("setsensorlocked", false);
    }

    // Writes through the editor created in the constructor
    public static void setSensorLocked(boolean e) {
        // Reassigning preferences has no effect on the editor used below, which the constructor
        // created from its own preferences handle.
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor.putBoolean("setsensorlocked", e);
        editor.apply();
    }

}
