/*
 * Stand-in for the ads SDK's banner view, which this build can't have: an ad service is not
 * rebuilt. It takes requests and shows nothing; no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * The SDK's constructor also reads adSize and adUnitId from the attributes; this one ignores
     * them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
