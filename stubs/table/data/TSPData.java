// Replacement for the table library, which no registry serves: written from its callers.
package table.data;

/**
 * The rows of a spectral table: value y[i] at wavelength x[i].
 */
public class TSPData {

    public final double[] x;
    public final double[] y;

    public TSPData(double[] x, double[] y) {
        this.x = x;
        this.y = y;
    }
}
