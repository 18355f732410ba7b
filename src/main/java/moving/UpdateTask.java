/*
 * Timer task that advances the ads on each run, puts the default image and site link in place of
 * any missing ad, and refetches ads periodically.
 */
package moving;

import java.util.TimerTask;

final class UpdateTask
extends TimerTask {
    private AdStore canvas;
    private int tickCount = 1;

    public UpdateTask(AdStore canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.updateAds();
        if (AdStore.topAdImage == null) {
            AdStore.topAdImage = AdStore.defaultAdImage;
            AdStore.topAdUrl = "http://www.studio.example/";
        }
        if (AdStore.bottomAdImage == null) {
            AdStore.bottomAdImage = AdStore.defaultAdImage;
            AdStore.bottomAdUrl = "http://www.studio.example/";
        }
        // refetch ads every 25 ticks
        if (this.tickCount % 25 == 0) {
            canvas.fetchAds();
            this.tickCount = 0;
        }
        ++this.tickCount;
    }
}
