/*
 * Sets the editor background to a texture or a plain colour. Textures come from the preset list or
 * from pattern folders under "patterns". The menu has one preset entry with code 501, then one
 * entry per file in "patterns/menu" coded 0, 1, 2 and so on. Code 0 opens the colour picker; any
 * other code lists "patterns/<folderNames[code]>" through loadPatterns, which caches each folder's
 * textures by code. Every change ends in refreshView, which passes both currentPart and
 * currentColor to the viewer.
 */
package app.editor.menu;

import a.d.a_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import app.photo.editor.main.activity.EditorActivity;
import app.gl.render.BaseEditorGLSV;
import app.gl.op.Texture;
import texture.file.FilePathTexture;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.photo.editor.main.part.base.EditorHost;
import b.g.a.b.editor.base.EditorPartBase;
import app.editor.util.HelperUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <p>
 * A part helper to provide the following two features
 * </p>
 * <ul>
     *   <li>Apply builtin pattern on the background</li>
     *   <li>Apply picked color on the background</li>
 *  </ul>
 *
 */
public class PatternPartHelper extends EditorPartBase {
    protected Texture currentPart;
    private List<Texture> presets;
    protected int currentColor;
    /**
     * Folder names indexed by menu code; a code must stay below 14 to name a folder.
     */
    private static final String[] folderNames = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n" };
    private String[] menuPatterns;
    /**
     * Cache of the pattern textures keyed by menu code. It is created, sized to the number of menu
     * files, on the first applyConfig.
     */
    private a_2<Integer, List<Texture>> patternCache;

    public PatternPartHelper(EditorActivity activity, EditorHost host, BaseEditorGLSV glSV) {
        super(activity, host, glSV);
    }

    /**
     * Lists the folder only when nothing is cached for this code. If listing fails, nothing is
     * stored, so the next call tries again.
     */
    private List<Texture> loadPatterns(int position) {
        if (patternCache.get(position) == null) {
            try {
                String[] filePaths = activity.getAssets().list("patterns/" + folderNames[position]);

                List<Texture> tiles = new ArrayList<>();
                for (String file : filePaths) {
                    tiles.add(new FilePathTexture("patterns/" + folderNames[position] + "/" + file));
                }
                patternCache.put(position, tiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return patternCache.get(position);
    }

    private void loadMenuPatterns() {
        try {
             menuPatterns = activity.getAssets().list("patterns/menu");
             // The cache must exist before initItems runs, and initItems returns early while
             // menuPatterns is still null.
             patternCache = new a_2<>(menuPatterns.length);

             initItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyConfig() {
        // The pattern menu is loaded once, before the base configuration runs, so the items exist
        // by then.
        if (patternCache == null) {
            loadMenuPatterns();
        }

        super.applyConfig();
    }

    public void applyRandomPart() {
        int count = 3;
        // Picks one of three branches with equal chance: a preset, a random pattern tile, or a
        // random opaque colour.
        int position = (int) (Math.random() * count);

        if (position == 0) {
            currentPart = pickRandomItem(presets);
            refreshView();
        } else if (position == 1) {
            if (menuPatterns == null) {
                loadMenuPatterns();
            }

            if (menuPatterns.length == 0) {
                return;
            }

            // (int)(random * (length - 1)) + 1 gives codes 1 to length - 1. With five menu files
            // that is 1 to 4, and code 0, the colour entry, is never chosen.
            position = (int) (Math.random() * (menuPatterns.length - 1));
            List<Texture> tiles = loadPatterns(position + 1);
            currentPart = pickRandomItem(tiles);
        } else {
            Random rand = new Random();
            // currentPart is cleared so that only the new colour is passed for the background.
            currentPart = null;
            currentColor = Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
        }

        refreshView();
    }

    public void refreshView() {
        viewer.setBackground(currentPart, currentColor);
    }

    @Override
    public void setColor(int color) {
        currentColor = color;
        // Clearing the texture lets the picked colour become the background.
        currentPart = null;
        refreshView();
    }

    @Override
    public void selectItem(int position) {
        // Indexes the list currently shown, whether presets or a pattern folder, and casts each
        // entry to Texture.
        if (position < 0 || position > getItems().size()) {
            return;
        }

        Texture tex = (Texture) getItems().get(position);
        currentPart = tex;
        refreshView();
        setPendingIndex(position);
        setSwipeEnabled(false);
    }

    @Override
    protected void prepare() {
        super.prepare();
        presets = HelperUtils.createScaleLevels();
        // A random preset is the first background before the user picks one.
        currentPart = pickRandomItem(presets);
    }

    @Override
    public void onMenuClick(int position) {
        canNavigate();

        if (position >= items.size()) {
            return;
        }

        IndexedSource item = (IndexedSource) items.get(position);
        int action = item.getCount();
        switch (action) {
            // Code 0 opens the colour picker, starting from the current colour.
            case 0:
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        notifyScrolled(0, currentColor);
                    }
                });

                break;

            case 501:
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        updateItems(501, presets);
                    }
                });

                break;

            default:
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Any other code is treated as a pattern folder index and shown after the
                        // menu animates out.
                        updateItems(item.getCount(), loadPatterns(item.getCount()));
                    }
                });

                break;
        }
    }

    @Override
    protected void initItems() {
        if (items != null) {
            return;
        }

        if (menuPatterns == null) {
            return;
        }

        items = new ArrayList<>();
        // The first entry is the preset list (501); the pattern entries follow with codes starting
        // at 0.
        IndexedStringSource imageSource = new IndexedStringSource(null, "menus/menu_bg_texture.png", 501);
        items.add(imageSource);

        int action = 0;
        for (String file : menuPatterns) {
            items.add(new IndexedStringSource(null, "patterns/menu/" + file, action++));
        }
    }
}
