// Stand-in for the Facebook Audience Network SDK: a banner, here an empty view that never loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An empty banner takes no room unless its container gives it an exact size.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    /**
     * Does nothing here, while the SDK's AdView requests a banner over the network.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
