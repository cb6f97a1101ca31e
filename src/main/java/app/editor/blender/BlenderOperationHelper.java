/*
 * Camera mode that pairs a base operation with a second transition texture and hands both to a
 * CameraCascadeView built on the preview holder. onInitialize builds a list of eighteen
 * transitions and picks a default. The r1 control opens menu 101, where the user can pick another
 * transition or move a slider that sets the cascade count. restoreOperation may swap in a random
 * transition. applyOperation passes the base operation and the chosen transition to the view, in
 * an order set by the persisted half-effect flag, which setHalfEffect changes and saves.
 */
package app.editor.blender;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import app.AppPrefs;
import app.blend.editor.CameraCascadeView;
import app.camera.CameraActivity;
import app.camera.ui.PhotoCameraMode;
import app.gl.op.Texture;
import com.velsavex.corephoto.log.L;
import app.main.CameraSettingsActivity;
import app.main.LayoutIds;
import app.main.ViewIds;
import app.transition.glsl.BlenderAlphaTransition;
import app.transition.glsl.BlenderBlurTransition;
import app.transition.glsl.BlenderCircleTransition;
import app.transition.glsl.BlenderCrossTransition;
import app.transition.glsl.BlenderDiagonalTransition;
import app.transition.glsl.BlenderFadeTransition;
import app.transition.glsl.BlenderMirrorTransition;
import app.transition.glsl.BlenderPixelTransition;
import app.transition.glsl.BlenderRepeatH3Transition;
import app.transition.glsl.BlenderRepeatV2Transition;
import app.transition.glsl.BlenderRepeatV3Transition;
import app.transition.glsl.BlenderRotateTransition;
import app.transition.glsl.BlenderSlideTransition;
import app.transition.glsl.BlenderSpinTransition;
import app.transition.glsl.BlenderSwirlTransition;
import app.transition.glsl.BlenderUlDrTransition;
import app.transition.glsl.BlenderWaveTransition;
import app.transition.glsl.BlenderZoomTransition;
import app.transition.glsl.HalfEffectCapable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BlenderOperationHelper
  extends PhotoCameraMode
{
  /**
   * The transition paired with baseOperation. The menu highlight comes from indexOf on
   * operationList, so a texture outside that list gives -1.
   */
  protected Texture currentOperation2;
  /**
   * Built once in onInitialize. It is reused as the items of menu 101 and as the pool for random
   * picks.
   */
  protected List<Texture> operationList;
  
  public BlenderOperationHelper(CameraActivity activity)
  {
    super(activity);
  }
  
  @Override
  protected View createView(int menuId)
  {
    // Only menu 101 gets the slider panel; every other id falls through to the base view factory.
    if (menuId == 101)
    {
      View view = this.activity.getLayoutInflater().inflate(LayoutIds.part_op_grid_slide, null);
      SeekBar slider = (SeekBar)view.findViewById(ViewIds.ops_sb);
      slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
      {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
          // The slider is zero-based while the cascade count starts at one: progress 2 means a
          // count of 3.
          progress += 1;
          L.d("CameraBaseHelper", "onProgressChanged() cascadeCount:" + progress);
          // Skipping equal counts keeps programmatic setProgress calls, such as the one below,
          // from rebuilding the cascade.
          if (progress != ((CameraCascadeView)BlenderOperationHelper.this.cascadeView).getCascadeCount()) {
            ((CameraCascadeView)BlenderOperationHelper.this.cascadeView).updateCascadeCount2(progress);
          }
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
      });
      // The listener is already attached, so this sync may fire onProgressChanged; the equality
      // check there turns that into a no-op. A count of 1 puts the thumb at 0.
      slider.setProgress(((CameraCascadeView)this.cascadeView).getCascadeCount() - 1);
      this.sliderReady = true;
      return view;
    }
    return super.createView(menuId);
  }
  
  protected List<Texture> createOperations()
  {
    List<Texture> operations = new ArrayList<>();
    operations.add(new BlenderAlphaTransition());
    operations.add(new BlenderSlideTransition());
    operations.add(new BlenderSpinTransition());
    operations.add(new BlenderZoomTransition());
    operations.add(new BlenderWaveTransition());
    operations.add(new BlenderRepeatV2Transition());
    operations.add(new BlenderCrossTransition());
    operations.add(new BlenderPixelTransition());
    operations.add(new BlenderSwirlTransition());
    operations.add(new BlenderBlurTransition());
    operations.add(new BlenderCircleTransition());
    operations.add(new BlenderDiagonalTransition());
    operations.add(new BlenderRepeatH3Transition());
    operations.add(new BlenderRepeatV3Transition());
    operations.add(new BlenderRotateTransition());
    operations.add(new BlenderUlDrTransition());
    operations.add(new BlenderFadeTransition());
    operations.add(new BlenderMirrorTransition());
    // Every entry is cast to HalfEffectCapable, so any Texture added to this list must implement
    // it or a ClassCastException is thrown.
    Iterator<Texture> iterator = operations.iterator();
    while (iterator.hasNext()) {
      ((HalfEffectCapable)iterator.next()).setPreviewMode(true);
    }
    return operations;
  }
  
  @Override
  protected void createPreview()
  {
    // createView casts cascadeView to CameraCascadeView and relies on this override having built
    // it.
    this.cascadeView = new CameraCascadeView(this.activity, this, this.previewHolder);
  }
  
  @Override
  public void onFinish()
  {
    super.onFinish();
    // Reapplies the pair after the base finish handling, so the view ends with the current second
    // transition and half-effect order.
    applyOperation();
  }
  
  @Override
  protected void onInitialize()
  {
    // Index 5 is BlenderRepeatV2Transition, the sixth entry of createOperations, so reordering
    // that list changes the default.
    this.operationList = createOperations();
    this.currentOperation2 = this.operationList.get(5);
    // The list, the default and the half-effect state are all in place before the base
    // initialization runs. The preference reads true when it was never saved.
    this.halfEffectEnabled = true;
    this.halfEffect = AppPrefs.getInstance().getBoolean("PREF_BLENDER_EFFECT_HALF", true);
    super.onInitialize();
  }
  
  @Override
  public void onItemSelected(int index)
  {
    // The item is cast to Texture whatever menu is open, but only a pick in menu 101 replaces the
    // second transition. The base class still handles every selection.
    Texture operation = (Texture)this.menuItems.get(index);
    if (this.currentMenu == 101) {
      this.currentOperation2 = operation;
    }
    super.onItemSelected(index);
  }
  
  @Override
  protected void initToolbar()
  {
    super.initToolbar();
    // Runs after the base toolbar setup, so this mode ends with the resolution button visible.
    this.rootView.findViewById(ViewIds.camera_resolution_btn).setVisibility(View.VISIBLE);
  }
  
  @Override
  public void setHalfEffect(boolean halfEffect)
  {
    this.halfEffect = halfEffect;
    // Saved under the same key that onInitialize reads, so the choice carries over to later
    // sessions. The pair is then reapplied at once.
    AppPrefs.getInstance().putBoolean("PREF_BLENDER_EFFECT_HALF", halfEffect);
    applyOperation();
  }
  
  @Override
  public void resumeCamera()
  {
    super.resumeCamera();
    // Refreshed on every resume, after the base resume, with mode argument 2. restoreOperation
    // reads this set.
    this.enabledModes = CameraSettingsActivity.getRandomOpsForMode(2, this.activity);
  }
  
  @Override
  public void onControlClick(int buttonId)
  {
    if (buttonId == ViewIds.camera_r1_btn)
    {
      // The menu swap waits until the controls finish animating out.
      animateControlsOut(new AnimatorListenerAdapter()
      {
        @Override
        public void onAnimationEnd(Animator animation)
        {
          // Highlights the current second transition in the menu.
          BlenderOperationHelper.this.selectedIndex = BlenderOperationHelper.this.operationList.indexOf(BlenderOperationHelper.this.currentOperation2);
          BlenderOperationHelper.this.menuItems = BlenderOperationHelper.this.operationList;
          BlenderOperationHelper.this.showMenu(101);
        }
      });
      return;
    }
    super.onControlClick(buttonId);
  }
  
  @Override
  public void restoreOperation()
  {
    Set<String> modes = this.enabledModes;
    if (modes != null)
    {
      Iterator<String> iterator = modes.iterator();
      while (iterator.hasNext()) {
        // A 10 entry makes each restore pick a random transition. A Set holds it at most once, so
        // at most one pick happens.
        if ("10".equals(iterator.next())) {
          this.currentOperation2 = pickRandom(this.operationList);
        }
      }
    }
    super.restoreOperation();
  }
  
  @Override
  public void applyOperation()
  {
    // The half-effect flag is pushed into the transition before the pair is handed over.
    if ((this.currentOperation2 instanceof HalfEffectCapable)) {
      ((HalfEffectCapable)this.currentOperation2).setHalfEffect(this.halfEffect);
    }
    // The flag also decides argument order: true passes baseOperation first and the second
    // transition after it, while false swaps them.
    if (this.halfEffect) {
      this.cascadeView.setOperation(this.baseOperation, this.currentOperation2, this.flags);
    } else {
      this.cascadeView.setOperation(this.currentOperation2, this.baseOperation, this.flags);
    }
  }
}
