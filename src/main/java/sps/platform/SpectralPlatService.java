package sps.platform;

import sps.app.AppManager;
import sps.dev.SingleDevManager;

/**
 * The one spectral platform: it finds the spectrometers when it is first asked for and holds the
 * applications that drive them.
 */
public class SpectralPlatService {

    private static SpectralPlatService instance;

    public static synchronized SpectralPlatService GetInstance() {
        if (instance == null) {
            instance = new SpectralPlatService();
        }
        return instance;
    }

    private final SingleDevManager devmanager = new SingleDevManager();
    private final AppManager appmanager = new AppManager(devmanager);

    public AppManager GetAppManager() {
        return appmanager;
    }

    public SingleDevManager GetSingleDevManager() {
        return devmanager;
    }
}
