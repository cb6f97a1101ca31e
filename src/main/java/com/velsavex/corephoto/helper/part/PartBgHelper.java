/*
 * Keeps the editor background as a blur texture, a pattern, or a plain color, where a null curBgOp
 * means the color applies. Blur textures are built in initHelper. Pattern menu names are listed
 * from assets the first time showMenu or randomBg needs them, and each folder's patterns are
 * loaded on first use and cached by menu command. The menu has one blur entry with OP_TYPE_BG,
 * then one entry per pattern menu asset numbered from 0; command 0 opens a color picker and the
 * others open the pattern grid of FOLDER_NAMES[cmd]. Background changes are pushed to the surface
 * through updateBackground; setColor alone does not redraw.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.base.PartHelper;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.bg.pattern.Pattern;
import com.velsavex.corephoto.surface.operation.bg.texture.BlurTextureOp;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PartBgHelper extends PartHelper {
    /**
     * Kept apart from the pattern commands, which count up from 0.
     */
    private static final int OP_TYPE_BG = 501;
    private static final String PATTERN_MENU_PATH = "thumbs/patterns/menu";
    /**
     * Pattern commands index this array directly, so it needs an entry for every pattern menu
     * asset.
     */
    private static final String[] FOLDER_NAMES = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};

    /**
     * Null means the background is drawn from color alone.
     */
    protected IOperation curBgOp;
    protected int color;

    private List<IOperation> bgOps;

    private String[] patternMenus;
    /**
     * Cache of pattern operations keyed by menu command; it is created by loadPatterns() and must
     * exist before loadPatterns(int) runs.
     */
    private ArrayMap<Integer, List<IOperation>> patternsMap;

    public PartBgHelper(BaseEditorActivity activity, BaseEditorHelper editorHelper, BaseEditorGLSV surfaceView) {
        super(activity, editorHelper, surfaceView);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        bgOps = loadBgOps();
        // The first background is a random blur texture.
        curBgOp = getRandomOperation(bgOps);
    }

    @Override
    public void showMenu() {
        // loadPatterns() also calls loadMenus, which builds menus only once pattern names are
        // known, so it runs before the base shows the menu.
        if (patternsMap == null)
            loadPatterns();
        super.showMenu();
    }

    public void updateBackground() {
        mSurfaceView.updateBackground(curBgOp, color);
    }

    /**
     * Switches to a plain color without redrawing; the caller has to call updateBackground.
     */
    public void setColor(int color) {
        this.color = color;
        this.curBgOp = null;
    }

    public void randomBg() {
        // Chooses blur, pattern or plain color with equal odds.
        final int type = (int) (Math.random() * 3);
        if (type == 0) {
            curBgOp = getRandomOperation(bgOps);
            updateBackground();
        } else if (type == 1) {
            if (patternMenus == null) {
                loadPatterns();
            }
            // index 0 is the color picker menu, so patterns start at 1
            int randomListIndex = (int) (Math.random() * (patternMenus.length - 1));
            randomListIndex++;
            curBgOp = getRandomOperation(loadPatterns(randomListIndex));
        } else {
            final Random rnd = new Random();
            curBgOp = null;
            // Alpha 255 keeps the random color opaque.
            color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        }
        updateBackground();
    }

    @Override
    public void onMenuClick(int pos) {
        dismissViewModal();
        if (pos < menus.size()) {
            final IMenu menu = (IMenu) menus.get(pos);
            switch (menu.getCmd()) {
                // Command 0 is the first pattern asset, used as the color picker and opened with
                // the current color.
                case 0:
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showColorPickView(0, color);
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;

                case OP_TYPE_BG:
                    AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showOperationGrid(OP_TYPE_BG, bgOps);
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;

                default:
                    AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Opens the pattern grid for this command's folder, loading and
                            // caching it first if needed.
                            showOperationGrid(menu.getCmd(), loadPatterns(menu.getCmd()));
                        }
                    };
                    dismissViewModal(aniAdapter2);
                    break;
            }
        }
    }

    @Override
    public void onOperationClick(int position) {
        // Out-of-range positions are ignored. The operation is applied and redrawn before the
        // index and highlight are updated.
        if (position >= 0 && position < getCurOps().size()) {
            curBgOp = (IOperation) getCurOps().get(position);
            updateBackground();
            setCurOpIndex(position);
            updateSelectedOp(false);
        }
    }

    @Override
    public void onColorChanged(int color) {
        // Choosing a color clears the operation, so the color alone draws the background.
        this.color = color;
        curBgOp = null;
        updateBackground();
    }

    @Override
    protected void loadMenus() {
        // Runs once, and only after pattern names are listed; before that it leaves menus null.
        if (this.menus == null && patternMenus != null) {
            this.menus = new ArrayList<>();
            final Menu blurMenu = new Menu(null, "thumbs/menus/menu_bg_texture.png", OP_TYPE_BG);
            menus.add(blurMenu);

            // Commands follow asset listing order, e.g. assets x, y, z get 0, 1, 2.
            int cmd = 0;
            for (String name : patternMenus) {
                menus.add(new Menu(null, PATTERN_MENU_PATH + "/" + name, cmd++));
            }
        }
    }

    private List<IOperation> loadBgOps() {
        final List<IOperation> blurBgs = new ArrayList<>();
        // Builds 24 blur textures, numbered 1 to 24.
        for (int i = 1; i <= 24; i++) {
            blurBgs.add(new BlurTextureOp(i));
        }
        return blurBgs;
    }

    private void loadPatterns() {
        // If listing fails, the error is printed and patternMenus and patternsMap keep their
        // previous values.
        try {
            patternMenus = activity.getAssets().list(PATTERN_MENU_PATH);
            patternsMap = new ArrayMap<>(patternMenus.length);
            loadMenus();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private List<IOperation> loadPatterns(int index) {
        // Example: index 2 lists thumbs/patterns/c and wraps each file as a Pattern at
        // thumbs/patterns/c/<name>. On failure nothing is cached and null is returned.
        if (patternsMap.get(index) == null) {
            final String THUMB_PATH = "thumbs/patterns/";
            try {
                String[] names = activity.getAssets().list(THUMB_PATH + FOLDER_NAMES[index]);
                final List<IOperation> patternOps = new ArrayList<>();
                for (String name : names) {
                    patternOps.add(new Pattern(THUMB_PATH + FOLDER_NAMES[index] + "/" + name));
                }

                patternsMap.put(index, patternOps);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return patternsMap.get(index);
    }
}
