package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class AnimUtils {

    public static int shortDuration = 150;
    public static int mediumDuration = 400;
    public static int longDuration = 800;

    /**
     * The view is made visible at alpha 0 first, so it never flashes fully opaque. callback must
     * be non-null; it runs when the animation ends.
     */
    public static void fadeIn(View view, int duration, final AnimationCallback callback) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0f);
        final ViewPropertyAnimatorListener adListener = new ViewPropertyAnimatorListener() {

            @Override
            public final void onAnimationCancel(View view) {}

            @Override
            public final void onAnimationEnd(View view) {
                callback.onFinished();
                view.setDrawingCacheEnabled(false);
            }

            @Override
            public final void onAnimationStart(View view) {
                view.setDrawingCacheEnabled(true);
            }
        };

        ViewCompat.animate(view)
                .alpha(1.0f)
                .setDuration(duration)
                .setListener(adListener);
    }

    // Reveals the view from a point 24dp left of its right edge, vertically centered.
    @TargetApi(21)
    public static void circularReveal(View view, final AnimationCallback callback) {
        // Center x is width minus 24dp in pixels, e.g. at density 2 that is 48px, so width 1080
        // gives x 1032. The view must already be laid out, or width and height are 0.
        final Animator mAnimator = ViewAnimationUtils.createCircularReveal(view,
                view.getWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        view.getResources().getDisplayMetrics()), view.getHeight() / 2, 0,
                Math.max(view.getWidth(), view.getHeight()));
        // Made visible before start(), or the reveal would animate an invisible view.
        view.setVisibility(View.VISIBLE);
        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public final void onAnimationCancel(Animator animation) {}

            @Override
            public final void onAnimationEnd(Animator animation) {
                callback.onFinished();
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {}

            @Override
            public final void onAnimationStart(Animator animation) {}
        });
        mAnimator.start();

    }

    /**
     * Both callers ignore the returned value.
     */
    public interface AnimationCallback {

        boolean onFinished();
    }
}
