package sps.dev.data;

/**
 * One collected frame: the master's spectrum, and the slave's in double mode (null otherwise).
 */
public class SSFrameData {

    public SSPData data;
    public SSPData slave;

    public SSFrameData(SSPData data, SSPData slave) {
        this.data = data;
        this.slave = slave;
    }
}
