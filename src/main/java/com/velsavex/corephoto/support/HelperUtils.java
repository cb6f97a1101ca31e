/*
 * Builds the fixed option lists for the editor's pickers, each as a fresh List of IOperation, and
 * sizes the GL preview to a chosen aspect ratio. Most lists are hard-coded in display order, while
 * patterns and frames are counted from the app's asset folders at call time, so their size depends
 * on the packaged assets. Effects get sequential indices before low-performance filtering, so a
 * filtered list keeps the original numbering with gaps. The loaders keep no state between calls,
 * and adjustResolution works from the container's current measured width and height.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.bg.pattern.Pattern;
import com.velsavex.corephoto.surface.operation.effect.AmaroEffect;
import com.velsavex.corephoto.surface.operation.effect.AntiqueEffect;
import com.velsavex.corephoto.surface.operation.effect.BrannanEffect;
import com.velsavex.corephoto.surface.operation.effect.BrooklynEffect;
import com.velsavex.corephoto.surface.operation.effect.CalmEffect;
import com.velsavex.corephoto.surface.operation.effect.CoolEffect;
import com.velsavex.corephoto.surface.operation.effect.EarlybirdEffect;
import com.velsavex.corephoto.surface.operation.effect.EmeraldEffect;
import com.velsavex.corephoto.surface.operation.effect.EvergreenEffect;
import com.velsavex.corephoto.surface.operation.effect.FairytaleEffect;
import com.velsavex.corephoto.surface.operation.effect.GeneralEffect;
import com.velsavex.corephoto.surface.operation.effect.HefeEffect;
import com.velsavex.corephoto.surface.operation.effect.HudsonEffect;
import com.velsavex.corephoto.surface.operation.effect.IEffect;
import com.velsavex.corephoto.surface.operation.effect.InkwellEffect;
import com.velsavex.corephoto.surface.operation.effect.LatteEffect;
import com.velsavex.corephoto.surface.operation.effect.Lomo2Effect;
import com.velsavex.corephoto.surface.operation.effect.LomoEffect;
import com.velsavex.corephoto.surface.operation.effect.LordKelvin2Effect;
import com.velsavex.corephoto.surface.operation.effect.LordKelvinEffect;
import com.velsavex.corephoto.surface.operation.effect.N1977Effect;
import com.velsavex.corephoto.surface.operation.effect.NashvilleEffect;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;
import com.velsavex.corephoto.surface.operation.effect.PixarEffect;
import com.velsavex.corephoto.surface.operation.effect.RiseEffect;
import com.velsavex.corephoto.surface.operation.effect.RomanceEffect;
import com.velsavex.corephoto.surface.operation.effect.SierraEffect;
import com.velsavex.corephoto.surface.operation.effect.SunriseEffect;
import com.velsavex.corephoto.surface.operation.effect.SunsetEffect;
import com.velsavex.corephoto.surface.operation.effect.SutroEffect;
import com.velsavex.corephoto.surface.operation.effect.TenderEffect;
import com.velsavex.corephoto.surface.operation.effect.ToasterEffect;
import com.velsavex.corephoto.surface.operation.effect.ValenciaEffect;
import com.velsavex.corephoto.surface.operation.effect.Walden2Effect;
import com.velsavex.corephoto.surface.operation.effect.WaldenEffect;
import com.velsavex.corephoto.surface.operation.effect.WarmEffect;
import com.velsavex.corephoto.surface.operation.effect.WhiteCatEffect;
import com.velsavex.corephoto.surface.operation.effect.XproEffect;
import com.velsavex.corephoto.surface.operation.frame.Frame;
import com.velsavex.corephoto.surface.operation.label.Label;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.operation.piptemplate.Template;
import com.velsavex.corephoto.surface.operation.resolution.Resolution;
import com.velsavex.corephoto.surface.operation.shape.Shape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HelperUtils {
    private static final String TAG = "HelperUtils";
    /**
     * Only positions 1 to 5 ("b" to "f") are read, by loadPatterns, as subfolder names under the
     * pattern thumbnail path.
     */
    private static final String[] FOLDER_NAMES = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};

    /**
     * Four menu entries in display order; the trailing numbers run 1, 2, 5, 3, so after the second
     * entry a menu's number no longer matches its position in the list.
     */
    public static List<IOperation> loadMenus(Resources res) {
        List<IOperation> menus = new ArrayList<>();
        menus.add(new Menu(res.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
        menus.add(new Menu(res.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
        menus.add(new Menu(res.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        menus.add(new Menu(res.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
        return menus;
    }

    /**
     * Template ids come in six blocks added in this order: 601–616, 101–116, 301–312 without 308,
     * 201–215, 401–407 and 501–513, giving 78 templates, so list position does not follow id
     * order.
     */
    public static List<IOperation> loadPips() {
        List<IOperation> pips = new ArrayList<>();
        for (int i = 601; i <= 616; i++) {
            pips.add(new Template(i));
        }

        for (int i = 101; i <= 116; i++) {
            pips.add(new Template(i));
        }
        for (int i = 301; i <= 312; i++) {
            // 308 is the one id in its block that gets no template.
            if (i == 308) {
                continue;
            }
            pips.add(new Template(i));
        }
        for (int i = 201; i <= 215; i++) {
            pips.add(new Template(i));
        }
        for (int i = 401; i <= 407; i++) {
            pips.add(new Template(i));
        }
        for (int i = 501; i <= 513; i++) {
            pips.add(new Template(i));
        }
        return pips;
    }

    /**
     * Each ratio is width over height as written in the file name, e.g. "43.jpg" gives 4/3 ≈
     * 1.333; the landscape ratios come first, then their portrait counterparts below 1.
     */
    public static List<IOperation> loadResolutions() {
        List<IOperation> resos = new ArrayList<>();
        resos.add(new Resolution("11.jpg", 1.0f));
        resos.add(new Resolution("43.jpg", 4.0f / 3));
        resos.add(new Resolution("32.jpg", 3.0f / 2));
        resos.add(new Resolution("53.jpg", 5.0f / 3));
        resos.add(new Resolution("21.jpg", 2.0f));
        resos.add(new Resolution("34.jpg", 3.0f / 4));
        resos.add(new Resolution("23.jpg", 2.0f / 3));
        resos.add(new Resolution("35.jpg", 3.0f / 5));
        resos.add(new Resolution("12.jpg", 1.0f / 2));
        return resos;
    }

    /**
     * Four timer labels, the first with value 0 and the others 3, 6 and 10, each paired with its
     * own drawable.
     */
    public static List<IOperation> loadTimers(Resources res) {
        List<IOperation> timers = new ArrayList<>();
        timers.add(new Label(R.drawable.self_timer_off_d, 0, res));
        timers.add(new Label(R.drawable.self_timer_on3_d, 3, res));
        timers.add(new Label(R.drawable.self_timer_on6_d, 6, res));
        timers.add(new Label(R.drawable.self_timer_on10_d, 10, res));
        return timers;
    }

    /**
     * Shapes are numbered 1 to n inclusive and share the prefix, type and modal flag; n of zero or
     * less returns an empty list.
     */
    public static List<IOperation> loadShapes(String prefix, int n, int type, boolean isModal) {
        List<IOperation> shapes = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            shapes.add(new Shape(prefix, i, type, isModal));
        }
        return shapes;
    }

    /**
     * Lists the files in thumbnail subfolders "b" to "f" in order and wraps each full asset path
     * as a Pattern.
     */
    public static List<IOperation> loadPatterns(Context app) {
        final String THUMB_PATH = "thumbs/patterns/";
        List<IOperation> patterns = new ArrayList<>();
        try {
            for (int i = 1; i <= 5; i++) {
                // Each folder is added whole before the existing size check runs, so the list can
                // pass 60 by up to one folder's item count.
                String[] items = app.getAssets().list(THUMB_PATH + FOLDER_NAMES[i]);
                for (String item : items) {
                    patterns.add(new Pattern(THUMB_PATH + FOLDER_NAMES[i] + "/" + item));
                }
                // stop reading further folders once more than 60 patterns are collected
                if (patterns.size() > 60) break;
            }
        } catch (Exception e) {
            // A failed listing ends the scan, and the patterns gathered from earlier folders are
            // still returned.
            e.printStackTrace();
        }
        return patterns;
    }

    /**
     * Only the number of entries under textures/frames is used: frames are named "0" up to that
     * count minus one, not after the files themselves. If listing fails the count stays 0 and the
     * list is empty.
     */
    public static List<IOperation> loadFrames(AssetManager assets) {
        List<IOperation> frames = new ArrayList<>();
        int fSize = 0;
        try {
            fSize = assets.list("textures/frames").length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < fSize; i++) {
            frames.add(new Frame("" + i));
        }
        return frames;
    }

    /**
     * Builds 36 named effects with NoEffect first, then 30 GeneralEffect entries with ids 100 to
     * 129; isLowPerf drops named effects that report high compute, and isScroll becomes the
     * header-only flag of each entry after position 0.
     */
    public static List<IOperation> loadEffects(boolean isScroll, boolean isLowPerf) {
        List<IOperation> effects = new ArrayList<>();

        effects.add(new NoEffect());

        effects.add(new AmaroEffect());
        effects.add(new EarlybirdEffect());
        effects.add(new HefeEffect());
        effects.add(new LordKelvinEffect());
        effects.add(new N1977Effect());
        effects.add(new SierraEffect());
        effects.add(new SutroEffect());
        effects.add(new ToasterEffect());
        effects.add(new WaldenEffect());

        effects.add(new BrannanEffect());
        effects.add(new HudsonEffect());
        effects.add(new InkwellEffect());
        effects.add(new LomoEffect());
        effects.add(new NashvilleEffect());
        effects.add(new RiseEffect());
        effects.add(new ValenciaEffect());
        effects.add(new XproEffect());

        effects.add(new LatteEffect());
        effects.add(new TenderEffect());
        effects.add(new WarmEffect());

        effects.add(new BrooklynEffect());
        effects.add(new CalmEffect());
        effects.add(new AntiqueEffect());
        effects.add(new RomanceEffect());
        effects.add(new WhiteCatEffect());
        effects.add(new FairytaleEffect());
        effects.add(new SunriseEffect());
        effects.add(new SunsetEffect());
        effects.add(new PixarEffect());

        effects.add(new EvergreenEffect());
        effects.add(new CoolEffect());
        effects.add(new EmeraldEffect());
        effects.add(new LordKelvin2Effect());
        effects.add(new Walden2Effect());
        effects.add(new Lomo2Effect());


        // Indices run 1 to 35 in insertion order and are fixed before filtering; NoEffect at
        // position 0 gets none here. Removing HefeEffect later, say, leaves LordKelvinEffect with
        // index 4 although it moves to position 3.
        for (int i = 1; i < effects.size(); i++) {
            ((IEffect) effects.get(i)).setIndex(i);
        }

        if (isLowPerf) {
            // The iterator's own remove is used so entries can be dropped during the walk without
            // a ConcurrentModificationException.
            for (Iterator<IOperation> iterator = effects.iterator(); iterator.hasNext(); ) {
                IEffect effect = (IEffect) iterator.next();
                if (effect.isHighCompute()) {
                    iterator.remove();
                }
            }
        }

        // GeneralEffect entries are added after indexing and filtering, so they are never dropped
        // and get no index from the loop above.
        for (int i = 100; i < 130; i++) {
            effects.add(new GeneralEffect(i));
        }

        // Starting at 1 leaves the entry at position 0 (NoEffect, if it survived filtering) with
        // its header-only setting untouched.
        for (int i = 1; i < effects.size(); i++) {
            ((IEffect) effects.get(i)).setHeaderOnly(isScroll);
        }

        return effects;
    }

    /**
     * Resizes the GL view to the largest box of width-to-height ratio wh that fits inside
     * preview_rl, where wh of 0 means fill the container; it does nothing if the activity has no
     * preview_rl.
     */
    public static void adjustResolution(Activity act, GLSurfaceView glView, float wh) {
        ViewGroup previewRl = (ViewGroup) act.findViewById(R.id.preview_rl);
        if (previewRl == null) {
            return;
        }

        float maxW = previewRl.getWidth();
        float maxH = previewRl.getHeight();

        float nW;
        float nH;

        if (wh == 0.0f) {
            nW = maxW;
            nH = maxH;
        } else {
            // A container wider than wh keeps its full height, otherwise its full width: with a
            // 1080×1920 container and wh 4/3, r is 0.5625, so the view becomes 1080×810; with
            // 1920×1080 and wh 1 it becomes 1080×1080.
            float r = maxW / maxH;
            if (r > wh) {
                nH = maxH;
                nW = nH * wh;
            } else {
                nW = maxW;
                nH = nW / wh;
            }
        }

        // The cast requires the GL view's layout params to be RelativeLayout.LayoutParams; any
        // other type throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) glView.getLayoutParams();
        // Params are reassigned and the container relaid out only when the size differs, so
        // repeated calls with the same ratio cause no extra layout pass.
        if (lp.height != nH || lp.width != nW) {
            lp.height = (int) nH;
            lp.width = (int) nW;
            glView.setLayoutParams(lp);

            L.d(TAG, "nW:" + nW + " nH:" + nH);
            previewRl.requestLayout();
        }

    }
}
