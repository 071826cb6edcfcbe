/*
 * Tests TNPApp directly on a SingleDevManager. It covers absorbance against the reference,
 * including double beam; averaged and smoothed collection; the TN series; snapshots; which
 * commands can be built for a given number of spectrometers; a failed reference; and the Excel
 * export. Frame builds four-pixel spectra at 218, 221, 274 and 277 nm, so the nearest pixels to
 * 220 and 275 nm are 221 and 274.
 */
package sps.app.TNP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sps.app.absorbe.AbsZeroTest;
import sps.app.absorbe.SAbsData;
import sps.dev.SingleDevManager;
import sps.dev.data.SSDataCollectPar;
import sps.dev.data.SSFrameData;
import sps.dev.data.SSPData;

public class TNPAppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit creates a new test object for each method, so each test gets an empty app.
     */
    private final TNPApp app = new TNPApp(new SingleDevManager());
    private final SSDataCollectPar par = new SSDataCollectPar(1, 1, SSDataCollectPar.SoftMode);

    @After
    public void tearDown() {
        System.clearProperty("spectrometers");
        System.clearProperty("spectrometer1.light");
    }

    static SSFrameData Frame(double... values) {
        return new SSFrameData(new SSPData(new double[] { 218, 221, 274, 277 }, values), null);
    }

    @Test
    public void absorbanceIsSampleOverReferenceAndDoubleBeamDividesBySlave() {
        // Against a reference of 1000, the sample 100, 1000, 10, 1 gives T = 0.1, 1, 0.01, 0.001
        // and A = -log10 T = 1, 0, 2, 3.
        app.SetReference(Frame(1000, 1000, 1000, 1000));
        SAbsData data = app.AddFrame(Frame(100, 1000, 10, 1));
        assertArrayEquals(new double[] { 0.1, 1, 0.01, 0.001 }, data.transmist_rate.datavalue, 1e-12);
        assertArrayEquals(new double[] { 1, 0, 2, 3 }, data.absorbe_rate.datavalue, 1e-12);

        SSPData slave = new SSPData(new double[] { 218, 221, 274, 277 }, new double[] { 800, 800, 800, 800 });
        SSPData halfslave = new SSPData(slave.waveIndex, new double[] { 400, 400, 400, 400 });
        // The slave falls from 800 to 400, a ratio of 0.5, and each master ratio is divided by it:
        // 100/1000 / 0.5 = 0.2, 500/1000 / 0.5 = 1, and 1000/1000 / 0.5 = 2.
        app.SetReference(new SSFrameData(Frame(1000, 1000, 1000, 1000).data, slave));
        SAbsData twobeam = app.AddFrame(new SSFrameData(Frame(100, 500, 1000, 1000).data, halfslave));
        assertArrayEquals(new double[] { 0.2, 1, 2, 2 }, twobeam.transmist_rate.datavalue, 1e-12);
    }

    @Test
    public void collectAveragesAndSmoothsWithTheWindow() throws Exception {
        File light = folder.newFile();
        // Integration time 2 turns the light 1, 2, 3, 10 into 2, 4, 6, 20; averaging two identical
        // scans leaves those values unchanged.
        Files.writeString(light.toPath(), "200 1\n201 2\n202 3\n203 10\n");
        System.setProperty("spectrometer1.light", light.toString());
        TNPApp fresh = new TNPApp(new SingleDevManager());
        SSDataCollectPar twice = new SSDataCollectPar(2, 2, SSDataCollectPar.SoftMode);
        assertArrayEquals(new double[] { 2, 4, 6, 20 }, fresh.CollectFrame(twice, null, 1).data.datavalue, 1e-12);
        // With window 3, each pixel is averaged with its neighbours inside the spectrum: (2+4+6)/3
        // = 4 and (4+6+20)/3 = 10, while the edges use only two values, (2+4)/2 = 3 and (6+20)/2 =
        // 13.
        assertArrayEquals(new double[] { 3, 4, 10, 13 }, fresh.CollectFrame(twice, null, 3).data.datavalue, 1e-12);
        // With window 2, each pixel is averaged with the next one, (2+4)/2 = 3, (4+6)/2 = 5,
        // (6+20)/2 = 13, and the last pixel keeps 20.
        assertArrayEquals(new double[] { 3, 5, 13, 20 }, fresh.CollectFrame(twice, null, 2).data.datavalue, 1e-12);
    }

    @Test
    public void tnUsesTheNearestWavelengthsAndRestartsWithTheReference() {
        app.SetReference(Frame(1000, 1000, 1000, 1000));
        app.AddFrame(Frame(1000, 100, 1000, 1000));
        // Frame 1 has A221 = 1 and A274 = 0, so TN = 1; frame 2 has both at 1, so TN = 1 - 2 = -1.
        app.AddFrame(Frame(1000, 100, 100, 1000));
        SSPData tn = app.GetCurrentTNData();
        assertArrayEquals(new double[] { 1, 2 }, tn.waveIndex, 0);
        assertArrayEquals(new double[] { 1, -1 }, tn.datavalue, 1e-12);
        // Setting a new reference empties the TN series.
        app.SetReference(Frame(1000, 1000, 1000, 1000));
        assertEquals(0, app.GetCurrentTNData().datavalue.length);
    }

    @Test
    public void snapshotsKeepTheLatestFrameWithAnAbsorbance() {
        // Deleting with no snapshots does nothing, and a frame measured without a reference has no
        // absorbance, so no snapshot is kept.
        app.AddSnapShot();
        app.DelSnapShot();
        app.AddFrame(Frame(1, 1, 1, 1));
        app.AddSnapShot();
        assertEquals(0, app.GetSnapShots().length);

        app.SetReference(Frame(1000, 1000, 1000, 1000));
        SAbsData first = app.AddFrame(Frame(100, 100, 100, 100));
        app.AddSnapShot();
        SAbsData latest = app.AddFrame(Frame(10, 10, 10, 10));
        // After the reference is cleared, the frame that follows has no absorbance, so the next
        // snapshot takes latest, the last frame that had one.
        app.ClearReference();
        app.AddFrame(Frame(1, 1, 1, 1));
        app.AddSnapShot();
        assertArrayEquals(new SAbsData[] { first, latest }, app.GetSnapShots());
        // DelSnapShot removes the most recently added snapshot.
        app.DelSnapShot();
        assertArrayEquals(new SAbsData[] { first }, app.GetSnapShots());
    }

    @Test
    public void commandsNeedTheirSpectrometers() {
        // With no spectrometers, no single command can be built.
        System.setProperty("spectrometers", "0");
        TNPApp none = new TNPApp(new SingleDevManager());
        assertNull(none.BuildSingleTestCmd(par, 1));
        assertNull(none.BuildSusTestCmd(par, 1, 100));
        assertNull(none.BuildSingleCalCmd(par, 1, true));

        System.setProperty("spectrometers", "2");
        SingleDevManager devices = new SingleDevManager();
        TNPApp two = new TNPApp(devices);
        assertNotNull(two.BuildSingleTestCmd(par, 1));
        assertNull(two.BuildDoubleTestCmd(par, par, 1));
        assertNull(two.BuildDoubleSusTestCmd(par, par, 1, 100));
        assertNull(two.BuildDoubleCalCmd(par, par, 1, true));
        // Double commands stay null until the manager's double device has been set up.
        devices.InitDoubleDevice();
        assertNotNull(two.BuildDoubleCalCmd(par, par, 1, true));
    }

    @Test
    public void failedReferenceEndsWithFalse() throws Exception {
        // The missing light file makes the scan fail; the command still ends, reporting FALSE to
        // its callback within the ten-second poll, and leaves no reference set.
        System.setProperty("spectrometer1.light", folder.getRoot() + "/missing.txt");
        AbsZeroTest zero = app.BuildSingleCalCmd(par, 1, true);
        ArrayBlockingQueue<Object> result = new ArrayBlockingQueue<>(1);
        zero.RegisterResultCallback(result::add);
        zero.Run();
        assertEquals(Boolean.FALSE, result.poll(10, TimeUnit.SECONDS));
        assertEquals(false, app.IsRefSetup());
    }

    @Test
    public void saveToExcelWritesFrameSnapshotsAndTn() throws Exception {
        Path file = folder.getRoot().toPath().resolve("tn.xls");
        // Exporting before any frame exists throws IllegalStateException.
        try {
            app.SaveToExcel(file.toString());
            throw new AssertionError("saved without a frame");
        } catch (IllegalStateException expected) {
        }
        app.SetReference(Frame(1000, 1000, 1000, 1000));
        app.AddFrame(Frame(1000, 100, 1000, 1000));
        app.AddSnapShot();
        app.SaveToExcel(file.toString());
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file.toFile()))) {
            Sheet spectrum = book.getSheetAt(0);
            assertEquals("SP-0", spectrum.getRow(0).getCell(5).getStringCellValue());
            double[] row = new double[6];
            for (int c = 0; c < row.length; c++) {
                row[c] = spectrum.getRow(2).getCell(c).getNumericCellValue();
            }
            // Row 0 holds the headers, so row 2 is the 221 nm pixel: sample 100 and reference 1000
            // follow the wavelength, and the SP-0 column holds the snapshot's 1.
            assertArrayEquals(new double[] { 221, 100, 1000, 1, 0.1, 1 }, row, 1e-12);
            Sheet tn = book.getSheetAt(1);
            // The second sheet's first data row is TN point 1, with value A221 - 2·A274 = 1 - 0 =
            // 1.
            assertEquals(1, tn.getRow(1).getCell(0).getNumericCellValue(), 0);
            assertEquals(1, tn.getRow(1).getCell(1).getNumericCellValue(), 1e-12);
        }
    }
}
