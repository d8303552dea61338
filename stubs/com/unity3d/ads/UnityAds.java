// Stand-in for the Unity Ads SDK: never initializes, never loads, isReady() is always false,
// show() does nothing and the listener is never called.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {
    public enum FinishState {
    }

    public enum UnityAdsError {
    }

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void setListener(IUnityAdsListener listener) {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void load(String placementId) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
