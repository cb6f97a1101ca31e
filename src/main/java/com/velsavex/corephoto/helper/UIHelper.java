/*
 * Bridges the panels of BaseUIHelper to overridable hooks: the constructor installs one UIListener
 * that forwards operation, menu, colour, slider and half-effect events to the protected on...
 * methods, so a subclass overrides only what it needs. It adds text-only config lists whose clicks
 * reach onConfigClick, a colour picker, sliders titled from a string array, menu lists kept apart
 * from operation lists, and a text dialog that hands non-empty input to onTextAdded. curOpType,
 * set before a panel opens, tells the hooks which panel an event came from.
 */
package com.velsavex.corephoto.helper;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.base.BaseUIHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;

import java.util.Arrays;
import java.util.List;

/**
 * UI base of the camera and editor helpers: the panels of BaseUIHelper, reported through the
 * protected on...Click/on...Changed hooks, plus the text lists of camera settings (flash, timer,
 * resolution, menus), a colour panel and a text dialog.
 */
public class UIHelper extends BaseUIHelper {
    protected ViewGroup centerRl;
    /**
     * The entries of the open text list; onConfigClick gets an index into it.
     */
    protected String[] cameraMenuNames;
    /**
     * The effect panel offers the full/half switch, and halfEffect is its state.
     */
    protected boolean enableHalfEffect;
    protected boolean halfEffect;
    /**
     * The type of the open config menu; after an entry's click it is no longer the open panel's
     * type, so the entry may open a panel of that same type (the shape camera's categories open
     * the shape grid).
     */
    private int configMenuType = -1;

    public UIHelper(EditorBaseActivityHolder activity) {
        super(activity);
        // The effect grid's full/half switch is tinted with the menu colour.
        menuBgColorId = getMenuBgColor();
        // The second slider and the done events are dropped here; only the single slider's value
        // reaches onProgressChanged.
        setUIListener(new UIListener() {
            @Override
            public void onOperationClick(int id) {
                UIHelper.this.onOperationClick(id);
            }

            @Override
            public void onMenuClick(int id) {
                UIHelper.this.onMenuClick(id);
            }

            @Override
            public void onColorChanged(int color) {
                UIHelper.this.onColorChanged(color);
            }

            @Override
            public void onProgress2Changed(float value) {
            }

            @Override
            public void onProgress2ChangedDone(float value) {
            }

            @Override
            public void onProgressChanged(float value) {
                UIHelper.this.onProgressChanged(value);
            }

            @Override
            public void onProgressChangedDone(float value) {
            }

            @Override
            public void onHalfEffectChange(boolean isHalf) {
                UIHelper.this.onHalfEffectChange(isHalf);
            }
        });
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are set
     * and should return a constant resource id.
     */
    protected int getMenuBgColor() {
        return R.color.default_main_editor_actionbar;
    }

    protected void onOperationClick(int index) {
    }

    protected void onMenuClick(int index) {
    }

    protected void onConfigClick(int index) {
    }

    protected void onColorChanged(int color) {
    }

    protected void onProgressChanged(float value) {
    }

    protected void onHalfEffectChange(boolean isHalf) {
    }

    protected void onTextAdded(String text) {
    }

    /**
     * The menus replace whatever menusLl holds; their background is the helper's menu colour.
     */
    @Override
    protected void showMenuList() {
        menusLl.removeAllViews();
        menusLl.addView(createOperationListView(onMenuClickListener));
    }

    /**
     * With the full/half switch enabled, the effects come up in the grid that carries it.
     */
    @Override
    protected void showOperationList(int opType) {
        // enableEffectBannerOp and isSecondEffectSelected are set before showOperationGrid, so the
        // grid comes up with the switch at the halfEffect position; other types, and effects
        // without the switch, take the base list.
        if (opType == OP_TYPE_EFFECT && enableHalfEffect) {
            enableEffectBannerOp = true;
            isSecondEffectSelected = halfEffect;
            showOperationGrid(opType);
        } else {
            super.showOperationList(opType);
        }
    }

    /**
     * The operation lists come up inside createOperationView, which a helper may override to wrap them.
     */
    @Override
    protected View createOperationListView(View.OnClickListener onClickListener) {
        View list = super.createOperationListView(onClickListener);
        // The listener is compared by identity, so only a list built with onMenuClickListener
        // itself skips createOperationView.
        return onClickListener == onMenuClickListener ? list : createOperationView(list);
    }

    protected View createOperationView(View part) {
        return part;
    }

    /**
     * A slider titled by a string, or by the first entry of a string array.
     */
    @Override
    protected View createOperationRangeView(int titleResId, float defaultValue) {
        // getResourceTypeName tells arrays from strings. For an array, the base view is given the
        // editor_common_value string as its title, and that text is then replaced by the array's
        // first entry, as with R.array.overlaySize from the sticker size slider.
        boolean isArray = "array".equals(activity.getResources().getResourceTypeName(titleResId));
        View view = super.createOperationRangeView(isArray ? R.string.editor_common_value : titleResId, defaultValue);
        if (isArray) {
            ((TextView) view.findViewById(R.id.operation_tv)).setText(activity.getResources().getStringArray(titleResId)[0]);
        }
        return view;
    }

    protected void showColorPickDialog(int color) {
        showColorPickView(OP_TYPE_COLOR, color);
    }

    /**
     * Shows cameraMenuNames for the given type; a click goes to onConfigClick.
     */
    protected void showConfigMenu(int opType) {
        // The order matters: showConfigList resets configMenuType to -1, so the type is stored
        // only after it, and curOpType is set first because the list's clicks read it.
        curOpType = opType;
        showConfigList(Arrays.asList(cameraMenuNames), null, null);
        configMenuType = opType;
    }

    /**
     * Shows the names as a row of texts under the title, the current one framed; a click goes to
     * onConfigClick with the index of the name, for the type the caller has set in curOpType.
     */
    protected void showConfigList(List<String> names, String cur, String title) {
        // The names are copied into cameraMenuNames, so the indices passed to onConfigClick refer
        // to this list until the next one is shown; configMenuType is cleared so that a list
        // opened directly, not by showConfigMenu, never resets curOpType after a click.
        cameraMenuNames = names.toArray(new String[0]);
        configMenuType = -1;
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundDrawable(operationViewBg);
        view.setPadding(borderWidth, borderWidth * 2, borderWidth, borderWidth * 2);
        if (title != null) {
            view.addView(createConfigText(title));
        }
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < cameraMenuNames.length; i++) {
            TextView tv = createConfigText(cameraMenuNames[i]);
            tv.setId(i);
            // Each text's id is its index, read back in onClick; only an entry equal to cur gets
            // the border, so a null cur frames none.
            tv.setBackgroundDrawable(cameraMenuNames[i].equals(cur) ? borderDrawable : null);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfigClick(v.getId());
                    // This is checked after the handler runs: if it opened another list through
                    // showConfigList, configMenuType is -1 and the curOpType it set stays;
                    // otherwise the config menu's type is dropped to -1.
                    if (curOpType == configMenuType) curOpType = -1;
                }
            });
            row.addView(tv);
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(activity);
        scrollView.addView(row);
        view.addView(scrollView);
        slideShow(view, 200, 200f);
    }

    private TextView createConfigText(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(borderWidth * 4, borderWidth * 2, borderWidth * 4, borderWidth * 2);
        return tv;
    }

    /**
     * Asks for a text, starting from the given one; a non-empty answer goes to onTextAdded.
     */
    protected void showTextDialog(String text) {
        final EditText input = new EditText(activity);
        input.setText(text);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.editor_common_text)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String textStr = input.getText().toString();
                        // Cancel and an empty answer both leave onTextAdded uncalled; text of only
                        // spaces still counts as non-empty.
                        if (textStr.length() > 0) {
                            onTextAdded(textStr);
                        }
                    }
                })
                .show();
    }
}
