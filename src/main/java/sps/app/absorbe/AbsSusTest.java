package sps.app.absorbe;

import sps.app.TNP.TNPApp;
import sps.dev.data.SSDataCollectPar;

/**
 * Collects a frame every interval ms until Cancel.
 */
public class AbsSusTest extends AbsSingleTest {

    private final int interval;
    private boolean canceled;

    public AbsSusTest(TNPApp app, SSDataCollectPar par1, SSDataCollectPar par2, int window, int interval) {
        super(app, par1, par2, window);
        this.interval = interval;
    }

    @Override
    protected Object Work() throws Exception {
        while (!IsCanceled()) {
            super.Work();
            synchronized (this) {
                if (!canceled && interval > 0) {
                    wait(interval);
                }
            }
        }
        return Boolean.TRUE;
    }

    private synchronized boolean IsCanceled() {
        return canceled;
    }

    /**
     * Ends the collection after the frame in hand, without waiting out the interval.
     */
    public synchronized void Cancel() {
        canceled = true;
        notifyAll();
    }
}
