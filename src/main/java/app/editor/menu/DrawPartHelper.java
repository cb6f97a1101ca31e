/*
 * Manages a freehand drawing layer over the editor image, with a pen, an eraser and sticker
 * stamping. applyConfig calls initDrawView2, which loads the pen colour and the two sizes from
 * AppPrefs, shows the drawing view and starts in pen mode. Menu clicks carry action codes 501 to
 * 505 for colour, clear, size, eraser and sticker. Each click and each value change updates
 * drawMode or a size, and applyPenSettings then pushes the combined state to the DrawingView. When
 * tryDismiss finds that the base class dismissed nothing, the drawn bitmap is handed to the viewer
 * and the view is hidden.
 */
package app.editor.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;

import app.photo.common.base.AppPrefs;
import com.velsavex.corephoto.log.L;
import app.error.CrashUtil;
import app.main.StringIds;
import app.photo.editor.main.activity.EditorActivity;
import app.gl.render.BaseEditorGLSV;
import app.gl.op.Texture;
import app.overlay.file.BitmapFileSource;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.photo.editor.main.part.base.EditorHost;
import b.g.a.b.editor.base.EditorPartBase;

import com.android.view.drawing.DrawingView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A part helper to provide drawing features
 * </p>
 * <ul>
     *   <li>Draw with a pen of picked color and size</li>
     *   <li>Erase parts of the drawing</li>
     *   <li>Stamp stickers on the drawing</li>
     *   <li>Clear the drawing</li>
 *  </ul>
 *
 */
public class DrawPartHelper extends EditorPartBase {
    /**
     * Drawing surface passed in by the constructor; it holds the user's strokes until commitBitmap
     * reads its bitmap.
     */
    private DrawingView drawingView;
    /**
     * Bitmap of the last sticker picked in selectItem; it is passed to the view in every mode, not
     * only in stamp mode.
     */
    private Bitmap stickerBitmap;
    /**
     * Current tool code: 1 is pen, 2 is sticker stamp, 3 is eraser. applyPenSettings reads it to
     * choose the size it sends.
     */
    private int drawMode;
    /**
     * Opaque ARGB pen colour; setColor forces the alpha byte to 0xff before storing it.
     */
    private int penColor;
    /**
     * Pen width in the 0 to 60 range that onValueChanging produces.
     */
    private int penSize;
    private int eraserSize;

    /**
     * One entry per file in the "icons" asset folder, filled by prepare; selectItem reads it by
     * position.
     */
    private List<Texture> stickers;

        public DrawPartHelper(EditorActivity activity, EditorHost host, BaseEditorGLSV glSV, DrawingView drawingView) {
        super(activity, host, glSV);
        this.drawingView = drawingView;
    }

    /**
     * Closes any open sub-operation before clearing the drawing. getCurrentIndex returns -1 when
     * none is open, so tryDismiss runs only in the other case.
     */
    private void clearCanvas2() {
        int curOpType = getCurrentIndex();
            L.d("PartHelper", "clearCanvas() curOpType:" + curOpType);
        if (curOpType != -1) {
            // This is the overridden tryDismiss, so an open eraser operation first falls back to
            // pen mode.
            tryDismiss();
        }

        drawingView.a();
        // Clears the viewer's copy of the drawing as well as the view's own strokes.
        viewer.clearDrawing2();
    }

    private void hideDrawView() {
        drawingView.b();
        // The view's bitmap is committed before the view is made invisible, using the loadDrawing2
        // branch of commitBitmap.
        commitBitmap(false);
        drawingView.setVisibility(View.INVISIBLE);
    }

    private void initDrawView2() {
        L.d("PartHelper", "initDrawView()");
        drawingView.c();

        // Stored preferences win over the defaults: 0xffbc00eb for the colour and 20 for each
        // size.
        penColor = AppPrefs.getInstance().getInt("DRAWING_PEN_COLOR", 0xffbc00eb);
        penSize = AppPrefs.getInstance().getInt("DRAWING_PEN_SIZE", 20);
        eraserSize = AppPrefs.getInstance().getInt("DRAWING_ERASER_SIZE", 20);

        // 1: pen
        drawMode = 1;
        drawingView.setVisibility(View.VISIBLE);
        viewer.clearDrawing2();
        applyPenSettings();
    }

    private void applyPenSettings() {
        // In sticker mode 2 neither branch matches, so a size of 0 is sent along with
        // stickerBitmap.
        int size = 0;
        // 1: pen, 3: eraser
        if (drawMode == 1) {
            size = penSize;
        } else if (drawMode == 3) {
            size = eraserSize;
        }
        // The colour, the sticker bitmap and the mode are always sent together, so each call
        // replaces the view's whole tool state.
        drawingView.d(penColor, size, stickerBitmap, drawMode);
    }

    @Override
    public void applyConfig() {
        super.applyConfig();
        initDrawView2();
    }

    /**
     * isPath chooses the viewer entry point: true gives loadDrawingBitmap, false gives
     * loadDrawing2. hideDrawView uses false.
     */
    public void commitBitmap(boolean isPath) {
        Bitmap userDrawing = drawingView.getBitmap();
        if (isPath) {
            viewer.loadDrawingBitmap(userDrawing);
        } else {
            viewer.loadDrawing2(userDrawing);
        }
    }

    @Override
    public void setColor(int color) {
        // OR-ing in 0xff000000 makes the colour fully opaque; for example 0x00336699 becomes
        // 0xff336699. The mode is left as it is.
        penColor = color | 0xff000000;
        AppPrefs.getInstance().putInt("DRAWING_PEN_COLOR", penColor);
        applyPenSettings();
    }

    @Override
    public void selectItem(int position) {
        int curOpType = getCurrentIndex();
        // Stamping is possible only while the sticker operation (505) is open and the position is
        // within the item list.
        if (position < getItems().size() && curOpType == 505) {
            stickerBitmap = stickers.get(position).getBitmap();
            // 2: sticker stamp
            drawMode = 2;
            applyPenSettings();
            setPendingIndex(position);
            // Swiping is turned off once a sticker is chosen, so the picked item stays selected.
            setSwipeEnabled(false);
        }
    }

    @Override
    public void onValueChanging(float value) {
        int curOpType = getCurrentIndex();
        if (curOpType == 504) {
            // A slider value from 0 to 1 maps to a size from 0 to 60, truncated; 0.5 gives 30. The
            // value is saved so it carries over to later sessions.
            eraserSize = (int) (60 * value);
            AppPrefs.getInstance().putInt("DRAWING_ERASER_SIZE", eraserSize);
        } else if (curOpType == 503) {
            penSize = (int) (60 * value);
            AppPrefs.getInstance().putInt("DRAWING_PEN_SIZE", penSize);
        }

        // This runs even when neither size operation is open and no size has changed.
        applyPenSettings();
    }

    @Override
    protected void prepare() {
        super.prepare();
        stickers = new ArrayList<>();
        String stickerImageFolder = "icons";
        String[] filePaths2 = null;
        try {
            // Each asset file becomes one sticker entry. If listing or loading throws, the
            // exception is reported and the list keeps any entries added before the failure.
            filePaths2 = activity.getAssets().list(stickerImageFolder);
            for (String file : filePaths2) {
                BitmapFileSource imageSource = new BitmapFileSource(stickerImageFolder + "/" + file);
                stickers.add(imageSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashUtil.report(e);
        }
    }

    @Override
    public void onMenuClick(int position) {
        if (position >= items.size()) {
            return;
        }

        IndexedSource item = (IndexedSource) items.get(position);
        int action = item.getCount();
        // Each action starts from pen mode. Only the eraser action switches to mode 3, and only
        // after the exit animation ends.
        drawMode = 1;
        switch (action) {
            case 501:
                // The menu animates out first; the colour picker opens with the current pen colour
                // once the animation ends.
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        applyPenSettings();
                        notifyScrolled(501, penColor);
                    }
                });
                break;

            // Clear acts at once, with no exit animation.
            case 502:
                clearCanvas2();
                break;

            case 503:
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    applyPenSettings();
                    // The slider starts at the pen size scaled back to the 0 to 1 range; a size of
                    // 20 gives about 0.333.
                    updateProgress(503, StringIds.editor_action_size, penSize * 1.0f / 60);
                    }
                });
                break;

            case 504:
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    drawMode = 3;
                    applyPenSettings();
                    updateProgress(504, StringIds.editor_common_eraser, eraserSize * 1.0f / 60);
                    }
                });
                break;

            case 505:
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        applyPenSettings();
                        // Shows the sticker list under action 505, which selectItem checks before
                        // stamping.
                        updateItems(505, stickers);
                    }
                });

                break;

            default:
                break;
        }
    }

    @Override
    protected void initItems() {
        if (items != null) {
            return;
        }

        items = new ArrayList<>();
        // The menu order (clear, eraser, size, sticker, colour) differs from the numeric order.
        // Each entry's third argument is the action code that onMenuClick reads back through
        // getCount.
        IndexedStringSource clearSource = new IndexedStringSource(activity.getString(StringIds.editor_common_clear), "menus/menu_delete.png", 502);
        items.add(clearSource);

        clearSource = new IndexedStringSource(activity.getString(StringIds.editor_common_eraser), "menus/menu_eraser.png", 504);
        items.add(clearSource);

        clearSource = new IndexedStringSource(activity.getString(StringIds.editor_action_size), "menus/menu_adjust.png", 503);
        items.add(clearSource);

        clearSource = new IndexedStringSource(activity.getString(StringIds.editor_common_sticker), "menus/menu_sticker.png", 505);
        items.add(clearSource);

        clearSource = new IndexedStringSource(activity.getString(StringIds.editor_common_color), "menus/menu_color.png", 501);
        items.add(clearSource);
    }

    @Override
    public boolean tryDismiss() {
        // Leaving the eraser operation puts the tool back to pen, so the next stroke does not
        // erase.
        if (getCurrentIndex() == 504) {
            drawMode = 1;
            applyPenSettings();
        }

        boolean dismissed = super.tryDismiss();
        // When the base class dismissed nothing, the drawing is committed and its view hidden.
        if (!dismissed) {
            hideDrawView();
        }

        return dismissed;
    }
}
