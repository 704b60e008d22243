// Stand-in for the MaterialViewPager library's animator (com.github.florent37:materialviewpager, not
// served): only its logging switch.
package com.github.florent37.materialviewpager;

public class MaterialViewPagerAnimator {

    public static boolean ENABLE_LOG = true;
}
