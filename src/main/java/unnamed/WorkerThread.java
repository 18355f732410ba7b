/*
 * Runs one AdsLoader through AdsLoader.execute on its own thread, discarding any Exception thrown.
 */
package unnamed;

final class WorkerThread extends Thread
{
    private final AdsLoader task;


    WorkerThread(final AdsLoader task) {
        this.task = task;
    }


    public final void run() {
        try {
            AdsLoader.execute(task);
        } catch (Exception ex) {
        }
    }
}
