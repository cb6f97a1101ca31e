/*
 * Contract for showing and hiding a busy overlay.
 */
package com.velsavex.corephoto.base;

public interface IBusyLayer {
    void showBusyLayer();

    void hideBusyLayer();
}
