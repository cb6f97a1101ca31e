/*
 * Static helpers for the editor. They fit views to an aspect ratio inside their parent and build
 * the lists of textures offered as choices. Those lists are blur levels, filter effects, frames
 * and patterns loaded from assets, and aspect-ratio presets. Each builder returns a new list. The
 * asset loaders print listing errors and return whatever was gathered so far.
 */
package app.editor.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;

import app.gl.op.Texture;
import com.velsavex.corephoto.log.L;
import app.overlay.frame.FrameSource;
import app.overlay.scaled.ResolutionSource;
import effects.filter.AdenEffect;
import effects.filter.AmaroEffect;
import effects.filter.BlackWhiteEffect;
import effects.filter.BrannanEffect;
import effects.filter.BrooklynEffect;
import effects.filter.ClarendonEffect;
import effects.filter.ContrastEffect;
import effects.filter.EarlyBirdEffect;
import effects.filter.EffectControl;
import effects.filter.GinghamEffect;
import effects.filter.GlowEffect;
import effects.filter.HefeEffect;
import effects.filter.HudsonEffect;
import effects.filter.InkwellEffect;
import effects.filter.KelvinEffect;
import effects.filter.LarkEffect;
import effects.filter.LoFiEffect;
import effects.filter.LomoEffect;
import effects.filter.MavenEffect;
import effects.filter.MayfairEffect;
import effects.filter.MoonEffect;
import effects.filter.NashvilleEffect;
import effects.filter.PassthroughEffect;
import effects.filter.PerpetuaEffect;
import effects.filter.PixarEffect;
import effects.filter.ReyesEffect;
import effects.filter.RiseEffect;
import effects.filter.SepiaEffect;
import effects.filter.SierraEffect;
import effects.filter.SutroEffect;
import effects.filter.ToasterEffect;
import effects.filter.ValenciaEffect;
import effects.filter.VignetteEffect;
import effects.filter.VintageEffect;
import effects.filter.WaldenEffect;
import effects.filter.WillowEffect;
import effects.filter.XproEffect;
import texture.blur.BlurTexture;
import texture.file.FilePathTexture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HelperUtils {

    /**
     * loadPatterns reads only the entries at indices 1 to 5.
     */
    private static final String[] patternFolders
            = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};

    /**
     * Sizes each view to the largest rectangle of the given width/height ratio that fits the
     * group. For example, a 1080x1920 group with aspect 0.75 has a ratio of 0.5625, which is not
     * above 0.75, so the view becomes 1080 wide and 1440 high. An aspect of 0 fills the group.
     */
    public static void adjustResolution(ViewGroup viewGrp, float aspect, View... views) {
        if (viewGrp == null) {
            return;
        }

        float maxW = viewGrp.getWidth();
        float maxH = viewGrp.getHeight();
        L.d("HelperUtils", "adjustResolution: max:" + maxW + " " + maxH);

        float newW, newH;

        if (aspect != 0f) {
            if (maxW / maxH > aspect) {
                newW = maxH * aspect;
                newH = maxH;
            } else {
                newH = maxW / aspect;
                newW = maxW;
            }
        } else {
            newH = maxH;
            newW = maxW;
        }

        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only views whose size differs get new layout params. The float targets are truncated
            // to int, and the parent is asked to lay out again.
            if (params.height != newH || params.width != newW) {
                params.height = (int) newH;
                params.width = (int) newW;
                view.setLayoutParams(params);
                L.d("HelperUtils", "nW:" + newW + " nH:" + newH);
                viewGrp.requestLayout();
            }
        }
    }

    /**
     * Returns 24 blur textures: levels 1 to 24 at positions 0 to 23.
     */
    public static List<Texture> createScaleLevels() {
        List<Texture> list = new ArrayList<>();
        for (int i = 1; i <= 24; ++i) {
            list.add(new BlurTexture(i));
        }
        return list;
    }

    /**
     * Position 0 is the passthrough effect and every filter follows in a fixed order. The
     * thumbnail numbering, lookup filtering and shader flag below are applied in that sequence.
     */
    public static List<Texture> createEffectList(boolean enhanceShaderPrecision, boolean excludeLookup) {
        List<Texture> effects = new ArrayList<>();
        effects.add(new PassthroughEffect());
        effects.add(new AmaroEffect());
        effects.add(new EarlyBirdEffect());
        effects.add(new ClarendonEffect());
        effects.add(new GinghamEffect());
        effects.add(new HefeEffect());
        effects.add(new HudsonEffect());
        effects.add(new InkwellEffect());
        effects.add(new ToasterEffect());
        effects.add(new KelvinEffect());
        effects.add(new BrannanEffect());
        effects.add(new LarkEffect());
        effects.add(new LoFiEffect());
        effects.add(new MavenEffect());
        effects.add(new MayfairEffect());
        effects.add(new MoonEffect());
        effects.add(new NashvilleEffect());
        effects.add(new PerpetuaEffect());
        effects.add(new ReyesEffect());
        effects.add(new RiseEffect());
        effects.add(new SierraEffect());
        effects.add(new BrooklynEffect());
        effects.add(new SutroEffect());
        effects.add(new ValenciaEffect());
        effects.add(new WaldenEffect());
        effects.add(new WillowEffect());
        effects.add(new XproEffect());
        effects.add(new LomoEffect());
        effects.add(new AdenEffect());
        effects.add(new PixarEffect());

        effects.add(new GlowEffect());
        effects.add(new VintageEffect());
        effects.add(new SepiaEffect());
        effects.add(new BlackWhiteEffect());
        effects.add(new ContrastEffect());
        effects.add(new VignetteEffect());

        // Thumbnail indices come from positions before any removal, so each filter keeps its own
        // thumbnail. For example, if the second entry is removed, the third still reports thumb
        // index 2 from position 1. Position 0 gets no index.
        for (int i = 1; i < effects.size(); ++i) {
            ((EffectControl) effects.get(i)).setThumbIndex(i);
        }

        // With excludeLookup set, every effect that reports isUseLookup is dropped. The iterator's
        // remove avoids a concurrent modification error.
        if (excludeLookup) {
            Iterator<Texture> it = effects.iterator();
            while (it.hasNext()) {
                EffectControl ec = (EffectControl) it.next();
                if (ec.isUseLookup()) {
                    it.remove();
                }
            }
        }

        // Runs after filtering, so the flag is set on every remaining entry except the first.
        for (int i = 1; i < effects.size(); ++i) {
            ((EffectControl) effects.get(i)).setShaderDisabled(enhanceShaderPrecision);
        }

        return effects;
    }

    /**
     * One FrameSource is made per file in textures/frames, named "0" up to count-1. A listing
     * failure yields an empty list.
     */
    public static List<Texture> loadFrames(AssetManager am) {
        int count = 0;
        try {
            count = am.list("textures/frames").length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<Texture> sources = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            sources.add(new FrameSource("" + i));
        }

        return sources;
    }

    public static List<Texture> loadPatterns(Context context) {
        List<Texture> textures = new ArrayList<>();
        try {
            AssetManager am = context.getAssets();
            // Folders are scanned one at a time, and the 60 check runs only after a whole folder
            // is added. The result can therefore exceed 60. An exception keeps the textures
            // already collected.
            for (int i = 1; i <= 5; ++i) {
                for (String name : am.list("patterns/" + patternFolders[i])) {
                    textures.add(new FilePathTexture("patterns/" + patternFolders[i] + "/" + name));
                }

                if (textures.size() > 60) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textures;
    }

    /**
     * Twelve presets, each a label plus a width/height ratio. 1:1 starts the portrait run
     * (positions 0 to 5), and a second 1:1 starts the landscape run (positions 6 to 11).
     */
    public static List<Texture> createAspectRatios() {
        List<Texture> ratios = new ArrayList<>();
        ratios.add(new ResolutionSource("11", 1f / 1f));

        ratios.add(new ResolutionSource("45", 4f / 5f));
        ratios.add(new ResolutionSource("34", 3f / 4f));
        ratios.add(new ResolutionSource("23", 2f / 3f));
        ratios.add(new ResolutionSource("916", 9f / 16f));

        ratios.add(new ResolutionSource("12", 1f / 2f));

        ratios.add(new ResolutionSource("11", 1f / 1f));

        ratios.add(new ResolutionSource("54", 5f / 4f));
        ratios.add(new ResolutionSource("43", 4f / 3f));

        ratios.add(new ResolutionSource("32", 3f / 2f));
        // 16f makes this a float division even though the divisor is an int literal.
        ratios.add(new ResolutionSource("169", 16f / 9));

        ratios.add(new ResolutionSource("21", 2f / 1f));

        return ratios;
    }

}
