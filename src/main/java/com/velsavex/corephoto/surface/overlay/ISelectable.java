package com.velsavex.corephoto.surface.overlay;

/**
 * Marker for overlays that can be selected.
 */
public interface ISelectable {
}
