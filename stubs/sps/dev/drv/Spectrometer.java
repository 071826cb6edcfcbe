// Stand-in for the spectrometer, a device that can't be had here. It is no model of a real one:
// the system property spectrometers says how many are connected (default 2); spectrometer N sees
// the light of the text file named by spectrometerN.light (one line per pixel: wavelength in nm
// and counts per ms of integration), read afresh on every scan, or a built-in lamp without it.
package sps.dev.drv;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import sps.dev.data.SSDataCollectPar;
import sps.dev.data.SSPData;

public class Spectrometer {

    /**
     * The spectrometer with this number (1 is the first), or null where fewer are connected.
     */
    public static Spectrometer Open(int number) {
        return number <= Integer.getInteger("spectrometers", 2) ? new Spectrometer(number) : null;
    }

    private final int number;

    private Spectrometer(int number) {
        this.number = number;
    }

    /**
     * One scan: the light's counts times the integration time. Every trigger mode acts as the
     * software trigger.
     */
    public SSPData Scan(SSDataCollectPar par) throws IOException {
        String file = System.getProperty("spectrometer" + number + ".light");
        double[][] light = file == null ? Lamp() : Read(file);
        double[] counts = new double[light.length];
        double[] wave = new double[light.length];
        for (int i = 0; i < light.length; i++) {
            wave[i] = light[i][0];
            counts[i] = light[i][1] * par.integrationtime;
        }
        return new SSPData(wave, counts);
    }

    private static double[][] Read(String file) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(file));
        lines.removeIf(line -> line.isBlank());
        double[][] light = new double[lines.size()][];
        for (int i = 0; i < light.length; i++) {
            String[] pixel = lines.get(i).trim().split("\\s+");
            light[i] = new double[] { Double.parseDouble(pixel[0]), Double.parseDouble(pixel[1]) };
        }
        return light;
    }

    /**
     * A smooth lamp over 190-800 nm, one pixel a nm.
     */
    private static double[][] Lamp() {
        double[][] light = new double[611][];
        for (int i = 0; i < light.length; i++) {
            double wave = 190 + i;
            light[i] = new double[] { wave, 500 + 8000 * Math.exp(-Math.pow((wave - 230) / 30, 2))
                    + 20000 * Math.exp(-Math.pow((wave - 500) / 180, 2)) };
        }
        return light;
    }
}
