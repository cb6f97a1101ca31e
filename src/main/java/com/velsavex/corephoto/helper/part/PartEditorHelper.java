/*
 * Applies Android media effects to the editor surface as a preview that can be tuned, committed or
 * cancelled, and replays committed effects later. onGLReady must run first: it builds the effect
 * factory from the current GL context and adds a menu entry for each supported effect. A menu
 * click creates the Effect, sets a default strength, previews it with applyEffect and then opens a
 * range view. Releasing the slider re-sets the parameter and previews again, OK stores an EffectOp
 * and commits, and cancel discards. The shared state is curCmd, value1 and curMediaEffect, and
 * restoreEffects replays effectOpList through restoreEffect.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.base.PartHelper;
import com.velsavex.corephoto.helper.base.iview.IOperationRangeView;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用Android媒体特效对编辑画面进行调整
 */
public class PartEditorHelper extends PartHelper implements View.OnClickListener, IOperationRangeView {
    /**
     * The index into this array is the menu cmd. Entries with ".FLIP_" are not class names: both
     * map to FlipEffect and differ only in the parameter set. Indices 0 to 10 are the ones
     * updateEffectParam gives an adjustable value, which matches the position < 11 slider rule in
     * createOperationRangeView. Reordering entries therefore changes behaviour.
     */
    private String[] effectNames = new String[]{
            "android.media.effect.effects.AutoFixEffect",
            "android.media.effect.effects.ColorTemperatureEffect",
            "android.media.effect.effects.SaturateEffect",
            "android.media.effect.effects.VignetteEffect",
            "android.media.effect.effects.ContrastEffect",
            "android.media.effect.effects.BrightnessEffect",
            "android.media.effect.effects.TintEffect",
            "android.media.effect.effects.SharpenEffect",
            "android.media.effect.effects.GrainEffect",
            "android.media.effect.effects.FisheyeEffect",
            "android.media.effect.effects.FillLightEffect",
            ".FLIP_HEffect",
            ".FLIP_VEffect",
            "android.media.effect.effects.SepiaEffect",
            "android.media.effect.effects.PosterizeEffect",
            "android.media.effect.effects.NegativeEffect",
            "android.media.effect.effects.LomoishEffect",
            "android.media.effect.effects.GrayscaleEffect",
            "android.media.effect.effects.DocumentaryEffect",
            "android.media.effect.effects.CrossProcessEffect"
    };

    /**
     * Must stay parallel to effectNames, with the same length and order, because loadEffectMenus
     * reads both with the same index.
     */
    private String[] thumbNames = new String[]{"effect_auto_fix",
            "effect_temperature",
            "effect_saturate",
            "effect_vignette",
            "effect_contrast",
            "effect_brightness",
            "effect_tint",
            "effect_sharpen",
            "effect_grain",
            "effect_fisheye",
            "effect_fill_light",
            "flip_h",
            "flip_v",
            "effect_sepia",
            "effect_posterize",
            "effect_negative",
            "effect_lomoish",
            "effect_grayscale",
            "effect_documentary",
            "effect_cross_process"
    };

    /**
     * value1 is the slider value in 0..1 (progress / 100). In this class value2 is only copied to
     * and from EffectOp.
     */
    private float value1, value2;

    /**
     * Effects committed with OK, in commit order. doRestoreEffects replays them in this order.
     */
    protected List<EffectOp> effectOpList = new ArrayList<>();

    /**
     * Index into effectNames of the effect being previewed, or -1 when none is.
     */
    protected int curCmd = -1;

    /**
     * The effect last created. It is released before a new one replaces it.
     */
    private Effect curMediaEffect;
    /**
     * Stays null until onGLReady runs. onMenuClick and doRestoreEffects both dereference it.
     */
    private EffectFactory effectFactory;

    public PartEditorHelper(BaseEditorActivity activity, BaseEditorHelper helper, BaseEditorGLSV mSurfaceView) {
        super(activity, helper, mSurfaceView);
    }

    @Override
    public void onMenuClick(final int position) {
        L.d("PartHelper", "onMenuClick() position:" + position + " menu.size:" + menus.size());
        // Out-of-range positions are ignored.
        if (position < this.menus.size()) {
            int cmd = ((IMenu) this.menus.get(position)).getCmd();
            L.d("PartHelper", "onMenuClick() cmd:" + cmd);
            // Clicking the effect that is already being previewed discards that preview instead of
            // restarting it.
            if (cmd == curCmd) {// 之前选择过该调整
                onCancel();
            } else if (cmd != -1) {
                this.curCmd = cmd;
                L.d("PartHelper", "onMenuClick() type:OP_TYPE_ADJUST" + curCmd + " curOpType:" + getCurOpType());
                // The previous native effect is released before its only reference is overwritten.
                if (curMediaEffect != null)
                    curMediaEffect.release();

                String effectName = effectNames[curCmd];
                // Both flip entries create a FlipEffect. updateEffectParam then picks the axis.
                if (effectName.contains(".FLIP_")) {
                    curMediaEffect = effectFactory.createEffect("android.media.effect.effects.FlipEffect");
                } else {
                    curMediaEffect = effectFactory.createEffect(effectName);
                }

                // Default strengths apply only to the adjustable effects. For flips and
                // parameterless filters, value1 keeps whatever it held before, and
                // updateEffectParam does not read it for them.
                switch (effectName) {
                    case "android.media.effect.effects.AutoFixEffect":
                        value1 = 0.5f;
                        break;
                    case "android.media.effect.effects.ContrastEffect":
                        value1 = 0.7f;
                        break;
                    case "android.media.effect.effects.BrightnessEffect":
                        value1 = 0.7f;
                        break;
                    case "android.media.effect.effects.ColorTemperatureEffect":
                        value1 = 0.8f;
                        break;
                    case "android.media.effect.effects.SharpenEffect":
                        value1 = 0.5f;
                        break;
                    case "android.media.effect.effects.SaturateEffect":
                        value1 = 0.8f;
                        break;
                    case "android.media.effect.effects.GrainEffect":
                        value1 = 0.5f;
                        break;
                    case "android.media.effect.effects.FisheyeEffect":
                        value1 = 0.5f;
                        break;
                    case "android.media.effect.effects.FillLightEffect":
                        value1 = 0.5f;
                        break;
                    case "android.media.effect.effects.VignetteEffect":
                        value1 = 0.5f;
                        break;
                    case "android.media.effect.effects.TintEffect":
                        value1 = 0.5f;
                        break;
                    default:
                        break;
                }
                // The parameters must be set before applyEffect, so that the first preview already
                // uses the default strength.
                updateEffectParam();

                mSurfaceView.applyEffect(curMediaEffect);

                // The slider panel opens only after the current panel's dismiss animation ends.
                AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showOperationSb(PartEditorHelper.this, curCmd + 4, curCmd, value1);
                    }
                };
                dismissViewModal(aniAdapter2);
            }
        }
    }

    /**
     * Maps the current effect name to a case number p, then sets the matching parameter from
     * value1. For example, contrast at 0.7 sends 1.4, and saturate at 0.8 sends 0.6. Saturate's
     * mapping turns 0..1 into -1..1.
     */
    private void updateEffectParam() {
        int p = -1;
        if (curCmd != -1) {
            String effectName = effectNames[curCmd];
            switch (effectName) {
                case "android.media.effect.effects.AutoFixEffect":
                    p = 0;
                    break;
                case "android.media.effect.effects.ContrastEffect":
                    p = 1;
                    break;
                case "android.media.effect.effects.BrightnessEffect":
                    p = 2;
                    break;
                case "android.media.effect.effects.ColorTemperatureEffect":
                    p = 3;
                    break;
                case "android.media.effect.effects.SharpenEffect":
                    p = 4;
                    break;
                case "android.media.effect.effects.SaturateEffect":
                    p = 5;
                    break;
                case "android.media.effect.effects.GrainEffect":
                    p = 6;
                    break;
                case "android.media.effect.effects.FisheyeEffect":
                    p = 7;
                    break;
                case "android.media.effect.effects.FillLightEffect":
                    p = 8;
                    break;
                case "android.media.effect.effects.VignetteEffect":
                    p = 9;
                    break;
                case "android.media.effect.effects.TintEffect":
                    p = 10;
                    break;
                case ".FLIP_HEffect":
                    p = 11;
                    break;
                case ".FLIP_VEffect":
                    p = 12;
                    break;
            }

            // p stays -1 for effects with no adjustable parameter, such as Sepia or Negative, so
            // no parameter is set for them.
            switch (p) {
                case 0:
                    curMediaEffect.setParameter("scale", value1);
                    break;
                case 1:
                    curMediaEffect.setParameter("contrast", value1 * 2);
                    break;
                case 2:
                    curMediaEffect.setParameter("brightness", value1 * 2);
                    break;
                case 3:
                    curMediaEffect.setParameter("scale", value1);
                    break;
                case 4:
                    curMediaEffect.setParameter("scale", value1);
                    break;
                case 5:
                    curMediaEffect.setParameter("scale", value1 * 2 - 1);
                    break;
                case 6:
                    curMediaEffect.setParameter("strength", value1);
                    break;
                case 7:
                    curMediaEffect.setParameter("scale", value1);
                    break;
                case 8:
                    curMediaEffect.setParameter("strength", value1);
                    break;
                case 9:
                    curMediaEffect.setParameter("scale", value1);
                    break;
                case 10:
                    // Float arithmetic that is truncated to int. value1 0 gives -16777216, value1
                    // 1 gives -1, and 0.5 gives -8388608.
                    int value = (int) (value1 * 16777215f - 16777216f);
                    curMediaEffect.setParameter("tint", value);
                    break;
                case 11:
                    // Each flip entry sets only its own axis to true.
                    curMediaEffect.setParameter("horizontal", true);
                    break;
                case 12:
                    curMediaEffect.setParameter("vertical", true);
                    break;

            }
        }
    }

    @Override
    public boolean onCancel() {
        L.d("PartHelper", "onCancel() cancel effect");
        // curCmd is cleared before the preview is dropped, so a later click on the same menu
        // starts a fresh preview.
        curCmd = -1;

        mSurfaceView.cancelEffect();

        return super.onCancel();
    }

    @Override
    public void onOK() {
        L.d("PartHelper", "onOK() confirm effect");
        // The snapshot is taken before curCmd is cleared, because opIndex is read from curCmd.
        if (effectOpList != null) {
            EffectOp effectOp = new EffectOp();
            effectOp.value1 = value1;
            effectOp.value2 = value2;
            effectOp.opIndex = curCmd;

            effectOpList.add(effectOp);
        }
        curCmd = -1;

        // Commits the previewed effect on the surface, which is the counterpart of cancelEffect in
        // onCancel.
        mSurfaceView.commitEffect();

        super.onOK();
    }

    /**
     * The surface is reset first. onCancel runs only when a preview is pending, so there is no
     * needless cancelEffect.
     */
    public void resetEdit() {
        mSurfaceView.resetEdit();
        if (curCmd != -1)// 如果有正在编辑的调整操作
            onCancel();
    }

    /**
     * Dragging does not change the effect. Only releasing the slider applies a value, through
     * onProgressChangedDone.
     */
    @Override
    public void onProgressChanged(float v) {

    }

    @Override
    public void onProgressChangedDone(float v) {
        // v is in 0..1. The same effect object is re-parameterised and previewed again, without
        // being recreated.
        this.value1 = v;

        updateEffectParam();
        mSurfaceView.applyEffect(curMediaEffect);
    }

    @Override
    public void onClick(View v) {
        // OK goes through onOK. Cancel repeats onCancel's steps, apart from its log line.
        int id = v.getId();
        if (id == R.id.operation_ok) {
            onOK();
        } else if (id == R.id.operation_cancel) {
            curCmd = -1;

            mSurfaceView.cancelEffect();

            super.onCancel();
        }

    }

    /**
     * 【必须在GLSurfaceView.onSurfaceCreated()中调用】
     */
    public void onGLReady() {
        // createWithCurrentGlContext binds to the GL context current on the calling thread, which
        // is why the call site matters.
        EffectContext effectContext = EffectContext.createWithCurrentGlContext();
        effectFactory = effectContext.getFactory();
        L.d("PartHelper", "mEffectContext created");

        loadEffectMenus();
    }

    /**
     * Menus built from effectNames. A non-empty list marks them as loaded, so a repeated onGLReady
     * does not add duplicates.
     */
    protected List<IOperation> effectMenus = new ArrayList<>();

    /**
     * 在onGLReady()中effectFactory创建完成后调用
     */
    protected void loadEffectMenus() {
        // The shared menus list may not exist yet when this runs.
        if (menus == null)
            menus = new ArrayList<>();

        if (effectMenus.size() == 0) {
            int i = 0;
            for (String effectName : effectNames) {
                // Unsupported names get no menu. i labels the menu, picks its thumbnail and
                // becomes its cmd, which onMenuClick uses as the index into effectNames. Flips
                // are supported when FlipEffect is.
                String supportName = effectName.contains(".FLIP_")
                        ? "android.media.effect.effects.FlipEffect" : effectName;
                if (EffectFactory.isEffectSupported(supportName)) {
                    // For example, i = 2 gives the label "Satur.", the thumbnail
                    // "thumbs/menus/effect_saturate.png" and cmd 2.
                    Menu m = new Menu(getName(i), "thumbs/menus/" + thumbNames[i] + ".png", i);

                    menus.add(m);
                    effectMenus.add(m);
                }
                // i also advances past unsupported effects, so each cmd still equals its index in
                // effectNames.
                i++;
            }
        }
    }

    /**
     * 还原该Part已涉及的调整
     */
    public void restoreEffects() {
        L.d("PartHelper", "restore effects");
        // With nothing committed, the surface is left untouched.
        if (effectOpList.size() > 0) {
            doRestoreEffects();

            mSurfaceView.requestRender();

            // Replaying overwrote curCmd. Resetting it ensures no edit appears to be in progress
            // afterwards.
            curCmd = -1;
        }
    }

    /**
     * 还原adjust调整
     */
    protected void doRestoreEffects() {
        if (effectNames != null && effectNames.length > 0) {
            // Each stored op restores value1 and value2 and curCmd, recreates its effect the same
            // way onMenuClick does, and hands it to restoreEffect instead of previewing it.
            for (EffectOp effectOp : effectOpList) {
                this.value1 = effectOp.value1;
                this.value2 = effectOp.value2;
                this.curCmd = effectOp.opIndex;
                L.d("PartHelper", "v1:" + value1 + " v2:" + value2 + " curCmd:" + curCmd);
                if (curCmd != -1) {
                    if (curMediaEffect != null)
                        curMediaEffect.release();

                    String effectName = effectNames[curCmd];
                    if (effectName.contains(".FLIP_")) {
                        curMediaEffect = effectFactory.createEffect("android.media.effect.effects.FlipEffect");
                    } else {
                        curMediaEffect = effectFactory.createEffect(effectName);
                    }

                    updateEffectParam();

                    mSurfaceView.restoreEffect(curMediaEffect);
                }
            }
        }
    }

    /**
     * Replaces the surface that all later effect calls target.
     */
    public void setSurfaceView(BaseEditorGLSV mSurfaceView) {
        this.mSurfaceView = mSurfaceView;
    }

    @Override
    public View createOperationRangeView(int position, float value) {
        // Positions below 11 get a layout with a slider, and the rest get one without. Both
        // layouts must contain operation_tv, operation_cancel and operation_ok. Only operation_sb
        // may be absent.
        int layoutId = position < 11 ? R.layout.part_operations_range_with_check : R.layout.part_operations_check;

        // Inflated without a parent. The caller decides where the view is attached.
        View viewModal = activity.getLayoutInflater().inflate(layoutId, null);
        TextView tv = (TextView) viewModal.findViewById(R.id.operation_tv);
        tv.setText(getName(position));

        View sb = viewModal.findViewById(R.id.operation_sb);
        if (sb != null) {
            SeekBar seekBar = (SeekBar) sb;
            // The value in 0..1 becomes progress, so 0.7 becomes 70. The listener divides by 100
            // to get back to 0..1.
            seekBar.setProgress((int) (value * 100));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                    // Only the final position on release is applied, for example progress 35 gives
                    // 0.35.
                    int i = arg0.getProgress();
                    PartEditorHelper.this.onProgressChangedDone(i / (float) 100);
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar sb, int i, boolean arg2) {
                    PartEditorHelper.this.onProgressChanged(i / (float) 100);
                }
            });
            // Returning false leaves touch handling to the SeekBar itself.
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    }
                    return false;
                }
            });
        }

        ImageButton cancelIb = (ImageButton) viewModal.findViewById(R.id.operation_cancel);
        ImageButton okIb = (ImageButton) viewModal.findViewById(R.id.operation_ok);
        // Both buttons route to onClick, which tells them apart by view id.
        cancelIb.setOnClickListener(this);
        okIb.setOnClickListener(this);

        return viewModal;
    }

    /**
     * Takes the text between the last '.' and the last "Effect", then shortens some names. For
     * example, "android.media.effect.effects.ColorTemperatureEffect" gives "ColorTemperature",
     * which becomes "Temp", and ".FLIP_HEffect" gives "FLIP_H". Position -1 yields an empty name.
     */
    private String getName(int position) {
        String name = "";
        if (position == -1) {
            name = "";
        } else {
            String effectName = effectNames[position];
            name = effectName.substring(effectName.lastIndexOf(".") + 1, effectName.lastIndexOf("Effect"));
            if (name.equals("ColorTemperature"))
                name = "Temp";
            else if (name.equals("Brightness"))
                name = "Bright";
            else if (name.equals("Grayscale"))
                name = "Gray";
            else if (name.equals("Posterize"))
                name = "Poster";
            else if (name.equals("Saturate"))
                name = "Satur.";
            else if (name.equals("Vignette"))
                name = "Vign.";
            else if (name.equals("Contrast"))
                name = "Contr.";
            else if (name.equals("Sharpen"))
                name = "Sharp";
            else if (name.equals("FillLight"))
                name = "Light";
            else if (name.equals("Negative"))
                name = "Neg.";
            else if (name.equals("Lomoish"))
                name = "Lomo";

        }
        return name;
    }

    /**
     * One committed effect: opIndex is its index in effectNames, and the values are those current
     * when OK was pressed.
     */
    public static class EffectOp {
        int opIndex;
        float value1, value2;// 有些调整操作没有value

    }
}
