package sps.app.reflect;

import sps.dev.data.SSPData;

/**
 * A reflectance measurement: its rate spectrum.
 */
public class SRefData {

    public SSPData absorbe_rate;
}
