package sps.app.absorbe;

import java.util.logging.Level;

import nahon.comm.faultsystem.LogCenter;

import sps.app.TNP.TNPApp;
import sps.app.common.ICommandCallback;
import sps.dev.data.SSDataCollectPar;

/**
 * Collects one frame from the master (par1) and, where par2 is given, the slave, and sends it to
 * the data display.
 */
public class AbsSingleTest {

    protected final TNPApp app;
    protected final SSDataCollectPar par1;
    protected final SSDataCollectPar par2;
    protected final int window;
    private ICommandCallback display;
    private ICommandCallback result;

    public AbsSingleTest(TNPApp app, SSDataCollectPar par1, SSDataCollectPar par2, int window) {
        this.app = app;
        this.par1 = par1;
        this.par2 = par2;
        this.window = window;
    }

    public void RegisterDataDisplay(ICommandCallback callback) {
        display = callback;
    }

    public void RegisterResultCallback(ICommandCallback callback) {
        result = callback;
    }

    /**
     * Returns at once: the command works on a thread of its own, and always ends with the result
     * callback, Boolean.FALSE where it failed.
     */
    public void Run() {
        Thread thread = new Thread(() -> {
            Object ret = Boolean.FALSE;
            try {
                ret = Work();
            } catch (Exception ex) {
                LogCenter.Instance().SendFaultReport(Level.SEVERE, ex);
            }
            if (result != null) {
                result.GetData(ret);
            }
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    protected Object Work() throws Exception {
        Display(app.AddFrame(app.CollectFrame(par1, par2, window)));
        return Boolean.TRUE;
    }

    protected void Display(SAbsData data) {
        if (display != null) {
            display.GetData(data);
        }
    }
}
