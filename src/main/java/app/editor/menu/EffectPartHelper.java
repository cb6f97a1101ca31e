/*
 * Applies Android media effects (android.media.effect) to the editor image and replays the
 * confirmed effects when asked. initEffectContext creates an EffectFactory on the current GL
 * context and then builds the menu from the effect classes the device supports. A menu click
 * creates the matching Effect, sets its default parameter and hands it to the viewer. The slider
 * built by createView changes that parameter when it is released. OK stores the effect as an
 * EffectCommand, Cancel discards it, and restoreEffects2 rebuilds every stored effect in order
 * through applyCommands. The shared fields value, value2, currentOp and currentEffect carry the
 * state between these steps, so only one effect is live at a time.
 */
package app.editor.menu;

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

import app.photo.common.base.ActivityRoutes;
import com.velsavex.corephoto.log.L;
import app.error.CrashUtil;
import app.main.LayoutIds;
import app.main.ViewIds;
import app.photo.editor.main.activity.EditorActivity;
import app.gl.render.BaseEditorGLSV;
import app.gl.op.Texture;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.photo.editor.main.part.base.EditorHost;
import b.g.a.b.editor.base.EditorPartBase;
import editor.ui.base.view.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect helper for an editor
 *
 */
public class EffectPartHelper extends EditorPartBase implements View.OnClickListener, ViewFactory {
    /**
     * These codes are chosen by class name in the two switch statements. They are not indexes into
     * effectClasses; for example, ContrastEffect sits at index 4 but maps to code 1.
     */
    private static final int OP_EFFECT_AUTO_FIX = 0;
    private static final int OP_EFFECT_CONTRAST = 1;
    private static final int OP_EFFECT_BRIGHTNESS = 2;
    private static final int OP_EFFECT_TEMPERATURE = 3;
    private static final int OP_EFFECT_SHARPNESS = 4;
    private static final int OP_EFFECT_SATURATION = 5;
    private static final int OP_EFFECT_GRAIN = 6;
    private static final int OP_EFFECT_FISH = 7;
    private static final int OP_EFFECT_FILL_LIGHT = 8;
    private static final int OP_EFFECT_VIGNETTE = 9;
    private static final int OP_EFFECT_TINT = 10;
    private static final int OP_FLIP_H = 11;
    private static final int OP_FLIP_V = 12;
    /**
     * The position of a class in this array is its operation id. Menu items, commands and
     * currentOp all store that index, and effectResNames uses the same positions.
     */
    private String[] effectClasses;
    /**
     * Icon names kept in the same order as the full class list, read as "menus/<name>.png" in
     * buildMenu.
     */
    private String[] effectResNames;

    /**
     * Effects confirmed with OK, kept in order so that applyCommands can replay them.
     */
    protected List<EffectCommand> commands;
    /**
     * Index into effectClasses of the effect being edited, or -1 when none is. onMenuClick
     * compares it with the clicked id to decide whether to close the open effect instead.
     */
    protected int currentOp;
    protected List<Texture> effectMenuItems;

    /**
     * Slider setting from 0 to 1 for the current effect. applyParameter scales it per effect type.
     */
    private float value;
    private float value2;

    /**
     * Stays null if creating the effect context failed; buildMenu, onMenuClick and applyCommands
     * then do nothing.
     */
    private EffectFactory effectFactory;
    /**
     * The single live Effect. Before a new one is created, the previous one is released.
     */
    private Effect currentEffect;
    public EffectPartHelper(EditorActivity activity, EditorHost host, BaseEditorGLSV glSV) {
        super(activity, host, glSV);
        
        // The lite list holds only the first eleven classes of the full list, so in both lists
        // indexes 0 to 10 name the same effects.
        if (ActivityRoutes.useLiteEffects) {
            effectClasses = new String[] { 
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
                    };
        } else {
            effectClasses = new String[] { 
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
        }
        
        effectResNames = new String[] {
            "effect_auto_fix", "effect_temperature",
            "effect_saturate", "effect_vignette", "effect_contrast",
            "effect_brightness", "effect_tint", "effect_sharpen",
            "effect_grain", "effect_fisheye", "effect_fill_light",
            "flip_h", "flip_v", "effect_sepia", "effect_posterize",
            "effect_negative", "effect_lomoish", "effect_grayscale",
            "effect_documentary", "effect_cross_process" };

        commands = new ArrayList<>();
        effectMenuItems = new ArrayList<>();
        currentOp = -1;
    }

    /**
     * Builds a short label from the class name: the text between the last '.' and "Effect", with
     * four fixed short forms and a limit of six characters. For example, ".FLIP_HEffect" gives
     * "FLIP_H", "ColorTemperature" gives "Temp", and "Sharpen" is cut to "Sharpe".
     */
    private String getEffectLabel(int position) {
        String label;
        if (position == -1) {
            label = "";
        } else {
            String classname = effectClasses[position];
            label = classname.substring(classname.lastIndexOf(".") + 1,
                    classname.lastIndexOf("Effect"));

            if (label.equals("ColorTemperature")) {
                label = "Temp";
            } else if (label.equals("Brightness")) {
                label = "Bright";
            } else if (label.equals("Grayscale")) {
                label = "Gray";
            } else if (label.equals("Posterize")) {
                label = "Poster";
            } else if (label.length() > 6) {
                label = label.substring(0, 6);
            }
        }

        return label;
    }

    private void buildMenu() {
        if (items == null) {
            items = new ArrayList<>();
        }

        // Items are added only on the first call that has a factory, so calling it again after the
        // menu is built adds no duplicates.
        if (effectMenuItems.size() == 0 && effectFactory != null) {
            int count = 0;
            for (String effectClassname : effectClasses) {
                // The two pseudo class names for flipping are checked as the platform FlipEffect,
                // which both of them create.
                String supportName = effectClassname.contains(".FLIP_")
                        ? "android.media.effect.effects.FlipEffect" : effectClassname;
                if (EffectFactory.isEffectSupported(supportName)) {
                    IndexedStringSource imageSource = new IndexedStringSource(
                            getEffectLabel(count), "menus/"
                                    + effectResNames[count] + ".png", count);
                    items.add(imageSource);

                    effectMenuItems.add(imageSource);
                }
                ++count;
            }
        }
    }

    /**
     * Sets the parameter of currentEffect from value. The class name picks the OP_ code, and the
     * OP_ code picks the parameter name and its scale. currentEffect must already be the effect
     * created for currentOp.
     */
    private void applyParameter() {
        if (currentOp == -1) {
            return;
        }
        int type = -1;
        // Classes from index 13 onward match no case here, keep type -1 and get no parameter.
        switch (effectClasses[currentOp]) {
            case "android.media.effect.effects.AutoFixEffect":
                type = OP_EFFECT_AUTO_FIX;
                break;
            case "android.media.effect.effects.ColorTemperatureEffect":
                type = OP_EFFECT_TEMPERATURE;
                break;
            case "android.media.effect.effects.SaturateEffect":
                type = OP_EFFECT_SATURATION;
                break;
            case "android.media.effect.effects.VignetteEffect":
                type = OP_EFFECT_VIGNETTE;
                break;
            case "android.media.effect.effects.ContrastEffect":
                type = OP_EFFECT_CONTRAST;
                break;
            case "android.media.effect.effects.BrightnessEffect":
                type = OP_EFFECT_BRIGHTNESS;
                break;
            case "android.media.effect.effects.TintEffect":
                type = OP_EFFECT_TINT;
                break;
            case "android.media.effect.effects.SharpenEffect":
                type = OP_EFFECT_SHARPNESS;
                break;
            case "android.media.effect.effects.GrainEffect":
                type = OP_EFFECT_GRAIN;
                break;
            case "android.media.effect.effects.FisheyeEffect":
                type = OP_EFFECT_FISH;
                break;
            case "android.media.effect.effects.FillLightEffect":
                type = OP_EFFECT_FILL_LIGHT;
                break;
            case ".FLIP_HEffect":
                type = OP_FLIP_H;
                break;
            case ".FLIP_VEffect":
                type = OP_FLIP_V;
                break;
            default:
                break;
        }
        switch (type) {
            case OP_EFFECT_CONTRAST:
                // Contrast and brightness use value * 2, so the default of 0.7 becomes 1.4.
                currentEffect.setParameter("contrast", value * 2);
                break;
            case OP_EFFECT_SATURATION:
                // Maps 0 to 1 onto -1 to 1; the default of 0.8 gives a scale of 0.6.
                currentEffect.setParameter("scale", value * 2 - 1);
                break;
            case OP_EFFECT_BRIGHTNESS:
                currentEffect.setParameter("brightness", value * 2);
                break;
            case OP_EFFECT_SHARPNESS:
                currentEffect.setParameter("scale", value);
                break;
            case OP_EFFECT_AUTO_FIX:
                currentEffect.setParameter("scale", value);
                break;
            case OP_EFFECT_TEMPERATURE:
                currentEffect.setParameter("scale", value);
                break;
            case OP_EFFECT_VIGNETTE:
                currentEffect.setParameter("scale", value);
                break;
            case OP_EFFECT_GRAIN:
                currentEffect.setParameter("strength", value);
                break;
            case OP_EFFECT_TINT:
                // Adds the scaled value to an opaque black base: 0 gives 0xFF000000, 0.5 gives
                // about 0xFF800000, and 1 gives 0xFFFFFFFF.
                int color = (int) (0xFF000000 + value * 0x00FFFFFF);
                currentEffect.setParameter("tint", color);
                break;
            case OP_EFFECT_FISH:
                currentEffect.setParameter("scale", value);
                break;
            case OP_EFFECT_FILL_LIGHT:
                currentEffect.setParameter("strength", value);
                break;
            // The flips ignore value and always set their direction flag to true.
            case OP_FLIP_H:
                currentEffect.setParameter("horizontal", true);
                break;
            case OP_FLIP_V:
                currentEffect.setParameter("vertical", true);
                break;
            default:
                break;
        }
    }

    /**
     * Replays each stored command in order. For each one it restores the shared fields, recreates
     * the effect, sets its parameter and passes it to viewer.updateEffect. The fields are left
     * holding the last command's values.
     */
    protected void applyCommands() {
        if (effectClasses == null || effectClasses.length <= 0) {
            return;
        }
        
        if (effectFactory != null) {
            for (EffectCommand command : commands) {
                value = command.value1;
                value2 = command.value2;
                currentOp = command.op;
                L.d("PartHelper", "v1:" + value + " v2:"
                        + value2 + " curCmd:" + currentOp);

                // A command stored while no effect was open has op -1 and is skipped here.
                if (currentOp != -1) {
                    if (currentEffect != null) {
                        // Only one effect is kept, so the previous one is released before its
                        // replacement is created.
                        currentEffect.release();
                    }

                    String classname = effectClasses[currentOp];
                    if (classname.contains(".FLIP_")) {
                        currentEffect = effectFactory
                            .createEffect("android.media.effect.effects.FlipEffect");
                    } else {
                        currentEffect = effectFactory.createEffect(classname);
                    }
                    applyParameter();
                    viewer.updateEffect(currentEffect);
                }
            }

        }
    }

    /**
     * EffectContext.createWithCurrentGlContext needs a current GL context on the calling thread.
     * On failure the factory stays null and the error is traced along with the viewer's log info.
     */
    public void initEffectContext() {
        try {
                effectFactory = EffectContext.createWithCurrentGlContext().getFactory();
                L.d("PartHelper", "mEffectContext created");
        } catch (Exception e) {
            effectFactory = null;
            e.printStackTrace();
            CrashUtil.trace(viewer.getLogInfo().toString());
            CrashUtil.report(e);
        }
        // Runs even after a failure; with a null factory, buildMenu adds no effect items.
        buildMenu();
    }

    /**
     * Re-applies all confirmed effect commands.
     */
    public void restoreEffects2() {
        L.d("PartHelper", "restore effects");
        // With no stored commands, nothing is replayed and no render is requested.
        if (commands.size() > 0) {
            applyCommands();
            viewer.requestRender();
            // Cleared after the replay so that onMenuClick does not treat the next tap on the last
            // replayed effect as a tap on the open effect, which would close it.
            currentOp = -1;
        }
    }

    /**
     * Swaps the viewer used by every later effect, render and cancel call.
     */
    public void setEditor(BaseEditorGLSV view) {
        viewer = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View createView(int type, float param) {
        // A type of 0 to 10 is one of the eleven effects shared by both class lists; higher types
        // are the flips and the fixed-look effects.
        int layoutId = LayoutIds.part_op_check;
        // Types below 11 get the layout with a slider. Other layouts may have no operation_sb,
        // which the null check allows.
        if (type < 11) {
            layoutId = LayoutIds.part_op_range_with_check;
        }
        View rootView = activity.getLayoutInflater().inflate(layoutId, null);
        ((TextView) rootView.findViewById(ViewIds.operation_tv)).setText(getEffectLabel(type));
        View view = rootView.findViewById(ViewIds.operation_sb);
        if (view != null) {
            SeekBar slider = (SeekBar) view;
            // The slider works in steps of 1/100 of the parameter, so a param of 0.7 sets progress
            // 70, and progress 70 is sent back as 0.7.
            slider.setProgress((int) (param * 100));
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    EffectPartHelper.this.onValueChanging(progress / 100.0F);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    // The parameter is applied only when the finger lifts; the callback during the
                    // drag does nothing.
                    EffectPartHelper.this.onValueChanged(progress / 100.0F);
                }
            });

            // Returning false lets the SeekBar go on handling every touch itself.
            slider.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //First touch
                        break;
                    case MotionEvent.ACTION_UP: //Finger detached
                        break;
                }
                return false;
            });
        }

        // Both layouts must contain the OK and Cancel buttons; only the slider is optional.
        ImageButton cancel = (ImageButton) rootView.findViewById(ViewIds.operation_cancel);
        ImageButton ok = (ImageButton) rootView.findViewById(ViewIds.operation_ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onValueChanging(float progress) {
        // nothing is applied while dragging; the value is applied on release
    }

    @Override
    public void onValueChanged(float param) {
        // Sets, applies and shows the new value on the existing currentEffect, so onMenuClick must
        // have created one first.
        value = param;
        applyParameter();
        viewer.applyEffect(currentEffect);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.operation_ok) {
            // OK goes through the overridden dismiss, which stores the effect as a command.
            dismiss();
        } else if (id == ViewIds.operation_cancel) {
            // Cancel resets and reverts the effect itself, then calls the base tryDismiss
            // directly.
            currentOp = -1;
            viewer.cancelEffect2();
            super.tryDismiss();
        }
    }

    @Override
    public void onMenuClick(int position) {
        L.d("PartHelper", "onMenuClick() position:" + position
                + " menu.size:" + items.size());
        if (position >= items.size()) {
            return;
        }

        // Without a factory no effect can be created, so the click is ignored.
        if (effectFactory == null) {
            return;
        }

        IndexedSource item = (IndexedSource) items.get(position);
        int cmd = item.getCount();
        L.d("PartHelper", "onMenuClick() cmd:" + cmd);
        // Tapping the effect that is already open closes it as a cancel.
        if (cmd == currentOp) {
            tryDismiss();
            return;
        }

        if (cmd == -1) {
            return;
        }

        currentOp = cmd;
        int opType = getCurrentIndex();
        L.d("PartHelper", "onMenuClick() type:OP_TYPE_ADJUST"
                + currentOp + " curOpType:" + opType);
        // Release the previous effect before replacing it.
        if (currentEffect != null) {
            currentEffect.release();
        }
        String classname = effectClasses[currentOp];
        if (classname.contains(".FLIP_")) {
            currentEffect = effectFactory
                    .createEffect("android.media.effect.effects.FlipEffect");
        } else {
            currentEffect = effectFactory.createEffect(classname);
        }

        // Only the eleven adjustable effects get a default value below. For flips and later
        // classes, value keeps whatever it held before.
        int type = -1;
        switch (classname) {
            case "android.media.effect.effects.AutoFixEffect":
                type = OP_EFFECT_AUTO_FIX;
                break;
            case "android.media.effect.effects.ColorTemperatureEffect":
                type = OP_EFFECT_TEMPERATURE;
                break;
            case "android.media.effect.effects.SaturateEffect":
                type = OP_EFFECT_SATURATION;
                break;
            case "android.media.effect.effects.VignetteEffect":
                type = OP_EFFECT_VIGNETTE;
                break;
            case "android.media.effect.effects.ContrastEffect":
                type = OP_EFFECT_CONTRAST;
                break;
            case "android.media.effect.effects.BrightnessEffect":
                type = OP_EFFECT_BRIGHTNESS;
                break;
            case "android.media.effect.effects.TintEffect":
                type = OP_EFFECT_TINT;
                break;
            case "android.media.effect.effects.SharpenEffect":
                type = OP_EFFECT_SHARPNESS;
                break;
            case "android.media.effect.effects.GrainEffect":
                type = OP_EFFECT_GRAIN;
                break;
            case "android.media.effect.effects.FisheyeEffect":
                type = OP_EFFECT_FISH;
                break;
            case "android.media.effect.effects.FillLightEffect":
                type = OP_EFFECT_FILL_LIGHT;
                break;
        }

        // Defaults are on the slider's 0 to 1 scale; applyParameter then scales them.
        switch (type) {
            case OP_EFFECT_AUTO_FIX:
                value = 0.5f;
                break;
            case OP_EFFECT_TEMPERATURE:
                value = 0.8f;
                break;
            case OP_EFFECT_SATURATION:
                value = 0.8f;
                break;
            case OP_EFFECT_VIGNETTE:
                value = 0.5f;
                break;
            case OP_EFFECT_CONTRAST:
                value = 0.7f;
                break;
            case OP_EFFECT_BRIGHTNESS:
                value = 0.7f;
                break;
            case OP_EFFECT_TINT:
                value = 0.5f;
                break;
            case OP_EFFECT_SHARPNESS:
                value = 0.5f;
                break;
            case OP_EFFECT_GRAIN:
                value = 0.5f;
                break;
            case OP_EFFECT_FISH:
                value = 0.5f;
                break;
            case OP_EFFECT_FILL_LIGHT:
                value = 0.5f;
                break;
        }

        // The effect is shown with its default before the slider appears.
        applyParameter();
        viewer.applyEffect(currentEffect);
        animateOut(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The slider view is requested only once the menu has finished animating out.
                updateItem(EffectPartHelper.this, currentOp + 4, currentOp, value);
            }
        });
    }

    @Override
    public boolean tryDismiss() {
        L.d("PartHelper", "onCancel() cancel effect");
        currentOp = -1;
        viewer.cancelEffect2();

        return super.tryDismiss();
    }

    /**
     * Stores the current effect as a command and finishes it.
     */
    @Override
    public void dismiss() {
        L.d("PartHelper", "onOK() confirm effect");

        // The command takes the current value, value2 and currentOp, which can be -1 if no effect
        // was open; applyCommands skips such entries.
        if (commands != null) {
            EffectCommand command = new EffectCommand();
            command.value1 = value;
            command.value2 = value2;
            command.op = currentOp;
            commands.add(command);
        }

        // Cleared after the command is stored, so the next menu click starts fresh.
        currentOp = -1;
        viewer.finishEffect();
        super.dismiss();
    }

    /**
     * A stored effect: op is the index into effectClasses, and value1 and value2 are the parameter
     * values at the time of confirming.
     */
    public static class EffectCommand {
        float value1;
        float value2;
        int op;
    }
}
