/*
 * Turns a RadioGroup of buttons into one segmented control. The constructor reads border width,
 * corner radius, tint and checked text colour from XML, falling back to resource values, then
 * builds a CornerHelper from the radius. styleChildren, run after inflation and from setTintColor,
 * gives each child a text colour state list and checked and unchecked backgrounds with
 * position-based corners, and overlaps neighbours by the border width. Children added later stay
 * unstyled until styleChildren runs again.
 */
package ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class SegmentedGroup2 extends RadioGroup {
    private int checkedTextColor = Color.WHITE;
    /**
     * Field initialisers run after the RadioGroup constructor, so getResources is usable here;
     * readAttributes then overwrites these defaults.
     */
    private Resources resources = getResources();
    private int tintColor = resources.getColor(RadioColors.radio_button_selected_color);
    private int borderWidth = (int) getResources().getDimension(RadioDimens.radio_button_stroke_border);
    private Float cornerRadius = getResources().getDimension(RadioDimens.radio_button_conner_radius);
    private CornerHelper cornerHelper;

    public SegmentedGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        // Must follow readAttributes: CornerHelper bakes the radius into its radii arrays once, so
        // the XML value has to be known first.
        cornerHelper = new CornerHelper(cornerRadius);
    }

    private void readAttributes(AttributeSet attrs) {
        // No default style attribute or style resource is given, so values come only from the
        // layout attributes and the theme.
        TypedArray r = getContext().getTheme().obtainStyledAttributes(attrs, SegmentedGroupAttrs.SegmentedGroup, 0, 0);
        try {
            borderWidth = (int) r.getDimension(SegmentedGroupAttrs.SegmentedGroup_sc_border_width, getResources().getDimension(RadioDimens.radio_button_stroke_border));
            cornerRadius = r.getDimension(SegmentedGroupAttrs.SegmentedGroup_sc_corner_radius, getResources().getDimension(RadioDimens.radio_button_conner_radius));
            tintColor = r.getColor(SegmentedGroupAttrs.SegmentedGroup_sc_tint_color, getResources().getColor(RadioColors.radio_button_selected_color));
            checkedTextColor = r.getColor(SegmentedGroupAttrs.SegmentedGroup_sc_checked_text_color, getResources().getColor(android.R.color.white));
        } finally {
            r.recycle();
        }
    }

    /**
     * Every child must be a Button and both drawables GradientDrawables, or the casts throw
     * ClassCastException.
     */
    private void styleChild(View child) {
        int checkedResId = cornerHelper.getCheckedResId();
        int uncheckedResId = cornerHelper.getUncheckedResId();
        // The first matching state wins: pressed text is gray whether checked or not, unchecked
        // text takes the tint, and checked text takes checkedTextColor over the tint fill.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed, -android.R.attr.state_checked},
                new int[]{-android.R.attr.state_pressed, android.R.attr.state_checked}
        };
        int[] colors = new int[]{Color.GRAY, tintColor, checkedTextColor};

        ColorStateList csl = new ColorStateList(states, colors);
        ((Button) child).setTextColor(csl);

        // mutate gives these drawables their own state, so the colour, stroke and radii set below
        // don't change other drawables loaded from the same resources.
        Drawable checked = resources.getDrawable(checkedResId).mutate();
        Drawable unchecked = resources.getDrawable(uncheckedResId).mutate();

        GradientDrawable checkedGradientDrawable = (GradientDrawable) checked;
        checkedGradientDrawable.setColor(tintColor);
        checkedGradientDrawable.setStroke(borderWidth, tintColor);

        GradientDrawable uncheckedGradientDrawable = (GradientDrawable) unchecked;
        uncheckedGradientDrawable.setStroke(borderWidth, tintColor);

        // Both calls pass the same child; the second is answered from CornerHelper's cached radii.
        checkedGradientDrawable.setCornerRadii(cornerHelper.getRadii(child));
        uncheckedGradientDrawable.setCornerRadii(cornerHelper.getRadii(child));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, unchecked);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checked);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            child.setBackground(stateListDrawable);
        } else {
            child.setBackgroundDrawable(stateListDrawable);
        }
    }

    /**
     * New params are built from width, height and weight each time, so repeated calls set the
     * negative margin again rather than adding to it.
     */
    public void styleChildren() {
        int count = super.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            styleChild(child);
            // The last child has no next neighbour to overlap, so its params stay untouched.
            if (i == count - 1) break;
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            LayoutParams newParams = new LayoutParams(params.width, params.height, params.weight);
            // Negative margin makes neighbouring buttons share one border line
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                // Example: with borderWidth 2 horizontally, each button but the last gets right
                // margin -2, so the next button's 2-pixel left border lies over this one's right
                // border.
                newParams.setMargins(0, 0, -borderWidth, 0);
            } else {
                newParams.setMargins(0, 0, 0, -borderWidth);
            }
            child.setLayoutParams(newParams);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        styleChildren();
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        styleChildren();
    }

    /**
     * Chooses corner radii arrays by child position. firstIndex holds the child count and
     * childTotal the index of the last lookup, both -1 until the first one.
     */
    private class CornerHelper {
        private final int checkedResId = ButtonIds.radio_checked;
        private final int uncheckedResId = ButtonIds.radio_unchecked;
        private float cornerRadius;
        /**
         * 0.1dp in pixels, e.g. 0.3 at density 3, used as the nearly square radius on inner
         * corners.
         */
        private final float strokeDimen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0.1f, getResources().getDisplayMetrics());
        private final float[] horizontalFirstRadii;
        private final float[] horizontalLastRadii;
        private final float[] middleRadii;
        private final float[] singleRadii;
        private final float[] verticalFirstRadii;
        private final float[] verticalLastRadii;
        private float[] radii;
        private int firstIndex = -1;
        private int childTotal = -1;

        public CornerHelper(float r) {
            cornerRadius = r;
            // Each array holds x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // this one rounds only the left corners.
            horizontalFirstRadii = new float[]{r, r, strokeDimen, strokeDimen, strokeDimen, strokeDimen, r, r};
            horizontalLastRadii = new float[]{strokeDimen, strokeDimen, r, r, r, r, strokeDimen, strokeDimen};
            middleRadii = new float[]{strokeDimen, strokeDimen, strokeDimen, strokeDimen, strokeDimen, strokeDimen, strokeDimen, strokeDimen};
            singleRadii = new float[]{r, r, r, r, r, r, r, r};
            verticalFirstRadii = new float[]{r, r, r, r, strokeDimen, strokeDimen, strokeDimen, strokeDimen};
            verticalLastRadii = new float[]{strokeDimen, strokeDimen, strokeDimen, strokeDimen, r, r, r, r};
        }

        private int childIndex(View child) {
            return indexOfChild(child);
        }

        private int childCount() {
            return getChildCount();
        }

        private void updateRadii(int type, int index) {
            // Skips the work when count and index match the previous call, leaving radii as it
            // was.
            if (firstIndex == type && childTotal == index) return;
            firstIndex = type;
            childTotal = index;
            // Example: three horizontal children give index 0 horizontalFirstRadii, index 2 (count
            // - 1) horizontalLastRadii and index 1 middleRadii; a lone child gets singleRadii.
            if (type == 1) {
                radii = singleRadii;
            } else if (index == 0) {
                radii = getOrientation() == HORIZONTAL ? horizontalFirstRadii : verticalFirstRadii;
            } else if (index == type - 1) {
                radii = getOrientation() == HORIZONTAL ? horizontalLastRadii : verticalLastRadii;
            } else {
                radii = middleRadii;
            }
        }

        public float[] getRadii(View child) {
            updateRadii(childCount(), childIndex(child));
            return radii;
        }

        public int getCheckedResId() {
            return checkedResId;
        }

        public int getUncheckedResId() {
            return uncheckedResId;
        }
    }
}
