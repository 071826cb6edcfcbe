/*
 * Drives the TNP panel as the start builds it, pressing its buttons with doClick on the event
 * thread and reading private fields and chart datasets through reflection. Each test points
 * spectrometer1.light and spectrometer2.light at fresh files in a temporary folder. It rewrites
 * those files to change what the next scan sees, since the spectrometer reads its file again on
 * every scan. The TNPApp comes from the platform singleton and lives across tests, so setUp clears
 * its reference and snapshots before building a new panel. Commands keep running after the click
 * returns, so Run and Await poll until the single-collect button is enabled again before anything
 * is asserted.
 */
package nexus.app.TNP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import chart.spchart.panel.SpectralChartPane;

import nahon.comm.faultsystem.LogCenter;

import nexus.app.absorbe.AbsChartTable;
import nexus.app.absorbe.BaseChartTable;
import nexus.main.Main;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sps.app.TNP.TNPApp;
import sps.platform.SpectralPlatService;

/**
 * The panel's jobs, built as the start builds it, its buttons pressed with doClick. The master sees
 * light1, the slave light2: three pixels at 220, 275 and 300 nm.
 */
public class UITNPAppTest {

    /**
     * Gives each test its own light files, which are deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path light1;
    private Path light2;
    private UITNPApp panel;
    /**
     * This is the same instance the panel works on, shared by every test in the JVM, which is why
     * setUp resets it.
     */
    private final TNPApp app = SpectralPlatService.GetInstance().GetAppManager().GetTNPApp();

    @Before
    public void setUp() throws Exception {
        // Both files start as flat light of 1000 counts per ms at each of the three pixels, so any
        // reference taken before a test rewrites them is 1000 times the integration time.
        light1 = folder.newFile().toPath();
        light2 = folder.newFile().toPath();
        Light(light1, 1000, 1000, 1000);
        Light(light2, 1000, 1000, 1000);
        // Set before the panel is built and cleared in tearDown; the spectrometer looks the file
        // name up again at every scan.
        System.setProperty("spectrometer1.light", light1.toString());
        System.setProperty("spectrometer2.light", light2.toString());
        // Snapshots can only be removed one at a time, so the loop deletes until the app reports
        // none left; frames from an earlier test would otherwise show up as extra absorbance
        // series.
        app.ClearReference();
        while (app.GetSnapShots().length > 0) {
            app.DelSnapShot();
        }
        // Swing components are built on the event thread; invokeAndWait makes sure panel is
        // assigned before any test body runs.
        EventQueue.invokeAndWait(() -> panel = Main.CreatePanel());
    }

    @After
    public void tearDown() {
        // Clearing spectrometers restores the default of two spectrometers for the next test.
        System.clearProperty("spectrometer1.light");
        System.clearProperty("spectrometer2.light");
        System.clearProperty("spectrometers");
    }

    /**
     * For example, Light(f, 1000, 2000, 3000) writes the lines "220 1000.0", "275 2000.0" and "300
     * 3000.0", one pixel per line with wavelength then counts per ms.
     */
    static void Light(Path file, double c220, double c275, double c300) throws Exception {
        Files.writeString(file, "220 " + c220 + "\n275 " + c275 + "\n300 " + c300 + "\n");
    }

    /**
     * Only fields declared on the owner's own class are found, not inherited ones; a missing field
     * fails the test as an AssertionError, and a wrong type shows up as a ClassCastException at
     * the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> T Get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * Assumes the pane's first child is its ChartPanel; in the returned dataset, series 0 is the
     * main line and the snapshot lines follow it.
     */
    public static XYDataset Chart(SpectralChartPane pane) {
        return ((ChartPanel) pane.getComponent(0)).getChart().getXYPlot().getDataset();
    }

    AbstractButton Button(String name) {
        return Get(panel, name);
    }

    /**
     * Waits only until the button's listener has returned on the event thread, not until the
     * command it started has ended.
     */
    void Click(String name) throws Exception {
        AbstractButton button = Button(name);
        EventQueue.invokeAndWait(button::doClick);
    }

    /** Waits until condition holds on the event thread. */
    static void Await(BooleanSupplier condition) throws Exception {
        // A one-element array lets the event-thread lambda hand its result back to this thread.
        boolean[] met = new boolean[1];
        // Up to 500 polls about 10 ms apart, roughly five seconds, before assertTrue fails the
        // test.
        for (int i = 0; i < 500 && !met[0]; i++) {
            EventQueue.invokeAndWait(() -> met[0] = condition.getAsBoolean());
            Thread.sleep(10);
        }
        assertTrue(met[0]);
    }

    /** Clicks and waits until the command has ended and unlocked the panel. */
    void Run(String name) throws Exception {
        Click(name);
        // The single-collect button serves as the signal that the panel has unlocked after the
        // command.
        AbstractButton single = Button("Button_SingelCollect");
        Await(single::isEnabled);
    }

    /**
     * The three datasets are the raw spectrum, the absorbance and the TN trend, each read from its
     * own chart table on the panel.
     */
    XYDataset Base() {
        return Chart(((BaseChartTable) Get(panel, "baseCTPane")).dataChartPane);
    }

    XYDataset Absorbance() {
        return Chart(((AbsChartTable) Get(panel, "aRateCTPane")).rateChartPane);
    }

    XYDataset TN() {
        return Chart(((NPChartTable) Get(panel, "npCTPane")).rateChartPane);
    }

    @Test
    public void singleCollectsWithTheCardsIntegrationTimeAndLocksWhileRunning() throws Exception {
        // With integration time 2, the counts become 2000, 4000 and 6000, so pixel 1 at 275 nm
        // must read 4000.
        Light(light1, 1000, 2000, 3000);
        JTextField integration = Get(Get(panel, "spar_pane"), "IntegeralTime_Input");
        integration.setText("2");
        boolean[] locked = new boolean[1];
        // The click and the lock check run in one event-thread task, so the state is read before
        // the command can finish and unlock the panel.
        EventQueue.invokeAndWait(() -> {
            Button("Button_SingelCollect").doClick();
            locked[0] = !Button("Button_SingelCollect").isEnabled() && Button("Button_StopCollect").isEnabled()
                    && !integration.isEnabled();
        });
        assertTrue(locked[0]);
        Await(() -> Button("Button_SingelCollect").isEnabled() && !Button("Button_StopCollect").isEnabled());
        assertTrue(integration.isEnabled());
        assertEquals(1, Base().getSeriesCount());
        assertEquals(4000.0, Base().getYValue(0, 1), 1e-9);
        assertEquals(300.0, Base().getXValue(0, 2), 1e-9);
    }

    @Test
    public void continuousCollectsUntilStop() throws Exception {
        Click("Button_FrequenCollect");
        Await(() -> Base().getSeriesCount() == 1 && Base().getYValue(0, 0) == 1000);
        // Changing the light mid-run and then seeing 500 proves that scanning repeats until stop
        // is pressed.
        Light(light1, 500, 1000, 1000);
        Await(() -> Base().getYValue(0, 0) == 500);
        assertFalse(Button("Button_SingelCollect").isEnabled());
        Click("Button_StopCollect");
        Await(() -> Button("Button_SingelCollect").isEnabled() && !Button("Button_StopCollect").isEnabled());
    }

    @Test
    public void referenceDrivesAbsorbanceTnAndSnapshots() throws Exception {
        // A snapshot taken before any reference exists adds no absorbance series.
        Click("Button_AddSnapShot");
        assertEquals(0, Absorbance().getSeriesCount());

        Run("ToggleButton_EnableBase");
        assertTrue(Button("ToggleButton_EnableBase").isSelected());
        // Once the reference is set, the raw chart shows it as a second series called base.
        assertEquals("base", Base().getSeriesKey(1));
        // A220 = 1, A275 = 0.25: TN = 0.5
        Light(light1, 100, 1000 * Math.pow(10, -0.25), 10);
        Run("Button_SingelCollect");
        // The reference is 1000 counts; 100 gives T 0.1, so A220 is 1, and 10 gives T 0.01, so
        // A300 is 2.
        assertEquals(1.0, Absorbance().getYValue(0, 0), 1e-9);
        assertEquals(2.0, Absorbance().getYValue(0, 2), 1e-9);
        // TN gets one point per frame measured since the reference, with the frame number as x.
        assertEquals(1, TN().getItemCount(0));
        assertEquals(1.0, TN().getXValue(0, 0), 1e-9);
        assertEquals(0.5, TN().getYValue(0, 0), 1e-9);

        // the click before the reference may have kept a frame of an earlier test
        int kept = app.GetSnapShots().length;
        Click("Button_AddSnapShot");
        Click("Button_AddSnapShot");
        // The count is 1 main line plus kept earlier snapshots plus the two just added; the last
        // one is named SP- followed by its position among the snapshots.
        assertEquals(kept + 3, Absorbance().getSeriesCount());
        assertEquals("SP-" + (kept + 1), Absorbance().getSeriesKey(kept + 2));
        assertEquals(0.25, Absorbance().getYValue(kept + 2, 1), 1e-9);
        // Deleting removes a single snapshot line.
        Click("Button_DeletSnapShot");
        assertEquals(kept + 2, Absorbance().getSeriesCount());

        // Toggling the base button off clears the reference in the shared app.
        Run("ToggleButton_EnableBase");
        assertFalse(Button("ToggleButton_EnableBase").isSelected());
        assertFalse(app.IsRefSetup());
    }

    @Test
    public void doubleModeNeedsTwoSpectrometersAndMeasuresDoubleBeam() throws Exception {
        // With only one spectrometer reported, switching to double mode has to fail.
        System.setProperty("spectrometers", "1");
        List<String> faults = new ArrayList<>();
        // Collects the messages logged through LogCenter; the handler is removed right after the
        // click so later tests do not feed this list.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                faults.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger.getLogger(LogCenter.class.getName()).addHandler(handler);
        Click("ToggleButton_TestMode");
        Logger.getLogger(LogCenter.class.getName()).removeHandler(handler);
        assertEquals("S", Button("ToggleButton_TestMode").getText());
        assertFalse(Button("ToggleButton_TestMode").isSelected());
        assertTrue(faults.contains("没有找到双光谱仪"));

        // Two spectrometers allow double mode, which shows the double-collect card.
        System.setProperty("spectrometers", "2");
        Click("ToggleButton_TestMode");
        assertEquals("D", Button("ToggleButton_TestMode").getText());
        assertTrue(((javax.swing.JPanel) Get(panel, "dpar_pane")).isVisible());
        Run("ToggleButton_EnableBase");
        // master falls to half, the slave to a quarter: T = 0.5 / 0.25 = 2
        Light(light1, 500, 500, 500);
        Light(light2, 250, 250, 250);
        Run("Button_SingelCollect");
        // Master T is 500/1000 = 0.5 and slave T is 250/1000 = 0.25, giving a ratio of 2, so the
        // absorbance is -log10(2), about -0.301.
        assertEquals(-Math.log10(2), Absorbance().getYValue(0, 0), 1e-9);

        // Toggling again returns to single mode and brings back the single card.
        Click("ToggleButton_TestMode");
        assertEquals("S", Button("ToggleButton_TestMode").getText());
        assertTrue(((javax.swing.JPanel) Get(panel, "spar_pane")).isVisible());
    }

    @Test
    public void dataTableToggleShowsAllThreeTables() throws Exception {
        BaseChartTable base = Get(panel, "baseCTPane");
        AbsChartTable[] rates = { Get(panel, "aRateCTPane"), Get(panel, "npCTPane") };
        Click("ToggleButton_DataTable");
        // A table counts as shown when it has a parent; the second toggle detaches all three
        // tables again.
        assertNotNull(base.dataTablePane.getParent());
        for (AbsChartTable rate : rates) {
            assertNotNull(rate.rateTablePane.getParent());
        }
        Click("ToggleButton_DataTable");
        assertNull(base.dataTablePane.getParent());
        for (AbsChartTable rate : rates) {
            assertNull(rate.rateTablePane.getParent());
        }
    }
}
