/*
 * The only constructor is the two-argument one used in layout inflation.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the StartApp SDK's banner, which no registry serves: a plain view that holds the
 * banner's place in the layout.
 */
public class Banner extends View {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
