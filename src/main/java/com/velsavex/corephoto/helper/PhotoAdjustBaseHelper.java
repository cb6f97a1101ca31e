/*
 * Tone-adjustment tools for an AdjustBaseGLSV surface (contrast, brightness, saturation, vignette
 * and a per-channel colour shift) offered as menu entries. Picking an entry first dismisses the
 * open modal, then opens either one shared slider or a three-slider colour panel. Each slider is
 * seeded by converting the surface's current value into slider scale. Slider changes convert back,
 * are written to the surface and followed by updateOverlay so the picture redraws. The surface is
 * cast to AdjustBaseGLSV throughout, so createSurfaceView must yield that type. onSurfaceCreated
 * loads the input files as overlays once, and onViewReady sizes the surface from the first image's
 * aspect ratio.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.AdjustBaseGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdjustBaseHelper extends PhotoEditorBaseHelper {

  /**
   * These codes are both the command of each menu entry and the value held in curOpType, which
   * onMenuClick and onProgressChanged switch on.
   */
  private static final int OP_TYPE_CONTRAST = 101;
  private static final int OP_TYPE_BRIGHTNESS = 102;
  private static final int OP_TYPE_SATURATION = 103;
  private static final int OP_TYPE_EXPOSURE = 104;
  private static final int OP_TYPE_WARMTH = 105;
  private static final int OP_TYPE_VIGNETTE = 106;
  private static final int OP_TYPE_RGBSHIFT = 107;

  public PhotoAdjustBaseHelper(EditorBaseActivityHolder editorBaseActivityHolder) {
    super(editorBaseActivityHolder);
  }

  /**
   * One listener serves all three colour sliders and tells them apart by view id; each change
   * writes a single channel, then redraws.
   */
  private SeekBar.OnSeekBarChangeListener rgbSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      int id = seekBar.getId();
      // maps progress 0..100 to a shift of -1..1
      float realVal = (progress / 100.0f) * 2 - 1;

      // For example, progress 25 gives 0.25 * 2 - 1 = -0.5 and progress 50 gives 0.
      if (id == R.id.redshift_operation_sb) {
        ((AdjustBaseGLSV) surfaceView).setRedShift(realVal);
      } else if (id == R.id.greenshift_operation_sb) {
        ((AdjustBaseGLSV) surfaceView).setGreenShift(realVal);
      } else if (id == R.id.blueshift_operation_sb) {
        ((AdjustBaseGLSV) surfaceView).setBlueShift(realVal);
      }
      ((AdjustBaseGLSV) surfaceView).updateOverlay();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
  };

  /**
   * Builds the colour panel, adds it to operationsLl and keeps it as curTempView, then seeds its
   * sliders from the surface's current shifts.
   */
  final void showRGBShiftOperationSb() {
    curOpType = OP_TYPE_RGBSHIFT;
    View view = activity.getLayoutInflater().inflate(R.layout.part_operations_rgbshift_range, null);
    // Passing -1 for both sizes is MATCH_PARENT for width and height.
    RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(-1, -1);

    rparams.setMargins(10, 10, 10, 10);
    view.setBackgroundDrawable(operationViewBg);
    view.setPadding(10, 20, 10, 10);
    operationsLl.addView(view, rparams);
    curTempView = view;

    SeekBar redShiftSb = (SeekBar) view.findViewById(R.id.redshift_operation_sb);
    SeekBar greenShiftSb = (SeekBar) view.findViewById(R.id.greenshift_operation_sb);
    SeekBar blueShiftSb = (SeekBar) view.findViewById(R.id.blueshift_operation_sb);
    float redShift = ((AdjustBaseGLSV) surfaceView).getRedShift();
    float greenShift = ((AdjustBaseGLSV) surfaceView).getGreenShift();
    float blueShift = ((AdjustBaseGLSV) surfaceView).getBlueShift();

    // This is the inverse of the listener's mapping: a shift of 0.5 gives (1.5 / 2) * 100 = 75;
    // the int cast truncates any fraction.
    redShiftSb.setProgress((int) (((redShift + 1) / 2.0f) * 100));
    greenShiftSb.setProgress((int) (((greenShift + 1) / 2.0f) * 100));
    blueShiftSb.setProgress((int) (((blueShift + 1) / 2.0f) * 100));

    // Listeners are attached only after seeding, so the setProgress calls above do not write
    // values back to the surface.
    redShiftSb.setOnSeekBarChangeListener(rgbSeekBarChangeListener);
    greenShiftSb.setOnSeekBarChangeListener(rgbSeekBarChangeListener);
    blueShiftSb.setOnSeekBarChangeListener(rgbSeekBarChangeListener);
  }

  @Override
  protected void createSurfaceView(EditorBaseGLSV _surfaceView) {
    // A surface passed in is reused; otherwise a new AdjustBaseGLSV is created, which the casts
    // elsewhere depend on.
    surfaceView = (_surfaceView == null) ? new AdjustBaseGLSV(activity, this) : _surfaceView;
  }

  @Override
  protected List loadMenus() {
    List menus = new ArrayList();
    menus.add(new Menu(activity.getString(R.string.editor_adjust_contrast), "thumbs/menus/adjust_contrast.png", OP_TYPE_CONTRAST));
    menus.add(new Menu(activity.getString(R.string.editor_adjust_brightness), "thumbs/menus/adjust_brightness.png", OP_TYPE_BRIGHTNESS));
    menus.add(new Menu(activity.getString(R.string.editor_adjust_saturation), "thumbs/menus/adjust_saturation.png", OP_TYPE_SATURATION));
    menus.add(new Menu(activity.getString(R.string.editor_adjust_vignette), "thumbs/menus/adjust_vignette.png", OP_TYPE_VIGNETTE));
    menus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/adjust_rgb.png", OP_TYPE_RGBSHIFT));
    return menus;
  }

  @Override
  protected void onMenuClick(int position) {
    // In every case the new control opens only in onAnimationEnd, after the current modal has
    // finished dismissing.
    switch (((IMenu) menus.get(position)).getCmd()) {
      case OP_TYPE_CONTRAST:
        dismissViewModal(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Contrast is halved into slider scale and onProgressChanged doubles it back; a
            // contrast of 1.0 opens the slider at 0.5.
            showOperationSb(OP_TYPE_CONTRAST, R.array.adjustV, ((AdjustBaseGLSV) surfaceView).getContrast() / 2f);
          }
        });
        break;
      case OP_TYPE_BRIGHTNESS:
        dismissViewModal(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Brightness is shifted down by 0.5 and restored by adding 0.5; a brightness of 0.5
            // opens the slider at 0.
            showOperationSb(OP_TYPE_BRIGHTNESS, R.array.adjustV, ((AdjustBaseGLSV) surfaceView).getBrightness() - 0.5f);
          }
        });
        break;
      case OP_TYPE_SATURATION:
        dismissViewModal(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            showOperationSb(OP_TYPE_SATURATION, R.array.adjustV, ((AdjustBaseGLSV) surfaceView).getSaturation() / 2f);
          }
        });
        break;
      case OP_TYPE_VIGNETTE:
        dismissViewModal(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            showOperationSb(OP_TYPE_VIGNETTE, R.array.adjustV, ((AdjustBaseGLSV) surfaceView).getVignette());
          }
        });
        break;
      case OP_TYPE_RGBSHIFT:
        dismissViewModal(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            showRGBShiftOperationSb();
          }
        });
        break;
    }
  }

  @Override
  protected void onProgressChanged(float progress) {
    // Each case undoes the conversion used when its slider was opened in onMenuClick.
    switch (curOpType) {
      case OP_TYPE_CONTRAST:
        ((AdjustBaseGLSV) surfaceView).setContrast(progress * 2);
        break;
      case OP_TYPE_BRIGHTNESS:
        ((AdjustBaseGLSV) surfaceView).setBrightness(progress + 0.5f);
        break;
      case OP_TYPE_SATURATION:
        ((AdjustBaseGLSV) surfaceView).setSaturation(progress * 2);
        break;
      case OP_TYPE_VIGNETTE:
        ((AdjustBaseGLSV) surfaceView).setVignette(progress);
        break;
      case OP_TYPE_RGBSHIFT:
        ((AdjustBaseGLSV) surfaceView).setRedShift(progress);
        break;

    }
    ((AdjustBaseGLSV) surfaceView).updateOverlay();
  }

  @Override
  public void onSurfaceCreated() {
    // The busy layer is shown here and is not hidden in this method.
    showBusyLayer();
    // The flag makes a later onSurfaceCreated skip re-adding the same files as overlays.
    if (!isFilesPopulated) {
      surfaceView.addOverlays(inputFiles.toArray(new File[]{}));
      isFilesPopulated = true;
    }
  }

  @Override
  public void onViewReady() {
    // Stays 1 when there are no input files.
    float ratio = 1f;
    if (inputFiles != null && inputFiles.size() > 0) {
      File file = inputFiles.get(0);
      BitmapFactory.Options op = new BitmapFactory.Options();

      // Only the image's dimensions are decoded, so no pixel memory is allocated.
      op.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(file.getAbsolutePath(), op);
      float inputImageWidth = op.outWidth;
      float inputImageHeight = op.outHeight;

      // A failed decode leaves the sizes at 0, so the ratio falls back to 1; a 4000 by 3000 image
      // gives about 1.333.
      ratio = (inputImageWidth == 0 || inputImageHeight == 0) ? 1.0f : inputImageWidth / inputImageHeight;

    }

    // A final copy is needed because the anonymous Runnable can capture only final locals.
    final float finalRatio = ratio;
    // Resizing the surface is posted to the UI thread.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        HelperUtils.adjustResolution(activity, surfaceView, finalRatio);
      }
    });
  }

  /**
   * Closes any open modal, restores the surface's default parameters and redraws the overlay.
   */
  public void resetParams() {
    dismissViewModal();
    ((AdjustBaseGLSV) surfaceView).resetParams();
    ((AdjustBaseGLSV) surfaceView).updateOverlay();
  }

}
