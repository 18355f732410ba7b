/*
 * Builds a request URL from the Ad-Server-Url property and the app id, size, category and test
 * flag. On a WorkerThread it reads the whole response body, decodes it as an image and hands the
 * listener a four-element Vector, or hands it an error code.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Fetches one banner from the ad server named by the app property Ad-Server-Url. The server
 * answers with the banner PNG, its click link in the header X-Ad-Link and its id in X-Ad-Id.
 */
public final class AdsLoader {
    /** A line about the last ad received. */
    public static String adsInfo = "";

    private final MIDlet midlet;
    private final String appId;
    private final int width;
    private final int height;
    private final AdListener listener;
    private final String category;
    private final String testMode;

    public AdsLoader(MIDlet midlet, String appId, int width, int height, AdListener listener,
            String category, String testMode) {
        this.midlet = midlet;
        this.appId = appId;
        this.width = width;
        this.height = height;
        this.listener = listener;
        this.category = category;
        this.testMode = testMode;
    }

    /**
     * Requests an ad on a WorkerThread; the listener is called from that thread.
     */
    public final void loadAds() {
        new WorkerThread(this).start();
    }

    /**
     * platformRequest asks the device to open the link; any exception is only printed.
     */
    public final void openClick(String link) {
        try {
            midlet.platformRequest(link);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static void execute(AdsLoader loader) throws Exception {
        // The values are appended without encoding. For example, width 240, height 320, category
        // "Other" and test "false" give "?app=<id>&w=240&h=320&category=Other&test=false".
        String url = loader.midlet.getAppProperty("Ad-Server-Url") + "?app=" + loader.appId + "&w="
                + loader.width + "&h=" + loader.height + "&category=" + loader.category + "&test="
                + loader.testMode;
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            int status = connection.getResponseCode();
            // Any status other than 200 is passed to adsReceivedError and the method returns; the
            // finally block still closes the connection.
            if (status != HttpConnection.HTTP_OK) {
                loader.listener.adsReceivedError(status);
                return;
            }
            in = connection.openInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads in 1024-byte chunks until end of stream, not by a declared length.
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            byte[] png = data.toByteArray();
            Vector ads = new Vector();
            // Bytes that do not decode as an image throw here and are reported as -1 below.
            ads.addElement(Image.createImage(png, 0, png.length));
            // getHeaderField returns null for an absent header, so the link and id entries can be
            // null.
            ads.addElement(connection.getHeaderField("X-Ad-Link"));
            ads.addElement(connection.getHeaderField("X-Ad-Id"));
            ads.addElement("HTTP " + status + ", " + png.length + " bytes");
            adsInfo = "ad " + ads.elementAt(2) + " from " + connection.getHost();
            loader.listener.adsReceived(ads);
        } catch (Exception ex) {
            loader.listener.adsReceivedError(-1);
        } finally {
            // A failing close throws out of execute, which declares Exception.
            if (in != null) {
                in.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
    }
}
