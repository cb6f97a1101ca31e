/*
 * A layout-only layer whose draw does nothing, flagged with SkipDrawMarker.
 */
package app.gl.effect;

import app.gl.effect.layer.OverlayLayout;

public class StaticFilter extends OverlayLayout implements SkipDrawMarker {
    public StaticFilter(){
        super(null, -1,-1);
    }
    @Override
    public void draw(){}
}
