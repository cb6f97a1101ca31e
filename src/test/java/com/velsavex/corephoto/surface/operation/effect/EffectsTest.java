/*
 * Tests for the effect list built by HelperUtils.loadEffects against the app's assets. The second
 * argument gives the low-performance list, and the first gives the scroll-list variant. The last
 * test composes an effect into an OpenGLOverlay and reads back, through GLES20StandIn, the shader
 * source and the texture units bound.
 */
package com.velsavex.corephoto.surface.operation.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.GLES20StandIn;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /**
     * Assets of the Robolectric application; opening a missing path throws IOException and fails
     * the test.
     */
    private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

    @Test
    public void loadEffectsListsEveryEffectUnderItsOwnNameAndThumb() throws IOException {
        List<IOperation> effects = HelperUtils.loadEffects(false, false);

        // NoEffect, the 35 named effects, then the general effects 100 to 129.
        assertEquals(1 + 35 + 30, effects.size());
        assertTrue(effects.get(0) instanceof NoEffect);
        assertTrue(effects.get(8) instanceof ToasterEffect);
        // Thumb paths follow the effect number: position 8 is 8.png, and the last position, 65,
        // holds general effect 129, since the 30 general effects fill positions 36 to 65.
        assertEquals("thumbs/effects/8.png", effects.get(8).getThumbPath());
        assertEquals("thumbs/effects/129.png", effects.get(65).getThumbPath());

        Set<String> names = new HashSet<>();
        Set<String> thumbs = new HashSet<>();
        for (IOperation effect : effects) {
            // Set.add returns false on a duplicate, and the message names the repeated name or
            // path.
            assertTrue(effect.getName(), names.add(effect.getName()));
            assertTrue(effect.getThumbPath(), thumbs.add(effect.getThumbPath()));
            assets.open(effect.getThumbPath()).close();
            if (effect.getTexturePaths() != null) {
                for (String path : effect.getTexturePaths()) {
                    assets.open(path).close();
                }
            }
            // Every effect's header must define the function that the shader calls per texel.
            assertTrue(effect.getShaderHeader().contains("vec3 effect(vec3 texel)"));
        }
    }

    @Test
    public void lowPerformanceDropsTextureEffectsButKeepsIndicesAndGeneralEffects() {
        List<IOperation> effects = HelperUtils.loadEffects(false, true);

        int general = 0;
        for (IOperation effect : effects) {
            // Cast to IEffect: every effect left in the low-performance list must report no high
            // compute.
            assertFalse(effect.getName(), ((IEffect) effect).isHighCompute());
            if (effect instanceof GeneralEffect) general++;
        }
        assertEquals(30, general);
        // Toaster, Earlybird, Sutro, Hudson and Xpro read textures and are gone; Hefe keeps index 3.
        assertEquals(1 + 30 + 30, effects.size());
        assertTrue(effects.get(2) instanceof HefeEffect);
        // The names keep the full list's numbering, so position 2 holds the effect named E-3.
        assertEquals("E-3", effects.get(2).getName());
    }

    @Test
    public void scrollListEffectsBringOnlyTheirHeader() {
        List<IOperation> effects = HelperUtils.loadEffects(true, false);

        // In the scroll-list variant, only the first entry (NoEffect) keeps its call line; every
        // other entry's content must be empty.
        assertEquals("texel=effect(texel);\n", effects.get(0).getShaderContent());
        assertEquals("", effects.get(1).getShaderContent());
        assertEquals("", effects.get(effects.size() - 1).getShaderContent());
    }

    @Test
    public void noEffectReturnsItsInput() {
        NoEffect effect = new NoEffect();

        // Whitespace runs are collapsed so the header's formatting does not matter.
        assertEquals("vec3 effect(vec3 texel){ return texel; }",
                effect.getShaderHeader().replaceAll("\\s+", " ").trim());
        assertEquals("texel=effect(texel);\n", effect.getShaderContent());
        assertEquals(null, effect.getTexturePaths());
    }

    @Test
    public void overlayComposesTheEffectAndBindsItsTexturesFromItsStartUnit() {
        OpenGLOverlay overlay = new OpenGLOverlay("", 0, 0, 0);
        EarlybirdEffect effect = new EarlybirdEffect();
        // The list is static and shared with other tests, so it is emptied first.
        GLES20StandIn.activeTextures.clear();
        overlay.setOperations(effect);

        assertTrue(GLES20StandIn.lastShaderSource.contains(effect.getShaderHeader()));
        assertTrue(GLES20StandIn.lastShaderSource.contains(effect.getShaderContent()));
        int first = GLES20.GL_TEXTURE0 + effect.getStartTextUnitId();
        // Two textures must be bound on consecutive units, starting at GL_TEXTURE0 plus the
        // effect's start unit id.
        assertEquals(Arrays.asList(first, first + 1), GLES20StandIn.activeTextures);
    }
}
