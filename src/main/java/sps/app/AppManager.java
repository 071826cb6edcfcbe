/*
 * Builds the TNP application once over the shared device manager and returns that single instance.
 */
package sps.app;

import sps.app.TNP.TNPApp;
import sps.dev.SingleDevManager;

/**
 * The applications of the platform.
 */
public class AppManager {

    private final TNPApp tnpapp;

    public AppManager(SingleDevManager devmanager) {
        tnpapp = new TNPApp(devmanager);
    }

    public TNPApp GetTNPApp() {
        return tnpapp;
    }
}
