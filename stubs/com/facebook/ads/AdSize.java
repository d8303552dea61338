// Stand-in for the Facebook Audience Network SDK: banner sizes (only the one the app names).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
