/*
 * Sets or clears the reference that TNPApp measures frames against.
 */
package sps.app.absorbe;

import sps.app.TNP.TNPApp;
import sps.app.common.ICommandCallback;
import sps.dev.data.SSDataCollectPar;

/**
 * With enable, prompts for the reference and collects it (result Boolean.TRUE); without, clears
 * the reference (result Boolean.FALSE).
 */
public class AbsZeroTest extends AbsSingleTest {

    private final boolean enable;
    private ICommandCallback info;

    public AbsZeroTest(TNPApp app, SSDataCollectPar par1, SSDataCollectPar par2, int window, boolean enable) {
        super(app, par1, par2, window);
        this.enable = enable;
    }

    public void RegisterInfoCallBack(ICommandCallback callback) {
        info = callback;
    }

    @Override
    protected Object Work() throws Exception {
        if (!enable) {
            app.ClearReference();
            return Boolean.FALSE;
        }
        // The frame is collected only after GetData returns, so a callback that blocks until its
        // dialog closes holds the collection back.
        if (info != null) {
            info.GetData("请放入参比，关闭此对话框后开始采集参比");
        }
        // The reference is measured against itself, so the displayed transmittance is 1 and the
        // absorbance 0.
        Display(app.SetReference(app.CollectFrame(par1, par2, window)));
        return Boolean.TRUE;
    }
}
