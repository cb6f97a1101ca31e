/*
 * Drives a photo-blending editor that lays two to four images over each other using a chosen
 * template, adding a template menu, a cascade-count slider, a blur control and an adjust panel on
 * top of the base editor helper. The image count picks both the panel layout and the renderer
 * class, so the two stay matched. initHelpers picks the starting template, applyOperation hands it
 * to the renderer, and menu picks, random runs and the finish step change or reapply it. The
 * adjust panel's alpha is 0 while paused and 1 once shown, and its segment tint switches between
 * primary and secondary colours depending on which helper is active.
 */
package app.editor.blender;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import b.g.a.b.editor.base.BaseEditorHelper;
import b.g.a.b.editor.base.EditorPartBase;
import app.studio.core.common.ui.EditorActivity;
import app.main.CameraSettingsActivity;
import app.gl.render.BaseEditorGLSV;
import app.gl.op.Texture;
import app.gl.effect.layer.OverlayLayout;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.editor.ColorRes;
import app.editor.DrawableRes;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.StringRes;
import app.editor.StyleRes;
import app.blend.editor.Blend2EditorView;
import app.blend.editor.Blend3EditorView;
import app.blend.editor.Blend4EditorView;
import app.blend.editor.base.BaseBlenderView;
import app.transition.glsl.AdjustableOperation;
import app.transition.glsl.MultiOperation;
import gl.filter.blur.FlipBlurFilter;
import app.studio.blender.main.editor.part.blender.BlenderPresenter;
import app.studio.blender.main.template.factory.TemplateFactory;
import app.studio.shared.util.App;
import app.studio.shared.util.AppPrefs;
import com.velsavex.corephoto.log.L;

import com.android.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class BlenderEditorHelper extends BaseEditorHelper {

    /**
     * Templates built for the current image count in initHelpers; the blender menu lists them and
     * random selection picks from them.
     */
    private List<Texture> templates;

    /**
     * Template currently applied; applyOperation casts it to MultiOperation for three or four
     * images and to AdjustableOperation otherwise, so it must be of the matching kind.
     */
    private Texture selectedOption;

    /**
     * Created in initHelpers and compared against activeHelper to tell whether blend-layer editing
     * is in progress.
     */
    private EditorPartBase blenderPresenter;

    /**
     * Adjust panel inflated for the image count; it stays null for any count other than one to
     * four.
     */
    private View blenderPanel;

    public BlenderEditorHelper(EditorActivity activity) {
        super(activity);
        if (blenderPanel == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                // The panel layout follows the image count: one or two images share the two-image
                // layout, and any other count inflates nothing.
                LinearLayout container = contentView.findViewById(IdRes.blender_ll);
                int imgN = imageUris.size();
                switch (imgN) {
                    case 1: case 2:
                        blenderPanel = inflater.inflate(LayoutRes.layout_blender2, container, false);
                        break;
                    case 3:
                        blenderPanel = inflater.inflate(LayoutRes.layout_blender3, container, false);
                        break;
                    case 4:
                        blenderPanel = inflater.inflate(LayoutRes.layout_blender4, container, false);
                        break;
                }
                if (blenderPanel != null && container != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    container.addView(blenderPanel, params);

                    // Tinting is only reached here when the panel exists, because applySegmentTint
                    // looks up its segmented group inside blenderPanel.
                    applySegmentTint(ColorRes.colorPrimary);
                    // Kept invisible until onViewShown raises alpha to 1.
                    blenderPanel.setAlpha(0f);
                }
            }
        }
    }

    private List<Texture> loadTemplates(int count) {
        return TemplateFactory.create(count);
    }

    private void clearMovingId() {
        ((BaseBlenderView)renderer).setMovingId(0);
    }

    private void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.AppDialogTheme)
                .setView(LayoutRes.dialog_guide);
        final AlertDialog dialog = builder.show();

        // The guide image and dialog window both use 90% of the screen width; on a 1080-pixel
        // screen that is 972 pixels, with the image kept square.
        double screenWidth = App.getScreenWidth(activity);
        int displayMargin = (int)(0.9 * screenWidth);
        if (dialog.findViewById(IdRes.guide_iv) != null) {
            ImageView imageView = dialog.findViewById(IdRes.guide_iv);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(displayMargin, displayMargin));
            // A sample size of 2 halves each dimension of the decoded bitmap, a quarter of the
            // pixels, on screens that are not high density.
            int inSampleSize = App.isHighDensity(activity) ? 1 : 2;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            // RGB_565 stores two bytes per pixel and no alpha, enough for an opaque guide picture.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap srcBitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.guide_move, options);
            imageView.setImageBitmap(srcBitmap);
        }

        if (dialog.findViewById(IdRes.guide_ok) != null) {
            ((Button)dialog.findViewById(IdRes.guide_ok)).setOnClickListener((view -> {
                dialog.dismiss();
                // Records that the move guide has been acknowledged; initHelpers writes false
                // under the same key.
                AppPrefs.getInstance().setBoolean("GUIDE_BlenderEditorHelper1", true);
            }));
        }

        // Set window size
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Attributes are copied first so only width and height change; the transparent
            // background lets the dialog layout's own shape show.
            params.copyFrom(window.getAttributes());
            params.width = displayMargin;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void applySegmentTint(int color) {
        SegmentedGroup segmentedGroup = blenderPanel.findViewById(IdRes.blender_sg);
        segmentedGroup.setTintColor(activity.getResources().getColor(color));
    }

    /**
     * Selects which blend parameter the renderer adjusts; if the blend-layer presenter was active
     * it is told to finish, released, and the editor state reset, so adjusting and layer editing
     * are not active together.
     */
    private void selectAdjustment(int pos) {
        applySegmentTint(ColorRes.colorPrimary);
        ((BaseBlenderView)renderer).setAdjustingId(pos);
        if (activeHelper == blenderPresenter) {
            activeHelper.canNavigate();
            activeHelper = null;
            resetEditorState();
        }
    }

    /**
     * Returns the renderer to no moving layer and no adjusting parameter (-1) and checks the
     * photos radio button.
     */
    private void resetSelection() {
        ((BaseBlenderView)renderer).setMovingId(0);
        ((BaseBlenderView)renderer).setAdjustingId(-1);
        ((RadioButton)contentView.findViewById(IdRes.blender_photos)).setChecked(true);
        applySegmentTint(ColorRes.colorPrimary);
    }

    @Override
    protected View createOpsView(int id) {
        View layout;
        switch (id) {
            // Menu id 101 is the blender entry added in addMenuItems.
            case 101:
                layout = activity.getLayoutInflater().inflate(LayoutRes.part_op_grid_slide, null);
                SeekBar seekBar = layout.findViewById(IdRes.ops_sb);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The slider is zero-based while the count starts at 1, so progress 2
                        // gives a cascade count of 3.
                        int cascadeCount = progress + 1;
                        L.d("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
                        // Rendering is only requested when the count actually changes.
                        if (cascadeCount != ((BaseBlenderView)renderer).getCascadeCount()) {
                            ((BaseBlenderView)renderer).setCascadeCount(cascadeCount);
                            renderer.requestRender();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Set after the listener is attached; the callback then sees the same count and
                // requests no render.
                seekBar.setProgress(((BaseBlenderView)renderer).getCascadeCount() - 1);
                optionsShown = true;
                break;
            default:
                layout = super.createOpsView(id);
                break;
        }
        return layout;
    }

    @Override
    protected void resetHandles() {
        super.resetHandles();
        resetSelection();
        renderer.requestRender();
    }

    @Override
    protected EditorPartBase helperFor(OverlayLayout layout) {
        EditorPartBase helper;
        // Layouts that are FlipBlurFilter instances go to the blender presenter, other layouts
        // fall back to the base mapping, and a null layout gets no helper.
        if (layout == null) {
            helper = null;
        } else if (layout instanceof FlipBlurFilter) {
            helper = blenderPresenter;
        } else {
            helper = super.helperFor(layout);
        }
        // The tint signals whether a helper now owns the selection: secondary when one does,
        // primary when none does.
        if (helper == null) {
            applySegmentTint(ColorRes.colorPrimary);
        } else {
            applySegmentTint(ColorRes.colorSecondary);
        }
        return helper;
    }

    @Override
    protected void addMenuItems() {
        // Built once; the third argument is the id that onMenuOptionSelected reads back through
        // getCount(), where 101 opens templates and 4 opens blur, with every other id passed to
        // the base class.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new IndexedStringSource(activity.getString(StringRes.editor_blender_name), "menus/menu_blender.png", 101));
            menuItems.add(new IndexedStringSource(activity.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 1));
            menuItems.add(new IndexedStringSource(activity.getString(StringRes.editor_common_frame), "menus/menu_frame.png", 2));
            menuItems.add(new IndexedStringSource(activity.getString(StringRes.editor_draw), "menus/menu_draw.png", 15));
            menuItems.add(new IndexedStringSource(activity.getString(StringRes.editor_more_edit), "menus/menu_more_edit.png", 13));
            menuItems.add(new IndexedStringSource(activity.getString(StringRes.editor_common_sticker), "menus/menu_sticker.png", 10));
            menuItems.add(new IndexedStringSource(activity.getString(StringRes.editor_common_text), "menus/menu_text.png", 5));
            menuItems.add(new IndexedStringSource(activity.getString(StringRes.editor_common_random), "menus/menu_random.png", 11));
            menuItems.add(new IndexedStringSource(activity.getString(StringRes.editor_common_reso), "menus/menu_reso.png", 3));
            menuItems.add(new IndexedStringSource(activity.getString(StringRes.editor_blur), "menus/menu_adjust.png", 4));
        }
    }

    @Override
    protected void createRenderer() {
        // Same image-count split as the panel layout in the constructor; any count other than 3 or
        // 4 uses the two-image view.
        int imgN = imageUris.size();
        if (imgN == 3) {
            renderer = new Blend3EditorView(activity, this, log);
        } else if (imgN == 4) {
            renderer = new Blend4EditorView(activity, this, log);
        } else {
            renderer = new Blend2EditorView(activity, this, log);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // Runs after the base finish step so the selected template is pushed to the renderer last.
        applyOperation();
    }

    @Override
    protected void initHelpers() {
        if (imageUris != null && imageUris.size() > 0) {
            // The intent index defaults to 1 and falls back to 1 when out of range, so the list
            // needs at least two entries.
            templates = loadTemplates(imageUris.size());
            // select template first.
            int idx = activity.getIntent().getIntExtra("INTENT_TEMPLATE_INDEX", 1);
            if (idx < 0 || idx >= templates.size()) {
                idx = 1;
            }

            // A single image, or a first image equal to the second, forces template 2, which needs
            // at least three templates; with one image the short-circuit skips reading the second
            // URI.
            if (imageUris.size() == 1 || imageUris.get(0).equals(imageUris.get(1))) {
                idx = 2;
            }
            selectedOption = templates.get(idx);
        }

        hideBar = false;
        hideMenu = false;
        super.initHelpers();

        // prepare is called straight after construction, before the first filter and operation are
        // chosen.
        blenderPresenter = new BlenderPresenter((EditorActivity)activity, this, (BaseEditorGLSV)renderer);
        ((BlenderPresenter)blenderPresenter).prepare();

        // init op
        currentFilter = filters.get(0);
        currentOperation = renderOperations.get(0);

        activity.runOnUiThread(() -> {
            // Clears the guide-acknowledged flag on every initialisation.
            AppPrefs.getInstance().saveBoolean("GUIDE_BlenderEditorHelper1", false);
        });
    }

    @Override
    public void onMenuSelected(int which) {
        Texture texture = currentItems.get(which);
        // While the blender menu is open, the tapped item becomes the selected template before the
        // base class handles the selection.
        if (currentMenu == 101) {
            selectedOption = texture;
        }
        super.onMenuSelected(which);
    }

    @Override
    protected void inflateToolbar() {
        super.inflateToolbar();

        // The swap action is shown and random is hidden for this editor.
        viewer.findViewById(IdRes.action_swap).setVisibility(View.VISIBLE);
        viewer.findViewById(IdRes.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void onViewShown() {
        super.onViewShown();
        if (blenderPanel != null && blenderPanel.getAlpha() != 1.0f) blenderPanel.setAlpha(1f);
    }

    @Override
    public void setSplitPosition(float pos) {
        ((BaseBlenderView)renderer).setBlurV(pos / 2);
        renderer.requestRender();
    }

    @Override
    public void onActivityPause2() {
        super.onActivityPause2();

        if (blenderPanel != null) {
            blenderPanel.setAlpha(0f);
        }
    }

    @Override
    public void onActivityResume2() {
        super.onActivityResume2();
        // Refreshed on each resume; applyRandomSelection looks in this list for mode "10".
        enabledModes = CameraSettingsActivity.getRandomOpsForMode(21, activity);
    }

    @Override
    public void onActionClick(int id) {
        // The three adjust radio buttons map to parameter ids 0, 1 and 2.
        if (id == IdRes.blender_adjust0) {
            selectAdjustment(0);
        } else if (id == IdRes.blender_adjust1) {
            selectAdjustment(1);
        } else if (id == IdRes.blender_adjust2) {
            selectAdjustment(2);
        } else if (id == IdRes.blender_photos) {
            clearMovingId();
        } else if (id == IdRes.action_swap) {
            ((BaseBlenderView)renderer).resetLayers();
            if (activeHelper == blenderPresenter) {
                int pos = ((BaseBlenderView)renderer).getMovingId();
                OverlayLayout layout = ((BaseBlenderView)renderer).getLayer(pos);
                activeHelper.setStateAndApply(layout);
            }
        } else if (id == IdRes.action_help) {
            showHelpDialog();
        } else {
            super.onActionClick(id);
        }
    }

    @Override
    public void onMenuOptionSelected(int pos) {
        // Positions past the built menu list are ignored.
        if (pos >= menuItems.size()) {
            return;
        }
        IndexedSource<String> source = (IndexedSource<String>)menuItems.get(pos);

        // getCount() carries the menu id given in addMenuItems, not an item count.
        switch (source.getCount()) {
            case 4:
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Blur is read when the exit animation ends and doubled to undo the
                        // halving in setSplitPosition.
                        float blurRadius = ((BaseBlenderView)renderer).getBlurV();
                        openAdjustment(4, StringRes.editor_blur, blurRadius * 2);
                    }
                });
                break;
            case 101:
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentItems = templates;
                        // indexOf gives -1 if the selected template is not in the list, so no item
                        // starts highlighted.
                        currentIndex = currentItems.indexOf(selectedOption);
                        openMenu(101);
                    }
                });
                break;
            default:
                super.onMenuOptionSelected(pos);
        }
        // Checked after the selection is handled, so the tint reflects a draw or overlay helper
        // that became active.
        if (activeHelper == drawHelper || activeHelper == overlayHelper) {
            applySegmentTint(ColorRes.colorSecondary);
        }
    }

    @Override
    public void applyRandomSelection() {
        if (enabledModes != null) {
            for (String s : enabledModes) {
                // Mode "10" in the enabled list means the template is also randomised before the
                // base random step runs.
                if ("10".equals(s)) {
                    selectedOption = pickRandomFrom(templates);
                }
            }
        }
        super.applyRandomSelection();
    }

    @Override
    public void applyOperation() {
        int imgN = imageUris.size();
        // Three images take two textures from the template and four images take three, passed
        // straight to the renderer on the calling thread.
        if (imgN == 3) {
            Texture tex1 = ((MultiOperation)selectedOption).getTexture(0);
            Texture tex2 = ((MultiOperation)selectedOption).getTexture(1);
            renderer.setOperation(tex1, tex2, currentOperation, currentFilter);
        } else if (imgN == 4) {
            Texture tex1 = ((MultiOperation)selectedOption).getTexture(0);
            Texture tex2 = ((MultiOperation)selectedOption).getTexture(1);
            Texture tex3 = ((MultiOperation)selectedOption).getTexture(2);
            renderer.setOperation(tex1, tex2, tex3, currentOperation, currentFilter);
        } else {
            // One or two images run on the UI thread because this branch changes the panel's
            // visibility and checked state before setting the operation.
            activity.runOnUiThread(() -> {
                // Adjustable templates show the panel with parameter 0 selected; others only set
                // the id through setAdjustingIdOnly and hide the panel.
                if (((AdjustableOperation)selectedOption).isAdjustable()) {
                    if (blenderPanel != null) {
                        blenderPanel.setVisibility(View.VISIBLE);
                        ((BaseBlenderView)renderer).setAdjustingId(0);
                        ((RadioButton)blenderPanel.findViewById(IdRes.blender_adjust0)).setChecked(true);
                    }
                } else {
                    ((BaseBlenderView)renderer).setAdjustingIdOnly(0);
                    if (blenderPanel != null) {
                        blenderPanel.setVisibility(View.GONE);
                    }
                }

                // Runs after the panel state is settled so the renderer gets the template with the
                // adjusting id already chosen.
                renderer.setOperation(selectedOption, currentOperation, currentFilter);
            });
        }
    }

}
