package app.quiz.core.helpers;

import android.content.Context;

/**
 * Stand-in for the interstitial ad service, which is not rebuilt here: it shows no ad.
 */
public class InterstitialManager {

    private static InterstitialManager instance;

    public static InterstitialManager getInstance(Context context) {
        if (instance == null)
            instance = new InterstitialManager();
        return instance;
    }

    public void show() {
    }
}
