/*
 * Reads and writes the edge-lighting and music-effect settings in one private SharedPreferences
 * file, EdgeLightingPrefrences. Each getter returns a fixed default for any key that has never
 * been written. The constructor makes one Editor, and every setter reuses it: it puts one value
 * and calls apply, which updates the in-memory values at once and saves to disk in the background.
 * The static getters open the same file from a Context alone, for callers that hold no instance.
 * Several keys have a getter but no setter in this class.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils;

import android.content.Context;
import android.graphics.Color;
import android.content.SharedPreferences;

public final class AppPreferences {
    /**
     * Public and mutable: setIsFirstLaunch writes under whatever key this field holds when it is
     * called.
     */
    public String isFirstLaunchKey = "IsFirstLaunch";
    private SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.preferences = context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE);
        // One editor is shared by all setters, and each apply commits everything put on it so far.
        this.editor = this.preferences.edit();
    }

    public final int getRoundColor() {
        // Colors are packed ARGB ints; this returns Color.BLACK until a value is stored.
        return this.preferences.getInt("key_color_round", Color.BLACK);
    }

    public final int getScreenRoundColor() {
        return this.preferences.getInt("key_color_screen_round", Color.GREEN);
    }

    public final int getRoundRadius() {
        return this.preferences.getInt("key_radius_round", 10);
    }

    public final int getRoundOpacity() {
        return this.preferences.getInt("key_opacity_round", 255);
    }

    public final int getMusicSpeed() {
        return this.preferences.getInt("key_current_music_speed", 300);
    }

    public final int getMusicOpacity() {
        return this.preferences.getInt("key_current_music_opacity", 255);
    }

    public final boolean isEdgeMixColor() {
        return this.preferences.getBoolean("key_edge_mix_color", true);
    }

    public final boolean isEdgeMixColorFallback() {
        // Reads the same key as isEdgeMixColor but defaults to false, so the two differ only while
        // the key has never been written. On a fresh install isEdgeMixColor returns true and this
        // returns false.
        return this.preferences.getBoolean("key_edge_mix_color", false);
    }

    public final void setEdgeMixColor(boolean enabled) {
        this.editor.putBoolean("key_edge_mix_color", enabled);
        this.editor.apply();
    }

    public final int getEdgeColor() {
        return this.preferences.getInt("key_current_edge_color", Color.BLUE);
    }

    public final int getEdgeColor2() {
        return this.preferences.getInt("key_current_edge_color_2", Color.MAGENTA);
    }

    public final void setEdgeColor(int color) {
        this.editor.putInt("key_current_edge_color", color);
        this.editor.apply();
    }

    public final void setEdgeColor2(int color) {
        this.editor.putInt("key_current_edge_color_2", color);
        this.editor.apply();
    }

    public final boolean isEdgeSwitchEnabled() {
        // The feature switches below all default to off until their setter stores true.
        return this.preferences.getBoolean("edge_switch_enable", false);
    }

    public final void setEdgeSwitchEnabled(boolean enabled) {
        this.editor.putBoolean("edge_switch_enable", enabled);
        this.editor.apply();
    }

    public final boolean isEdgeNotificationEnabled() {
        return this.preferences.getBoolean("edge_switch_enable_notification", false);
    }

    public final void setEdgeNotificationEnabled(boolean enabled) {
        this.editor.putBoolean("edge_switch_enable_notification", enabled);
        this.editor.apply();
    }

    public final boolean isEdgeScreenEnabled() {
        return this.preferences.getBoolean("edge_switch_enableScreen", false);
    }

    public final void setEdgeScreenEnabled(boolean enabled) {
        this.editor.putBoolean("edge_switch_enableScreen", enabled);
        this.editor.apply();
    }

    public final boolean isEdgeCallEnabled() {
        return this.preferences.getBoolean("edge_switch_enableCall", false);
    }

    public final void setEdgeCallEnabled(boolean enabled) {
        this.editor.putBoolean("edge_switch_enableCall", enabled);
        this.editor.apply();
    }

    public final boolean isRoundCornerSwitchEnabled() {
        return this.preferences.getBoolean("round_corner_switch_enable", false);
    }

    public final int getEdgeLightingType() {
        // Defaults to type 1 until setEdgeLightingType stores another value.
        return this.preferences.getInt("key_current_edge_lighting_type", 1);
    }

    public static int getEdgeSpeed(Context context) {
        // Static so it can be read from a Context alone. It reads the same key that setEdgeSpeed
        // writes and defaults to 500.
        return context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_edge_speed", 500);
    }

    public final void setEdgeSpeed(int speed) {
        this.editor.putInt("key_current_edge_speed", speed);
        this.editor.apply();
    }

    public final int getEdgeThickness() {
        return this.preferences.getInt("key_current_edge_thick", 20);
    }

    public final void setEdgeThickness(int thickness) {
        this.editor.putInt("key_current_edge_thick", thickness);
        this.editor.apply();
    }

    public final int getMusicRoundRadius() {
        return this.preferences.getInt("key_current_music_round_radius", 10);
    }

    public final int getEdgeRadius() {
        return this.preferences.getInt("key_edge_radius_round", 10);
    }

    public final void setEdgeRadius(int radius) {
        this.editor.putInt("key_edge_radius_round", radius);
        this.editor.apply();
    }

    public final int getEdgeAlphaColor() {
        return this.preferences.getInt("key_current_edge_alpha_color", 200);
    }

    public final void setEdgeAlphaColor(int alpha) {
        this.editor.putInt("key_current_edge_alpha_color", alpha);
        this.editor.apply();
    }

    public final int getEdgeDuration() {
        return this.preferences.getInt("key_current_edge_duration", 3000);
    }

    public final void setEdgeDuration(int duration) {
        this.editor.putInt("key_current_edge_duration", duration);
        this.editor.apply();
    }

    public final int getMusicType() {
        return this.preferences.getInt("key_current_music_type", 2);
    }

    public final int getMusicThickness() {
        return this.preferences.getInt("key_current_music_thick", 20);
    }

    public final int getScreenRoundOpacity() {
        return this.preferences.getInt("key_opacity_screen_round", 0);
    }

    public static int getMusicColor(Context context) {
        // Both music colors default to Color.BLUE, and no setter in this class writes them.
        return context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_music_color", Color.BLUE);
    }

    public static int getMusicColor2(Context context) {
        return context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_music_color_2", Color.BLUE);
    }

    public final void setIsFirstLaunch(boolean firstLaunch) {
        // Nothing in this class reads this value back except through the public preferences field.
        this.editor.putBoolean(this.isFirstLaunchKey, firstLaunch);
        this.editor.apply();
    }

    public final void setEdgeLightingType(int type) {
        this.editor.putInt("key_current_edge_lighting_type", type);
        this.editor.apply();
    }
}
