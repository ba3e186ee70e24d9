// Stand-in for Google Mobile Ads' AdView, which no registry here serves: a plain View that a
// layout can hold. It shows no ad and asks no server for one.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad service here: the view stays visible and empty.
    }
}
