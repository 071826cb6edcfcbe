/*
 * A Swing panel that drives TNP measurements through the TNPApp held by the platform service. The
 * user chooses single or double device mode, then starts a single, continuous or reference (base)
 * collection command built by that app. Each command reports back through callbacks that hop onto
 * the event dispatch thread, where DisplayData refreshes three chart/table tabs: base spectrum,
 * absorbance rate, and the NP data. ChangeControlPane locks the controls while a command runs, and
 * the command's result callback unlocks them. Snapshot add/delete, PNG image export and xls data
 * export act on the same shared app instance.
 */
package nexus.app.TNP;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import nahon.comm.event.Event;
import nahon.comm.event.EventListener;
import nahon.comm.faultsystem.LogCenter;
import nahon.comm.tool.languange.LanguageHelper;

import nexus.app.absorbe.AbsChartTable;
import nexus.app.absorbe.BaseChartTable;
import nexus.app.stander.DoubleCollectPar;
import nexus.app.stander.SingleCollectPar;
import nexus.main.compent.FileDialogHelp;
import nexus.main.compent.ImageHelper;

import org.jfree.chart.ChartUtilities;

import sps.app.TNP.TNPApp;
import sps.app.absorbe.AbsSingleTest;
import sps.app.absorbe.AbsSusTest;
import sps.app.absorbe.AbsZeroTest;
import sps.app.absorbe.SAbsData;
import sps.app.common.ICommandCallback;
import sps.platform.SpectralPlatService;

/**
 * The field initializers below run before the constructor body, so the parameter panes, chart
 * panes and abs_app already exist when InitUI uses them.
 */
public class UITNPApp extends JPanel {
    /**
     * initComponents must run first because InitUI works on the generated fields (Panel_Par,
     * ChartTable_TabbedPane, the buttons); reversing the calls would hit null components.
     */
    public UITNPApp() {
        initComponents();
        InitUI();
    }

    /**
     * Replaces the generated GroupLayout of Panel_Par in InitUI. Its two cards are keyed by the
     * simple class names of the parameter panes, and ToggleButton_TestModeActionPerformed uses the
     * same keys to switch between them. It is shadowed by a local of the same name inside
     * initComponents.
     */
    private CardLayout layout = new CardLayout();
    private SingleCollectPar spar_pane = new SingleCollectPar();
    private DoubleCollectPar dpar_pane = new DoubleCollectPar();

    /**
     * The CardLayout must be installed before the cards are added. CardLayout shows the first card
     * added, SingleCollectPar, which matches the initial "S" text of the mode toggle.
     * ChangeControlPane(false) enables the collect buttons that initComponents created disabled.
     */
    private void InitUI() {
        Panel_Par.setLayout(layout);
        Panel_Par.add(SingleCollectPar.class.getSimpleName(), spar_pane);
        Panel_Par.add(DoubleCollectPar.class.getSimpleName(), dpar_pane);
        InitTableAndChart();
        ChangeControlPane(false);
        InitLanguange();
    }

    /**
     * true means a command is running: the start buttons, the mode toggle and the base toggle are
     * disabled and only Stop is enabled. false reverses every one of these. Both parameter panes
     * receive the same flag, whichever one is visible.
     */
    private void ChangeControlPane(boolean istestting) {
        ToggleButton_EnableBase.setEnabled(!istestting);
        Button_FrequenCollect.setEnabled(!istestting);
        Button_SingelCollect.setEnabled(!istestting);
        Button_StopCollect.setEnabled(istestting);
        ToggleButton_TestMode.setEnabled(!istestting);
        spar_pane.ChangeControlPane(istestting);
        dpar_pane.ChangeControlPane(istestting);
    }

    /**
     * These three panes become tabs 0, 1 and 2 in the order they are added in InitTableAndChart.
     */
    private BaseChartTable baseCTPane = new BaseChartTable();
    private AbsChartTable aRateCTPane = new AbsChartTable();
    private NPChartTable npCTPane = new NPChartTable();

    private void InitTableAndChart() {
        ChartTable_TabbedPane.add(baseCTPane);
        ChartTable_TabbedPane.add(aRateCTPane);
        ChartTable_TabbedPane.add(npCTPane);
        // Titles are set by tab index, so the add order above must match indices 0, 1 and 2 here.
        // Until a language event arrives, JTabbedPane.add(Component) titles each tab with the
        // component's name.
        LanguageHelper.getIntance().EventCenter.RegeditListener(new EventListener() {
            @Override
            public void recevieEvent(Event event) {
                ChartTable_TabbedPane.setTitleAt(0, LanguageHelper.getIntance().GetText("BaseSPPane_Name"));
                ChartTable_TabbedPane.setTitleAt(1, LanguageHelper.getIntance().GetText("AbsorbPane_Name"));
                ChartTable_TabbedPane.setTitleAt(2, LanguageHelper.getIntance().GetText("A220_A275"));
            }
        });
    }

    /**
     * Refreshes every toolbar tooltip whenever the language helper fires an event. Each call
     * registers a new listener, so it is meant to run once per panel.
     */
    private void InitLanguange() {
        LanguageHelper.getIntance().EventCenter.RegeditListener(new EventListener() {
            @Override
            public void recevieEvent(Event event) {
                Button_SaveImage.setToolTipText(LanguageHelper.getIntance().GetText("SaveImage"));
                Button_SaveData.setToolTipText(LanguageHelper.getIntance().GetText("SaveData"));
                Button_AddSnapShot.setToolTipText(LanguageHelper.getIntance().GetText("AddSnapShot"));
                Button_DeletSnapShot.setToolTipText(LanguageHelper.getIntance().GetText("DeletSnapShot"));
                ToggleButton_DataTable.setToolTipText(LanguageHelper.getIntance().GetText("ShowTable"));
                ToggleButton_TestMode.setToolTipText(LanguageHelper.getIntance().GetText("TestMode"));
                Button_SingelCollect.setToolTipText(LanguageHelper.getIntance().GetText("SingelCollect"));
                Button_FrequenCollect.setToolTipText(LanguageHelper.getIntance().GetText("SusCollect"));
                Button_StopCollect.setToolTipText(LanguageHelper.getIntance().GetText("StopCollect"));
                ToggleButton_EnableBase.setToolTipText(LanguageHelper.getIntance().GetText("DarkModify"));
            }
        });
    }

    /**
     * Obtained once, when the panel is built, from the platform singleton. Every handler builds
     * commands from this instance, and it also holds the reference state, current TN data and
     * snapshots read by the display methods.
     */
    private TNPApp abs_app = SpectralPlatService.GetInstance().GetAppManager().GetTNPApp();
    /**
     * Only Button_FrequenCollectActionPerformed assigns this field, and
     * Button_StopCollectActionPerformed cancels whatever it holds. The single-collect and
     * reference handlers use local variables of the same name instead.
     */
    AbsSusTest testcmd;

    /**
     * Called on the event dispatch thread through display_callback. The main spectrum is always
     * drawn. The reference curve is cleared by passing null when the result carries none. Rate and
     * TN data are pushed only once the app reports a reference is set up; otherwise those tabs
     * keep their previous contents. Snapshots are redrawn last.
     */
    private void DisplayData(SAbsData data) {
        baseCTPane.DisplayMainData(data.original_data.data);
        if (data.originalref_data != null) {
            baseCTPane.DisplayBaseData(data.originalref_data.data);
        } else {
            baseCTPane.DisplayBaseData(null);
        }
        if (abs_app.IsRefSetup()) {
            aRateCTPane.DisplayRateData(data.absorbe_rate);
            npCTPane.DisplayTNData(abs_app.GetCurrentTNData());
        }
        DisplaySnapShot();
    }

    /**
     * Snapshot curves are drawn only while a reference exists; otherwise the rate tab is left
     * untouched.
     */
    private void DisplaySnapShot() {
        if (abs_app.IsRefSetup())
            aRateCTPane.DisplaySRateData(abs_app.GetSnapShots());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        ChartTable_TabbedPane = new javax.swing.JTabbedPane();
        Panel_Par = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        Button_SaveData = new javax.swing.JButton();
        ToggleButton_TestMode = new javax.swing.JToggleButton();
        ToggleButton_DataTable = new javax.swing.JToggleButton();
        Button_SaveImage = new javax.swing.JButton();
        Button_SingelCollect = new javax.swing.JButton();
        Button_FrequenCollect = new javax.swing.JButton();
        Button_StopCollect = new javax.swing.JButton();
        ToggleButton_EnableBase = new javax.swing.JToggleButton();
        Button_AddSnapShot = new javax.swing.JButton();
        Button_DeletSnapShot = new javax.swing.JButton();

        // From here down the form is generated and should be changed through the form editor.
        ChartTable_TabbedPane.setBorder(BorderFactory.createEtchedBorder());

        // A placeholder layout that InitUI replaces with the CardLayout; its sizes only matter in
        // the form editor.
        GroupLayout Panel_ParLayout = new GroupLayout(Panel_Par);
        Panel_Par.setLayout(Panel_ParLayout);
        Panel_ParLayout.setHorizontalGroup(
            Panel_ParLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 283, Short.MAX_VALUE)
        );
        Panel_ParLayout.setVerticalGroup(
            Panel_ParLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 97, Short.MAX_VALUE)
        );

        Button_SaveData.setIcon(new javax.swing.ImageIcon(getClass().getResource("/nexus/app/resources/xls_save.png"))); // NOI18N
        Button_SaveData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_SaveDataActionPerformed(evt);
            }
        });

        ToggleButton_TestMode.setText("S");
        ToggleButton_TestMode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ToggleButton_TestModeActionPerformed(evt);
            }
        });

        ToggleButton_DataTable.setIcon(new javax.swing.ImageIcon(getClass().getResource("/nexus/app/resources/datatable.png"))); // NOI18N
        ToggleButton_DataTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ToggleButton_DataTableActionPerformed(evt);
            }
        });

        Button_SaveImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/nexus/app/resources/bmp_save.png"))); // NOI18N
        Button_SaveImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_SaveImageActionPerformed(evt);
            }
        });

        Button_SingelCollect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/nexus/device/resources/step.png"))); // NOI18N
        // The three collection buttons start disabled, and InitUI enables the start buttons
        // through ChangeControlPane(false).
        Button_SingelCollect.setEnabled(false);
        Button_SingelCollect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_SingelCollectActionPerformed(evt);
            }
        });

        Button_FrequenCollect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/nexus/device/resources/starting.png"))); // NOI18N
        Button_FrequenCollect.setEnabled(false);
        Button_FrequenCollect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_FrequenCollectActionPerformed(evt);
            }
        });

        Button_StopCollect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/nexus/device/resources/stop.png"))); // NOI18N
        Button_StopCollect.setEnabled(false);
        Button_StopCollect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_StopCollectActionPerformed(evt);
            }
        });

        ToggleButton_EnableBase.setIcon(new javax.swing.ImageIcon(getClass().getResource("/nexus/app/resources/ref.png"))); // NOI18N
        ToggleButton_EnableBase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ToggleButton_EnableBaseActionPerformed(evt);
            }
        });

        Button_AddSnapShot.setIcon(new javax.swing.ImageIcon(getClass().getResource("/nexus/app/resources/add_snap.png"))); // NOI18N
        Button_AddSnapShot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_AddSnapShotActionPerformed(evt);
            }
        });

        Button_DeletSnapShot.setIcon(new javax.swing.ImageIcon(getClass().getResource("/nexus/app/resources/delete_snap.png"))); // NOI18N
        Button_DeletSnapShot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_DeletSnapShotActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(Button_SaveImage, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(Button_SaveData, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(Button_AddSnapShot, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(Button_DeletSnapShot, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(ToggleButton_DataTable, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(ToggleButton_TestMode))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(Button_SingelCollect, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(Button_FrequenCollect, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(Button_StopCollect, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(ToggleButton_EnableBase, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))
                .addGap(5, 5, 5))
        );

        // Gives all ten buttons the width of the widest, so the per-component widths above (29 to
        // 46) act only as minimums.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {Button_AddSnapShot, Button_DeletSnapShot, Button_FrequenCollect, Button_SaveData, Button_SaveImage, Button_SingelCollect, Button_StopCollect, ToggleButton_DataTable, ToggleButton_EnableBase, ToggleButton_TestMode});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ToggleButton_DataTable, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                    .addComponent(Button_SaveImage, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                    .addComponent(Button_SaveData, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ToggleButton_TestMode)
                    .addComponent(Button_AddSnapShot, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                    .addComponent(Button_DeletSnapShot, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(Button_SingelCollect, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(Button_FrequenCollect, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(Button_StopCollect, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ToggleButton_EnableBase, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Likewise forces one common height, so the 25-pixel base toggle is stretched to match the
        // 41-pixel buttons.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {Button_AddSnapShot, Button_DeletSnapShot, Button_FrequenCollect, Button_SaveData, Button_SaveImage, Button_SingelCollect, Button_StopCollect, ToggleButton_DataTable, ToggleButton_EnableBase, ToggleButton_TestMode});

        // This local GroupLayout is for the whole panel and shadows the CardLayout field of the
        // same name.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(Panel_Par, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(ChartTable_TabbedPane))
                .addGap(0, 0, 0))
        );
        // The tabbed pane takes all extra vertical space, while the toolbar keeps a fixed 94-pixel
        // preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(Panel_Par, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(ChartTable_TabbedPane, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>

    /**
     * Merges the current images of the base, rate and NP charts into one picture and writes it as
     * PNG. A null file means the dialog returned no path, and nothing is written.
     * try-with-resources closes the stream even if writing fails. Any exception, including one
     * from the chart panes, is shown in a dialog and logged.
     */
    private void Button_SaveImageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_Button_SaveImageActionPerformed
        try {
            File file = FileDialogHelp.GetFilePath(".png");
            if (file != null)
                try (FileOutputStream bout = new FileOutputStream(file)) {
                    ChartUtilities.writeBufferedImageAsPNG(bout, ImageHelper.mergeImage(false, baseCTPane.dataChartPane.GetChartPanePNG(), aRateCTPane.rateChartPane.GetChartPanePNG(), npCTPane.rateChartPane.GetChartPanePNG()));
                    bout.flush();
                }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex);
            Logger.getLogger(UITNPApp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_Button_SaveImageActionPerformed

    /**
     * Export is delegated to abs_app.SaveToExcel with the chosen absolute path. The success dialog
     * appears only when no exception was thrown; a failure goes to the fault center and the global
     * logger, and no dialog is shown.
     */
    private void Button_SaveDataActionPerformed(ActionEvent evt) {//GEN-FIRST:event_Button_SaveDataActionPerformed
        try {
            File file = FileDialogHelp.GetFilePath(".xls");
            if (file != null) {
                abs_app.SaveToExcel(file.getAbsolutePath());
                JOptionPane.showMessageDialog(this, "保存成功!");
            }
        } catch (Exception ex) {
            LogCenter.Instance().SendFaultReport(Level.SEVERE, "保存记录失败!");
            Logger.getGlobal().log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_Button_SaveDataActionPerformed

    /**
     * Applies one selection state to all three panes, so their tables are always shown or hidden
     * together.
     */
    private void ToggleButton_DataTableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ToggleButton_DataTableActionPerformed
        baseCTPane.SetTableVisible(ToggleButton_DataTable.isSelected());
        aRateCTPane.SetTableVisible(ToggleButton_DataTable.isSelected());
        npCTPane.SetTableVisible(ToggleButton_DataTable.isSelected());
    }//GEN-LAST:event_ToggleButton_DataTableActionPerformed
    /**
     * Shared by every command for each data frame. invokeAndWait blocks the calling thread until
     * the frame is drawn, so a producer cannot run ahead of the display. Because of this, the
     * callback must not be invoked on the event dispatch thread, where invokeAndWait throws an
     * Error. Result is assumed to be an SAbsData; a wrong type fails inside run and arrives here
     * wrapped, to be reported.
     */
    private ICommandCallback display_callback = new ICommandCallback() {
        @Override
        public void GetData(Object Result) {
            try {
                EventQueue.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        DisplayData((SAbsData) Result);
                    }
                });
            } catch (Exception ex) {
                LogCenter.Instance().SendFaultReport(Level.SEVERE, ex);
            }
        }
    };
    /**
     * End callback for single and continuous collection. It ignores Result and queues the
     * re-enabling of the controls on the event dispatch thread.
     */
    private ICommandCallback common_end = new ICommandCallback() {
        @Override
        public void GetData(Object Result) {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ChangeControlPane(false);
                }
            });
        }
    };

    /**
     * Runs the reference (dark) calibration using the parameters of the pane that matches the
     * current mode. It passes the base toggle's state after the click, meaning whether a reference
     * should now be enabled. If the builder returns null, nothing runs and the toggle keeps that
     * new state.
     */
    private void ToggleButton_EnableBaseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ToggleButton_EnableBaseActionPerformed
        AbsZeroTest testcmd;
        if (ToggleButton_TestMode.isSelected()) {
            testcmd = abs_app.BuildDoubleCalCmd(dpar_pane.GetDataCollectPar1(), dpar_pane.GetDataCollectPar2(), dpar_pane.GetSmoothWindow(), ToggleButton_EnableBase.isSelected());
        } else {
            testcmd = abs_app.BuildSingleCalCmd(spar_pane.GetDataCollectPar(), spar_pane.GetSmoothWindow(), ToggleButton_EnableBase.isSelected());
        }
        if (testcmd != null) {
            // Info messages are shown modally. invokeAndWait holds the command's thread until the
            // user closes the dialog.
            testcmd.RegisterInfoCallBack(new ICommandCallback() {
                @Override
                public void GetData(Object Result) {
                    try {
                        EventQueue.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                JOptionPane.showMessageDialog(null, Result.toString());
                            }
                        });
                    } catch (Exception ex) {
                        Logger.getLogger(UITNPApp.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
            testcmd.RegisterDataDisplay(display_callback);
            // Result must be a non-null Boolean, because it is unboxed into the toggle state. That
            // lets the command decide the final on/off state, for example undoing the click when
            // calibration fails.
            testcmd.RegisterResultCallback(new ICommandCallback() {
                @Override
                public void GetData(Object Result) {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            ChangeControlPane(false);
                            ToggleButton_EnableBase.setSelected((Boolean) Result);
                        }
                    });
                }
            });
            // Controls are locked before Run, so the unlock queued later by the result callback is
            // the last state applied.
            ChangeControlPane(true);
            testcmd.Run();
        }
    }//GEN-LAST:event_ToggleButton_EnableBaseActionPerformed

    /**
     * Only the last continuous command can be cancelled here, since that is the only kind stored
     * in the field.
     */
    private void Button_StopCollectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_Button_StopCollectActionPerformed
        if (testcmd != null)
            testcmd.Cancel();
    }//GEN-LAST:event_Button_StopCollectActionPerformed

    /**
     * In double mode the two device parameter sets, the smoothing window and the interval come
     * from dpar_pane; in single mode they come from spar_pane. The command is kept in the field so
     * Stop can reach it. A null command leaves the controls unchanged.
     */
    private void Button_FrequenCollectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_Button_FrequenCollectActionPerformed
        if (ToggleButton_TestMode.isSelected()) {
            testcmd = abs_app.BuildDoubleSusTestCmd(dpar_pane.GetDataCollectPar1(), dpar_pane.GetDataCollectPar2(), dpar_pane.GetSmoothWindow(), dpar_pane.GetIntervalTime());
        } else {
            testcmd = abs_app.BuildSusTestCmd(spar_pane.GetDataCollectPar(), spar_pane.GetSmoothWindow(), spar_pane.GetIntervalTime());
        }
        if (testcmd != null) {
            testcmd.RegisterDataDisplay(display_callback);
            testcmd.RegisterResultCallback(common_end);
            ChangeControlPane(true);
            testcmd.Run();
        }
    }//GEN-LAST:event_Button_FrequenCollectActionPerformed

    /**
     * The local variable shadows the testcmd field, so this command is not reachable by Stop.
     */
    private void Button_SingelCollectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_Button_SingelCollectActionPerformed
        AbsSingleTest testcmd;
        if (ToggleButton_TestMode.isSelected()) {
            testcmd = abs_app.BuildDoubleTestCmd(dpar_pane.GetDataCollectPar1(), dpar_pane.GetDataCollectPar2(), dpar_pane.GetSmoothWindow());
        } else {
            testcmd = abs_app.BuildSingleTestCmd(spar_pane.GetDataCollectPar(), spar_pane.GetSmoothWindow());
        }

        if (testcmd != null) {
            testcmd.RegisterDataDisplay(display_callback);
            testcmd.RegisterResultCallback(common_end);

            ChangeControlPane(true);
            testcmd.Run();
        }
    }//GEN-LAST:event_Button_SingelCollectActionPerformed

    /**
     * Selecting double mode succeeds only if the double device initializes. In that case the text
     * becomes "D" and the double parameter card is shown. On failure the selection is reverted and
     * a fault is reported, so the toggle state, label and visible card always agree. The collect
     * handlers rely on this, because they pick their builder from isSelected().
     */
    private void ToggleButton_TestModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ToggleButton_TestModeActionPerformed
        if (ToggleButton_TestMode.isSelected()) {
            if (SpectralPlatService.GetInstance().GetSingleDevManager().InitDoubleDevice()) {
                ToggleButton_TestMode.setText("D");
                layout.show(Panel_Par, DoubleCollectPar.class.getSimpleName());
            } else {
                ToggleButton_TestMode.setSelected(false);
                LogCenter.Instance().SendFaultReport(Level.SEVERE, "没有找到双光谱仪");
            }
        } else {
            ToggleButton_TestMode.setText("S");
            layout.show(Panel_Par, SingleCollectPar.class.getSimpleName());
        }
    }//GEN-LAST:event_ToggleButton_TestModeActionPerformed

    /**
     * Adds a snapshot in the app and redraws. The new curve appears only if a reference is set up.
     */
    private void Button_AddSnapShotActionPerformed(ActionEvent evt) {//GEN-FIRST:event_Button_AddSnapShotActionPerformed
        abs_app.AddSnapShot();
        DisplaySnapShot();
    }//GEN-LAST:event_Button_AddSnapShotActionPerformed

    /**
     * Removes a snapshot in the app, then redraws the snapshot curves under the same reference
     * condition.
     */
    private void Button_DeletSnapShotActionPerformed(ActionEvent evt) {//GEN-FIRST:event_Button_DeletSnapShotActionPerformed
        abs_app.DelSnapShot();
        DisplaySnapShot();
    }//GEN-LAST:event_Button_DeletSnapShotActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton Button_AddSnapShot;
    private javax.swing.JButton Button_DeletSnapShot;
    private javax.swing.JButton Button_FrequenCollect;
    private javax.swing.JButton Button_SaveData;
    private javax.swing.JButton Button_SaveImage;
    private javax.swing.JButton Button_SingelCollect;
    private javax.swing.JButton Button_StopCollect;
    /**
     * Holds the three chart/table panes; titles are set by index in InitTableAndChart.
     */
    private javax.swing.JTabbedPane ChartTable_TabbedPane;
    /**
     * Generated with a GroupLayout but switched to the CardLayout in InitUI; it hosts the single
     * and double parameter panes.
     */
    private javax.swing.JPanel Panel_Par;
    private javax.swing.JToggleButton ToggleButton_DataTable;
    private javax.swing.JToggleButton ToggleButton_EnableBase;
    private javax.swing.JToggleButton ToggleButton_TestMode;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
