/*
 * Loads banner ads into an AdView unless the user has bought ad-free, then reveals the loaded
 * banner with a randomly chosen entrance animation. showAd builds a request through buildAdRequest
 * and attaches a listener. Its onAdLoaded rechecks SessionManager's purchase flag before showing
 * or hiding the view, and keeps the shared static proPurchased in step. Animation errors are
 * caught inside animateView, after the view has already been made visible.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talrono.callrecorder.core.session.SessionManager;

import java.util.Random;

public final class AdManager {

    /**
     * Static, so every instance shares it; the constructor and each onAdLoaded refresh it from
     * SessionManager.
     */
    public static boolean proPurchased = false;

    private Context context;

    public AdManager(Context context) {
        this.context = context;
        // Seeds the shared flag at construction, before any ad has loaded.
        proPurchased = SessionManager.getInstance().isPurchasedAdFree();
    }

    public final void showAd(AdView adView) {
        // When ad-free is purchased, no request is made and no listener is set, so the view keeps
        // whatever visibility the layout gave it.
        if (!SessionManager.getInstance().isPurchasedAdFree()) {
            adView.loadAd(buildAdRequest());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Rechecked at load time because a purchase can complete between the request
                    // and the load; in that case the loaded ad is hidden rather than shown.
                    proPurchased = SessionManager.getInstance().isPurchasedAdFree();
                    if (!proPurchased) {
                        // The view is made visible before animating so the animation plays on a
                        // shown view.
                        adView.setVisibility(View.VISIBLE);
                        animateView(adView);
                    } else {
                        adView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }


    }

    /**
     * Builds one request that registers a fixed list of test device identifiers, so those devices
     * get test ads. It is static and is used by showAd.
     */
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("794FFAE8B0FDCE37B11FA39A2DFB8958")
                .addTestDevice("3EC79687DCC37A3826EEE3589F4EEF8B")
                .addTestDevice("D8616E5D824954B887665318AE63EE45")
                .addTestDevice("7C318CE900FB6502FEA8853303D85A18")
                .addTestDevice("ED8C2DCE7DDFF9E26AB404F277A99539")
                .addTestDevice("3A8FEC9BB97E5EF6806CCA2ADEEFCF48")
                .addTestDevice("C79801149C13EC2FF00617A92959186E")
                .addTestDevice("D95A6237B324DB5C20C61DDC3B4BE486")
                .addTestDevice("A7541596EDD712C7BCB8EC41DCC81F36")
                .addTestDevice("332B0256B2C3BD89CCD458D2BB627487")
                .addTestDevice("3977F52B4D215C2AFAFDC6CC86C42931")
                .addTestDevice("E04B759D3F15D24D29F6BEBD4CDADE99")
                .addTestDevice("1AAE80AB1D1BC37C7ECE0B321B7D7DD2")
                .build();
    }

    private void animateView(AdView adView) {


        // Catching Throwable keeps an animation error from escaping into the ad listener callback;
        // the stack trace is only printed.
        try {
            Random random = new Random();

            // nextInt(13) gives 0 to 12, so the switch sees 1 to 13 and each case is equally
            // likely, and the default branch is never reached. For example, nextInt returning 6
            // selects case 7, which plays Shake twice at 700 ms. DropOut appears twice, once
            // repeated once (case 2) and once repeated twice (case 13).
            switch (random.nextInt(13) + 1) {
                case 1: {
                    YoYo.with(Techniques.Swing).duration(700).repeat(1).playOn(adView);
                    break;
                }

                case 2: {
                    YoYo.with(Techniques.DropOut).duration(700).repeat(1).playOn(adView);
                    break;
                }

                case 3: {
                    YoYo.with(Techniques.FadeIn).duration(700).repeat(2).playOn(adView);
                    break;
                }

                case 4: {
                    YoYo.with(Techniques.Landing).duration(700).repeat(1).playOn(adView);
                    break;
                }

                case 5: {
                    YoYo.with(Techniques.FlipInX).duration(700).repeat(1).playOn(adView);
                    break;
                }

                case 6: {
                    YoYo.with(Techniques.RollIn).duration(700).repeat(1).playOn(adView);
                    break;
                }

                case 7: {
                    YoYo.with(Techniques.Shake).duration(700).repeat(2).playOn(adView);
                    break;
                }

                case 8: {
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(adView);
                    break;
                }

                case 9: {
                    YoYo.with(Techniques.Wave).duration(700).repeat(2).playOn(adView);
                    break;
                }

                case 10: {
                    YoYo.with(Techniques.BounceIn).duration(700).repeat(2).playOn(adView);
                    break;
                }

                case 11: {
                    YoYo.with(Techniques.RubberBand).duration(700).repeat(2).playOn(adView);
                    break;
                }

                case 12: {
                    YoYo.with(Techniques.StandUp).duration(700).repeat(2).playOn(adView);
                    break;
                }

                case 13: {
                    YoYo.with(Techniques.DropOut).duration(700).repeat(2).playOn(adView);
                    break;
                }

                default:
                    break;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

}
