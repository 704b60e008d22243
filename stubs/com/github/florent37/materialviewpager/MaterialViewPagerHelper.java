// Stand-in for the MaterialViewPager library's helper (com.github.florent37:materialviewpager, not
// served). There is no animated pager header here, so registering a page's scroll view only hands
// it the given scroll callbacks.
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.util.Log;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

public class MaterialViewPagerHelper {

    public static void registerScrollView(Activity activity, ObservableScrollView scrollView, ObservableScrollViewCallbacks callbacks) {
        if (MaterialViewPagerAnimator.ENABLE_LOG) {
            Log.d("MaterialViewPager", "registerScrollView " + scrollView + " in " + activity);
        }
        scrollView.setScrollViewCallbacks(callbacks);
    }
}
