package sps.app.absorbe;

import sps.dev.data.SSFrameData;
import sps.dev.data.SSPData;

/**
 * A sample frame with the reference it was measured against. Without a reference,
 * originalref_data, absorbe_rate and transmist_rate are null.
 */
public class SAbsData {

    public SSFrameData original_data;
    public SSFrameData originalref_data;
    /** A = -log10(T) */
    public SSPData absorbe_rate;
    /** T = sample / reference */
    public SSPData transmist_rate;
}
