package com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All accessors are static and share one preferences file, "BlockerPrefrences"; that exact
 * spelling must be kept everywhere or a different, empty file is read. At least one instance must
 * be constructed before any static call, since context is only assigned in the constructor and a
 * null context throws NullPointerException.
 */
public final class BlockerPreferences {
    private static SharedPreferences.Editor editor;
    /**
     * 0 equals Context.MODE_PRIVATE, so the file is private to this app.
     */
    private static int mode = 0;
    private static SharedPreferences preferences;
    private static Context context;
    /**
     * These strings are the keys stored on disk; renaming one orphans the saved value, and its
     * getter then falls back to its default.
     */
    private static String loggedIn = "login";
    private static String chargingStatus="charging_status";
    private static String organEnabled = "u_organid";
    private static String batteryMode = "u_batt_mode";
    private static String firstName = "u_firstname";
    private static String userId = "u_id";
    private static String msgCode = "u_msgcode";
    private static String userCode = "u_code";
    private static String lastMsgId = "lastmsgid";
    private static String memo = "memo_id";
    private static String modeId = "mode_id";
    private static String duhurTime = "duhurtime";
    private static String ishaAlarm = "ishaalarm";
    private static String locked = "islocked";
    private static String brightness = "brightness";
    private static String asrTime = "asrtime";
    private static String batteryLevel = "battery_level";
    private static String brightnessAmoled="brightness_AMOLD";

    private static String totalSendSms = "totalsendsms";// total sendsms count

    private static String totalItems = "totalitems";

    private static String tdDownloadSms = "tddownloadsms";// today downloaded sms

    private static String chargeOption = "charg_optios";

    private static String tdSendSms = "tdsendsms";// today sent sms

    private static String musicControl = "music_control";

    private static String chargeService = "charg_service";

    private static String duhurAlarm = "duhuralarm";

    private static String errorStatus = "errorstatus";


    /**
     * Every construction replaces the static context, preferences and editor for all callers, and
     * the Context passed in stays referenced by the static field until the next construction.
     */
    public BlockerPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor = preferences.edit();
    }

    public static String getUserCode() {
        // Each accessor re-fetches the file for the current static context instead of using the
        // constructor's reference.
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset returns a single space, not an empty string, so an isEmpty() test does not detect
        // a missing code.
        return preferences.getString(userCode, " ");
    }

    public static void setUserCode(String e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(userCode, e);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // following getter already sees the new value.
        editor.apply();
    }

    public static Boolean getMsgCode() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(msgCode, false);
    }

    public static void setMsgCode(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(msgCode, e);
        editor.apply();
    }

    public static Boolean getModeId() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Reads true until resetModeId stores false; nothing in this class writes true back.
        return preferences.getBoolean(modeId, true);
    }

    public static void resetModeId() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(modeId, false);
        editor.apply();
    }

    public static int getUserId() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // -1 stands for no stored user id.
        return preferences.getInt(userId, -1);
    }

    public static void setUserId(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(userId, e);
        editor.apply();
    }

    public static int getBrightness() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset brightness reads as 10; the AMOLED value below has its own key with the same
        // default.
        return preferences.getInt(brightness, 10);
    }

    public static void setBrightness(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(brightness, e);
        editor.apply();
    }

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

    public static boolean isOrganEnabled() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Reads true when never saved.
        return preferences.getBoolean(organEnabled, true);
    }

    /**
     * The Boolean parameter is unboxed by putBoolean, so passing null throws NullPointerException;
     * the same holds for every setter here that takes Boolean.
     */
    public static void setOrganEnabled(Boolean organEnabled) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(BlockerPreferences.organEnabled, organEnabled);
        editor.apply();
    }

    public static boolean isBatteryMode() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(batteryMode, false);
    }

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

    public static boolean isLoggedIn() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(loggedIn, false);
    }

    public static void setLoggedIn(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(loggedIn, e);
        editor.apply();
    }

    public static boolean isIshaAlarm() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(ishaAlarm, false);
    }

    public static void setIshaAlarm(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ishaAlarm, e);
        editor.apply();
    }

    public static boolean isLocked() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Reads true when never saved, unlike most flags here, which default to false.
        return preferences.getBoolean(locked, true);
    }

    public static void setLocked(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(locked, e);
        editor.apply();
    }

    public static void setLastMsgId(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(lastMsgId, e);
        editor.apply();
    }

    public static int getLastMsgId() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset id reads as 0.
        return preferences.getInt(lastMsgId, 0);
    }

    public static Boolean isDuhurTime() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(duhurTime, false);
    }

    public static void setDuhurTime(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(duhurTime, e);
        editor.apply();
    }

    public static int getAsrTime() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset value reads as 30.
        return preferences.getInt(asrTime, 30);
    }

    public static void setAsrTime(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(asrTime, e);
        editor.apply();
    }

    //send sms count

    public static int getTotalSendSms() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset count reads as 0, the same default as getErrorStatus.
        return preferences.getInt(totalSendSms, 0);
    }

    public static void setTotalSendSms(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(totalSendSms, e);
        editor.apply();
    }

    public static int getTotalItems() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset value reads as 90.
        return preferences.getInt(totalItems, 90);
    }

    public static void setTotalItems(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(totalItems, e);
        editor.apply();
    }

    public static int getChargeOption() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset value reads as 1, not 0.
        return preferences.getInt(chargeOption, 1);
    }

    public static void setChargeOption(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(chargeOption, e);
        editor.apply();
    }

    /**
     * Stored as a true/false flag, not a count; the tdSendSms pair below is the same.
     */
    public static Boolean isTdDownloadSms() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(tdDownloadSms, false);
    }

    public static void setTdDownloadSms(Boolean status) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(tdDownloadSms, status);
        editor.apply();
    }

    public static Boolean istdSendSms() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(tdSendSms, false);
    }

    public static void setTdSendSms(Boolean status) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(tdSendSms, status);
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

    public static Boolean isChargeService() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(chargeService, false);
    }

    public static void setChargeService(Boolean status) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(chargeService, status);
        editor.apply();
    }

    public static Boolean isDuhurAlarm() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Reads true when never saved, as does isMemo.
        return preferences.getBoolean(duhurAlarm, true);
    }

    public static void setDuhurAlarm(Boolean status) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(duhurAlarm, status);
        editor.apply();
    }

    public static int getErrorStatus() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getInt(errorStatus, 0);
    }

    public static void setErrorStatus(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(errorStatus, e);
        editor.apply();
    }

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

    public static int getBatteryLevel() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unset level reads as 50.
        return preferences.getInt(batteryLevel, 50);
    }

    public static void setBatteryLevel(int e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(batteryLevel, e);
        editor.apply();
    }

    public static boolean isSensorLocked() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // This key is a literal rather than one of the fields above; the getter and setter must
        // keep the same string.
        return preferences.getBoolean("setsensorlocked", false);
    }

    // Writes through the editor created in the constructor
    public static void setSensorLocked(boolean e) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // The preferences fetched on the previous line are not used by this write.
        editor.putBoolean("setsensorlocked", e);
        editor.apply();
    }

}
