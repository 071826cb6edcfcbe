package sps.dev.data;

/**
 * How a spectrometer collects a frame: integration time in ms, how many scans are averaged, and
 * the trigger mode.
 */
public class SSDataCollectPar {

    public static final int SoftMode = 0;
    public static final int UpEdge = 1;
    public static final int DowEdge = 2;
    public static final int HighVolt = 3;
    public static final int LowVolt = 4;

    public final float integrationtime;
    public final int averagetime;
    public final int collectmode;

    public SSDataCollectPar(float integrationtime, int averagetime, int collectmode) {
        this.integrationtime = integrationtime;
        this.averagetime = averagetime;
        this.collectmode = collectmode;
    }
}
