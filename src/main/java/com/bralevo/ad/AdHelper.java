// Stand-in for the ad service's configuration update (an ad network SDK the app would call): plain,
// there is no ad network here to ask, so it changes nothing. The splash advert itself comes from the
// app's own server (apisc/loadadsimg, SplashActivity).
package com.bralevo.ad;

public class AdHelper {

    /**
     * The body is empty, so calling it changes no state and makes no request.
     */
    public static void updateAdConfig() {
    }
}
