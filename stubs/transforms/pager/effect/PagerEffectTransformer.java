/*
 * Distance is capped at 1. For example, position 0.5 gives alpha 0.75 and scale 0.875, and
 * anything beyond one page gives 0.5 and 0.75.
 */
package transforms.pager.effect;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the pager effect: pages beside the current one fade and shrink as they move away.
 */
public class PagerEffectTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - distance / 4;
        page.setAlpha(1f - distance / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
