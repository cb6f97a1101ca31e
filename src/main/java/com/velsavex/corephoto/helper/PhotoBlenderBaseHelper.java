/*
 * Blend-layout tools for a BlenderEditorGLSV surface: one of five blend operations is chosen from
 * a list and tuned with split and blur sliders. The constructor restores the saved blender index
 * from preferences and turns the half-effect options off. The blend menu entry is handled here and
 * other entries go to the base class. The chosen blender is kept in curBlender and sent to the
 * surface together with curEffect and curFrame by updateOperations. When the surface allows more
 * than 8 texts, onSurfaceCreated inserts a text entry into the menu.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.BlenderEditorGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.BlenderMerge;
import com.velsavex.corephoto.surface.operation.blender.BlenderRC2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRR2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatH2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatV2;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PhotoBlenderBaseHelper extends PhotoEditorBaseHelper {
  /**
   * Field initializers run before the constructor body, so the list is filled when the constructor
   * indexes it. Its order sets the stored preference index: 0 is BlenderRepeatV2 and 4 is
   * BlenderMerge.
   */
  List blenders = loadBlenders();
  private static final int OP_TYPE_BLEND = 101;
  IOperation curBlender;

  public PhotoBlenderBaseHelper(EditorBaseActivityHolder editorBaseActivityHolder) {
    super(editorBaseActivityHolder);
    // Defaults to 1, BlenderRepeatH2, and any index at or past the list size also falls back to 1.
    int whichBlender = CfManager.getInstantce().getPrefValue("PREF_BLENDER_ID", 1);
    if (whichBlender >= blenders.size()) {
      whichBlender = 1;
    }
    curBlender = (IOperation) blenders.get(whichBlender);
    enableHalfEffect = false;
    halfEffect = false;
  }

  /**
   * The first slider sets the split directly (progress 40 gives 0.4). The second halves that
   * scale, so progress 50 gives a blur of 0.25. Each change asks the surface to render again.
   */
  private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      int id = seekBar.getId();
      if (id == R.id.operation_sb1) {
        surfaceView.setSplitV(progress / 100.f);
        surfaceView.requestRender();
      } else if (id == R.id.operation_sb2) {
        ((BlenderEditorGLSV) surfaceView).setBlurV(progress / 200.f);
        surfaceView.requestRender();
      }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
  };

  /**
   * Both sliders are seeded before listeners are attached, inverting the listener's scaling: a
   * blur of 0.25 gives progress 50.
   */
  private View createDoubleRange() {
    View view = activity.getLayoutInflater().inflate(R.layout.part_operations_double_range, null);

    SeekBar sb1 = (SeekBar) view.findViewById(R.id.operation_sb1);
    SeekBar sb2 = (SeekBar) view.findViewById(R.id.operation_sb2);

    sb1.setProgress((int) (surfaceView.getSplitV() * 100));
    sb2.setProgress((int) (((BlenderEditorGLSV) surfaceView).getBlurV() * 200));
    sb1.setOnSeekBarChangeListener(seekBarChangeListener);
    sb2.setOnSeekBarChangeListener(seekBarChangeListener);
    return view;
  }

  private List loadBlenders() {
    List blenders = new ArrayList();
    blenders.add(new BlenderRepeatV2());
    blenders.add(new BlenderRepeatH2());
    blenders.add(new BlenderRC2());
    blenders.add(new BlenderRR2());
    blenders.add(new BlenderMerge());
    return blenders;
  }

  @Override
  protected View createOperationView(View part) {
    View operationView = null;
    if (curOpType == OP_TYPE_BLEND) {
      operationView = new LinearLayout(activity);
      ((LinearLayout) operationView).setGravity(Gravity.CENTER);
      ((LinearLayout) operationView).setOrientation(LinearLayout.VERTICAL);

      ((LinearLayout) operationView).addView(createDoubleRange(), hLayoutParams);
      ((LinearLayout) operationView).addView(operationsScrollView, hLayoutParams);

      operationView.setBackgroundDrawable(operationViewBg);
      operationView.setPadding(10, 20, 10, 10);
    } else {
      operationView = super.createOperationView(part);
    }
    return operationView;
  }

  @Override
  protected void createSurfaceView(EditorBaseGLSV _surfaceView) {
    surfaceView = (_surfaceView == null) ? new BlenderEditorGLSV(activity, this) : _surfaceView;
  }

  @Override
  protected List loadMenus() {
    List menus = new ArrayList();
    // Commands 1 and 2 have no case in onMenuClick here and go to the base class.
    menus.add(new Menu(activity.getString(R.string.editor_blender_name), "thumbs/menus/menu_blender.png", OP_TYPE_BLEND));
    menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
    menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
    return menus;
  }

  @Override
  protected void onMenuClick(int position) {
    switch (((IMenu) menus.get(position)).getCmd()) {
      case OP_TYPE_BLEND: {
        dismissViewModal(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The list shows the blenders with the current one marked by its index.
            curOps = blenders;
            curOpIndex = blenders.indexOf(curBlender);
            showOperationList(OP_TYPE_BLEND);
          }
        });
        break;
      }
      default: {
        super.onMenuClick(position);
      }
    }
  }

  @Override
  protected void onOperationClick(int position) {
    IOperation operation = (IOperation) curOps.get(position);

    switch (curOpType) {
      case OP_TYPE_BLEND:
        // curBlender is set before the base handling runs, so that handling works with the new
        // choice.
        curBlender = operation;
        break;
    }
    super.onOperationClick(position);
  }

  @Override
  public void onSurfaceCreated() {
    super.onSurfaceCreated();

    // The text entry is inserted only when menus holds exactly one more entry than this fresh list
    // of 3, that is 4. It goes at index 2, and menus then holds 5, so later calls skip the
    // insertion.
    List menus2 = loadMenus();
    if (menus2.size() > 0 && surfaceView.getMaxNumOfText() > 8) {
      if (menus.size() == menus2.size() + 1) {
        menus.add(menus2.size() - 1, new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        curOps = menus;
        // The menu list is redrawn on the UI thread.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showMenuList();
          }
        });
      }
    }

    updateOperations();
  }

  @Override
  public void updateOperations() {
    // Sends the current blender, effect and frame together to the surface.
    surfaceView.setOperation(curBlender, curEffect, curFrame);
  }
}
