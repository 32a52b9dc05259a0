/*
 * Resets a View's alpha, scale, translation, rotation and pivot to their defaults, and clears its
 * animator's start delay and interpolator.
 */
package uz.express24.express24driver.custom;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewHelper {

    public static void clear(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // Integer division centers the pivot: a measured height of 101 gives 50, and an unmeasured
        // view gives 0.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view)
                .setInterpolator(null)
                .setStartDelay(0);
    }
}
