/*
 * A selectable overlay whose draw does nothing, so it can be selected without rendering anything.
 */
package com.velsavex.corephoto.surface.overlay;

import com.velsavex.corephoto.surface.overlay.base.Overlay;

public class DummyOverlay extends Overlay implements ISelectable {

    public DummyOverlay() {
        super("", -1, -1);
    }

    @Override
    public void draw() {

    }
}
