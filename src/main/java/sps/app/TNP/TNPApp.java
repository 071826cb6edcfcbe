package sps.app.TNP;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import sps.app.absorbe.AbsSingleTest;
import sps.app.absorbe.AbsSusTest;
import sps.app.absorbe.AbsZeroTest;
import sps.app.absorbe.SAbsData;
import sps.dev.SingleDevManager;
import sps.dev.data.SSDataCollectPar;
import sps.dev.data.SSFrameData;
import sps.dev.data.SSPData;
import sps.dev.drv.Spectrometer;

/**
 * Total nitrogen by UV absorbance: builds the collect commands, keeps the reference, the latest
 * frame, the snapshots and the A220 - 2·A275 value of each frame since the reference was set.
 */
public class TNPApp {

    private final SingleDevManager devmanager;
    private SSFrameData reference;
    private SAbsData current;
    private SAbsData lastabsorbe;
    private final ArrayList<SAbsData> snapshots = new ArrayList<>();
    private final ArrayList<Double> tnvalues = new ArrayList<>();

    public TNPApp(SingleDevManager devmanager) {
        this.devmanager = devmanager;
    }

    /**
     * A single-mode command (par2 null) needs the master, a double-mode one the slave as well.
     */
    private boolean HasDevices(SSDataCollectPar par2) {
        return devmanager.GetMaster() != null && (par2 == null || devmanager.GetSlave() != null);
    }

    public AbsSingleTest BuildSingleTestCmd(SSDataCollectPar par, int window) {
        return BuildDoubleTestCmd(par, null, window);
    }

    public AbsSingleTest BuildDoubleTestCmd(SSDataCollectPar par1, SSDataCollectPar par2, int window) {
        return HasDevices(par2) ? new AbsSingleTest(this, par1, par2, window) : null;
    }

    public AbsSusTest BuildSusTestCmd(SSDataCollectPar par, int window, int interval) {
        return BuildDoubleSusTestCmd(par, null, window, interval);
    }

    public AbsSusTest BuildDoubleSusTestCmd(SSDataCollectPar par1, SSDataCollectPar par2, int window, int interval) {
        return HasDevices(par2) ? new AbsSusTest(this, par1, par2, window, interval) : null;
    }

    public AbsZeroTest BuildSingleCalCmd(SSDataCollectPar par, int window, boolean enable) {
        return BuildDoubleCalCmd(par, null, window, enable);
    }

    public AbsZeroTest BuildDoubleCalCmd(SSDataCollectPar par1, SSDataCollectPar par2, int window, boolean enable) {
        return HasDevices(par2) ? new AbsZeroTest(this, par1, par2, window, enable) : null;
    }

    /**
     * One frame from the master with par1 and, where par2 is given, from the slave with par2.
     */
    public SSFrameData CollectFrame(SSDataCollectPar par1, SSDataCollectPar par2, int window) throws IOException {
        return new SSFrameData(Collect(devmanager.GetMaster(), par1, window),
                par2 == null ? null : Collect(devmanager.GetSlave(), par2, window));
    }

    /**
     * The average of par's count of scans (at least one), smoothed by a moving average of window
     * pixels.
     */
    private static SSPData Collect(Spectrometer device, SSDataCollectPar par, int window) throws IOException {
        SSPData frame = device.Scan(par);
        int count = Math.max(1, par.averagetime);
        for (int n = 1; n < count; n++) {
            double[] scan = device.Scan(par).datavalue;
            for (int i = 0; i < scan.length; i++) {
                frame.datavalue[i] += scan[i];
            }
        }
        double[] smooth = new double[frame.datavalue.length];
        for (int i = 0; i < smooth.length; i++) {
            int from = Math.max(0, i - (window - 1) / 2);
            int to = Math.min(smooth.length - 1, i + window / 2);
            for (int j = from; j <= to; j++) {
                smooth[i] += frame.datavalue[j];
            }
            smooth[i] /= count * (to - from + 1);
        }
        frame.datavalue = smooth;
        return frame;
    }

    /**
     * Measures frame against the reference and adds its TN value where there is one.
     */
    public synchronized SAbsData AddFrame(SSFrameData frame) {
        SAbsData data = Measure(frame);
        if (data.absorbe_rate != null) {
            double[] abs = data.absorbe_rate.datavalue;
            double[] wave = data.absorbe_rate.waveIndex;
            tnvalues.add(abs[Nearest(wave, 220)] - 2 * abs[Nearest(wave, 275)]);
        }
        return data;
    }

    private static int Nearest(double[] wave, double nm) {
        int nearest = 0;
        for (int i = 1; i < wave.length; i++) {
            if (Math.abs(wave[i] - nm) < Math.abs(wave[nearest] - nm)) {
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * frame becomes the reference, and the TN series starts again.
     */
    public synchronized SAbsData SetReference(SSFrameData frame) {
        reference = frame;
        tnvalues.clear();
        return Measure(frame);
    }

    public synchronized void ClearReference() {
        reference = null;
    }

    /**
     * T = sample / reference, divided by the slave's own ratio where both frames have a slave
     * spectrum; A = -log10(T).
     */
    private SAbsData Measure(SSFrameData frame) {
        SAbsData data = new SAbsData();
        data.original_data = frame;
        data.originalref_data = reference;
        if (reference != null) {
            double[] trans = new double[frame.data.datavalue.length];
            double[] abs = new double[trans.length];
            for (int i = 0; i < trans.length; i++) {
                trans[i] = frame.data.datavalue[i] / reference.data.datavalue[i];
                if (frame.slave != null && reference.slave != null) {
                    trans[i] /= frame.slave.datavalue[i] / reference.slave.datavalue[i];
                }
                abs[i] = -Math.log10(trans[i]);
            }
            data.transmist_rate = new SSPData(frame.data.waveIndex, trans);
            data.absorbe_rate = new SSPData(frame.data.waveIndex, abs);
            lastabsorbe = data;
        }
        current = data;
        return data;
    }

    public synchronized boolean IsRefSetup() {
        return reference != null;
    }

    /**
     * Keeps the latest frame that has an absorbance; nothing where none has.
     */
    public synchronized void AddSnapShot() {
        if (lastabsorbe != null) {
            snapshots.add(lastabsorbe);
        }
    }

    public synchronized void DelSnapShot() {
        if (!snapshots.isEmpty()) {
            snapshots.remove(snapshots.size() - 1);
        }
    }

    public synchronized SAbsData[] GetSnapShots() {
        return snapshots.toArray(new SAbsData[0]);
    }

    /**
     * A220 - 2·A275 of each frame since the reference was set, against the frame's number 1, 2, …
     */
    public synchronized SSPData GetCurrentTNData() {
        double[] number = new double[tnvalues.size()];
        double[] value = new double[number.length];
        for (int i = 0; i < number.length; i++) {
            number[i] = i + 1;
            value[i] = tnvalues.get(i);
        }
        return new SSPData(number, value);
    }

    /**
     * Writes the current frame, its reference, absorbance, transmittance and the snapshots'
     * absorbance by wavelength on one sheet, and the TN series on a second.
     */
    public synchronized void SaveToExcel(String path) throws IOException {
        if (current == null) {
            throw new IllegalStateException("no frame to save");
        }
        ArrayList<String> names = new ArrayList<>();
        ArrayList<SSPData> columns = new ArrayList<>();
        names.add("Wavelength(nm)");
        names.add("Current");
        columns.add(current.original_data.data);
        names.add("Reference");
        columns.add(current.originalref_data == null ? null : current.originalref_data.data);
        names.add("Absorbance");
        columns.add(current.absorbe_rate);
        names.add("Transmittance");
        columns.add(current.transmist_rate);
        for (int i = 0; i < snapshots.size(); i++) {
            names.add("SP-" + i);
            columns.add(snapshots.get(i).absorbe_rate);
        }
        SSPData tn = GetCurrentTNData();
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(path)) {
            WriteSheet(book.createSheet("Spectrum"), names, current.original_data.data.waveIndex, columns);
            WriteSheet(book.createSheet("TN"), List.of("No.", "A220-2A275"), tn.waveIndex, List.of(tn));
            book.write(out);
        }
    }

    private static void WriteSheet(Sheet sheet, List<String> names, double[] x, List<SSPData> columns) {
        Row head = sheet.createRow(0);
        for (int c = 0; c < names.size(); c++) {
            head.createCell(c).setCellValue(names.get(c));
        }
        for (int i = 0; i < x.length; i++) {
            Row row = sheet.createRow(i + 1);
            row.createCell(0).setCellValue(x[i]);
            for (int c = 0; c < columns.size(); c++) {
                SSPData column = columns.get(c);
                if (column != null && i < column.datavalue.length) {
                    row.createCell(c + 1).setCellValue(column.datavalue[i]);
                }
            }
        }
    }
}
