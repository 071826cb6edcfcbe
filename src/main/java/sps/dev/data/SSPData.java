package sps.dev.data;

/**
 * A spectrum: datavalue[i] at wavelength waveIndex[i] (nm).
 */
public class SSPData {

    public double[] waveIndex;
    public double[] datavalue;

    public SSPData(double[] waveIndex, double[] datavalue) {
        this.waveIndex = waveIndex;
        this.datavalue = datavalue;
    }
}
