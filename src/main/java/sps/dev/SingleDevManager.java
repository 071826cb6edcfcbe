package sps.dev;

import sps.dev.drv.Spectrometer;

/**
 * The connected spectrometers: the first is the master; the second becomes the slave once
 * InitDoubleDevice has found it.
 */
public class SingleDevManager {

    private final Spectrometer master = Spectrometer.Open(1);
    private volatile Spectrometer slave;

    public Spectrometer GetMaster() {
        return master;
    }

    public Spectrometer GetSlave() {
        return slave;
    }

    /**
     * Takes the second spectrometer as slave and answers whether there is one.
     */
    public boolean InitDoubleDevice() {
        slave = Spectrometer.Open(2);
        return slave != null;
    }
}
