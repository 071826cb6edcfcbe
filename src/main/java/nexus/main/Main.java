package nexus.main;

import java.awt.EventQueue;
import java.io.IOException;

import javax.swing.JFrame;

import nahon.comm.tool.languange.LanguageHelper;

import nexus.app.TNP.UITNPApp;

import sps.platform.SpectralPlatService;

public class Main {

    public static final String LANGUAGE_FILE = "/nexus/main/resources/language.properties";

    public static void main(String[] args) {
        EventQueue.invokeLater(() -> {
            JFrame frame = new JFrame("TNP");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(CreatePanel());
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }

    /**
     * Starts the platform, which finds the spectrometers, builds the panel, and only then loads
     * the language file, whose event the panel's listeners wait for.
     */
    public static UITNPApp CreatePanel() {
        SpectralPlatService.GetInstance();
        UITNPApp panel = new UITNPApp();
        try {
            LanguageHelper.getIntance().LoadLanguage(LANGUAGE_FILE);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return panel;
    }
}
