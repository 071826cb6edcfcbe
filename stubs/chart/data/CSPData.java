// Replacement for the chart library, which no registry serves: written from its callers.
package chart.data;

/**
 * One line of a spectral chart: y[i] at x[i].
 */
public class CSPData {

    public final double[] x;
    public final double[] y;

    public CSPData(double[] x, double[] y) {
        this.x = x;
        this.y = y;
    }
}
