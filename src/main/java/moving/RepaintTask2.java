/*
 * Timer task that requests a splash repaint and blocks until pending repaints are painted.
 */
package moving;

import java.util.TimerTask;

final class RepaintTask2
extends TimerTask {
    private SplashCanvas canvas;

    public RepaintTask2(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
        canvas.serviceRepaints();
    }
}
