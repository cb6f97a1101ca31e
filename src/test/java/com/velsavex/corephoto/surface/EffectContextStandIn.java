/*
 * Robolectric shadow for EffectContext whose only replaced method, initInCurrentGlContext, does
 * nothing, so creating an effect context in tests never needs a current GL context.
 */
package com.velsavex.corephoto.surface;

import android.media.effect.EffectContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's media effect context: Robolectric has no EGL context for the effect
 * framework to join, so joining the current one is skipped and the Java effect factory is used as
 * it is. Registered in robolectric.properties beside the GL surface stand-in.
 */
@Implements(EffectContext.class)
public class EffectContextStandIn {

    @Implementation
    protected void initInCurrentGlContext() {
    }
}
