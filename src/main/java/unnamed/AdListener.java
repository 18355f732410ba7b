package unnamed;

import java.util.Vector;

/**
 * Receives the answer of AdsLoader.loadAds().
 */
public interface AdListener {
    /**
     * [0] the banner Image, [1] its click link, [2] the ad's id, [3] a status text.
     */
    void adsReceived(Vector ads);

    /**
     * The HTTP status of a refused request, or -1 when the server could not be reached.
     */
    void adsReceivedError(int errorCode);
}
