/*
 * Robolectric shadow for the hidden SingleFilterEffect class whose apply does nothing, so applying
 * an effect leaves the output texture as it was.
 */
package com.velsavex.corephoto.surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's media effects (android.media.effect), which run on the GPU: as the GL
 * stand-in's drawing calls do, applying an effect from one texture to another draws nothing.
 * Registered in robolectric.properties beside EffectContextStandIn.
 */
@Implements(className = "android.media.effect.SingleFilterEffect", isInAndroidSdk = false)
public class MediaEffectStandIn {

    /**
     * The width, height and both texture ids are ignored.
     */
    @Implementation
    protected void apply(int inputTexId, int width, int height, int outputTexId) {
    }
}
