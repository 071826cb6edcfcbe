package sps.app.common;

/**
 * What a command hands back: a frame to display, a prompt, or its result.
 */
public interface ICommandCallback {

    void GetData(Object Result);
}
