/*
 * Editor panel for the blend tool. It builds nine blend shapes, lists their thumbnails after a
 * blur-width entry in the menu, and forwards the chosen shape and split value to a
 * BlendSurfaceView. addMenuItems iterates operations, so initHelpers creates that list before
 * calling super.initHelpers. Choosing the entry whose count is 1001 commits the renderer's split
 * value after an animation; any other entry selects the operation at its count and applies it.
 */
package app.blender.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.view.View;

import app.main.StringIds;
import app.main.ViewIds;
import app.base.activity.EditorActivity;
import b.g.a.b.editor.base.BaseEditorHelper;
import app.gl.op.Texture;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.blender.render.BlendSurfaceView;
import app.blender.render.effect.BlenderCurve1;
import app.blender.render.effect.BlenderCurve2;
import app.blender.render.effect.BlenderDiamond2;
import app.blender.render.effect.BlenderOperation;
import app.blender.render.effect.BlenderRadial2;
import app.blender.render.effect.BlenderRectH;
import app.blender.render.effect.BlenderRectV;
import app.blender.render.effect.BlenderSplit1;
import app.blender.render.effect.BlenderSplit2;
import app.blender.render.effect.BlenderSquare2;
import app.util.BitmapIO;

import java.util.ArrayList;
import java.util.List;

public class BlendPanel extends BaseEditorHelper {

    /**
     * Shape that applyOperation sends to the renderer; it starts as the first entry,
     * BlenderRadial2.
     */
    private Texture selectedOperation;
    private List<Texture> operations;


    public BlendPanel(EditorActivity helper) {
        super(helper);
    }

    /**
     * List order fixes the menu counts: position i here is the count stored for menu item i+1 and
     * looked up again in onMenuOptionSelected.
     */
    private List<Texture> createOperations() {
        operations = new ArrayList<>();
        operations.add(new BlenderRadial2());
        operations.add(new BlenderSquare2());
        operations.add(new BlenderRectV());
        operations.add(new BlenderRectH());
        operations.add(new BlenderCurve1());
        operations.add(new BlenderCurve2());
        operations.add(new BlenderSplit1());
        operations.add(new BlenderSplit2());
        operations.add(new BlenderDiamond2());
        return operations;
    }

    @Override
    protected void addMenuItems() {
        menuItems = new ArrayList<IndexedSource>();

        // Fixed first entry; its count 1001 lies outside the operation indices, so the selection
        // handler can tell it apart.
        IndexedStringSource back = new IndexedStringSource(null, "menus/menu_bg_blur.png", 1001);
        menuItems.add(back);

        int index = 0;
        for (Texture texture : operations) {
            BlenderOperation op = (BlenderOperation) texture;
            // Counts run 0 to 8 in list order, and the path matches the one
            // BlenderOperation.getBitmap loads.
            IndexedStringSource pair = new IndexedStringSource(null, "thumbs/blenders/" + op.getName3() + ".png", index++);
            menuItems.add(pair);
        }
    }

    @Override
    protected void createRenderer() {
        renderer = new BlendSurfaceView(activity, this, log);
    }

    @Override
    public void setSplitRatio(float ratio) {
        // Sets the strength, then queues a mask reload on the GL thread so the new value is shown.
        renderer.setSplitV(ratio);
        ((BlendSurfaceView) renderer).refreshSplit();
    }


    @Override
    public void onFinish() {
        super.onFinish();
        // Reapplies the selected shape, posted to the UI thread.
        activity.runOnUiThread(() -> applyOperation());
    }

    @Override
    protected void initHelpers() {
        operations = createOperations();
        selectedOperation = operations.get(0);
        super.initHelpers();
        // The first image's size gives a width/height ratio (4000x3000 gives 1.333), which is used
        // unless the intent carries INTENT_EDITOR_RATIO.
        Point ss = BitmapIO.getImageDimensions(imageUris.get(0));
        float ratio = ss.x * 1.0f / ss.y;
        whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", ratio);

    }


    @Override
    protected void inflateToolbar() {
        super.inflateToolbar();
        rootView.findViewById(ViewIds.action_settings).setVisibility(View.GONE);
        rootView.findViewById(ViewIds.action_random).setVisibility(View.GONE);
    }

    @Override
    public void onMenuOptionSelected(int index) {
        // index is the menu position and getCount is the stored count; for operations they differ
        // by one because of the leading blur entry.
        IndexedSource pair = (IndexedSource) menuItems.get(index);

        // 1001 is the blur-width entry; the others select a blend shape
        if (pair.getCount() == 1001) {
            runAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Commits under key 1001 once the animation ends, using the strength the
                    // renderer reports.
                    commitValue(1001, StringIds.editor_common_value, renderer.getSplitV());
                }
            });
        } else {
            selectedOperation = operations.get(pair.getCount());
            applyOperation();
        }

    }

    @Override
    protected void applyOperation() {
        // Each call makes the renderer reset the filter parameters and pulse the mask.
        renderer.setOperation(selectedOperation);
    }

}
