/*
 * Builds, slides in and dismisses the pop-up operation panels (thumbnail rows, grids, one or two
 * sliders, a colour palette, a text banner) and the bottom menu strip of an editor or camera
 * activity, and reports every user pick to one UIListener. Each show method toggles on curOpType:
 * asking again for the type already open dismisses the panel, and any other type builds a view and
 * passes it to slideShow. slideShow stores it as curTempView and slides it in from an offset kept
 * in fromY, which dismissViewModal later reverses. Rows and grids both draw curOps, which must be
 * filled before they are shown, and highlight curOpIndex.
 */
package com.velsavex.corephoto.helper.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorAndCameraActivity;
import com.velsavex.corephoto.helper.base.iview.IOperationRangeView;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.surface.operation.IOperation;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

/**
 * Panels are inflated with a null parent because slideShow attaches them afterwards with
 * hLayoutParams.
 */
@SuppressLint("InflateParams")
public class BaseUIHelper {
    /**
     * Milliseconds, passed to the view animators for both the slide-in and the slide-out of a
     * panel.
     */
    private static final int ANIMATION_DURATION = 200;
    protected static final String TAG = "BaseUIHelper";
    /**
     * curOpType is compared with these keys to decide whether a show call opens or closes a panel;
     * -1 marks that nothing is open. MENU drops the panel background in showOperationList, and
     * EFFECT can add the half/full banner in showOperationGrid.
     */
    public static final int OP_TYPE_EMPTY = -1;
    public static final int OP_TYPE_EFFECT = 1;
    public static final int OP_TYPE_FRAME = 2;
    public static final int OP_TYPE_RESOLUTION = 3;
    public static final int OP_TYPE_ADJUST = 4;
    public static final int OP_TYPE_TEXT = 5;
    public static final int OP_TYPE_COLOR = 6;
    public static final int OP_TYPE_PATTERN = 7;
    public static final int OP_TYPE_BG = 8;
    public static final int OP_TYPE_MENU = 9;
    public static final int OP_TYPE_STICKER = 10;
    public static final int OP_TYPE_RANDOM = 11;
    public static final int OP_TYPE_CROP = 12;
    public static final int OP_TYPE_EDITOR = 13;
    public static final int OP_TYPE_TILT = 14;
    protected Toolbar toolbar;
    ViewGroup rootRl;
    ViewGroup previewRl;
    protected ViewGroup menusLl;
    protected ViewGroup operationsLl;
    private ViewGroup operationsUpperLl;
    private LinearLayout operationsView;
    private GridView opsGv;
    /**
     * 控制子view的padding
     */
    private int borderPadding;
    /**
     * When true, showMenuList adds backButton beside the menu row, and createOperationListView
     * subtracts backButtonWidth from the space it shares out between items.
     */
    boolean showBackBtn;
    private ImageButton backButton;
    private int backButtonWidth;
    protected View toolbarView;
    protected HorizontalScrollView operationsScrollView;
    /**
     * Text size and padding unit read by showText only.
     */
    protected int textSize = 20;
    protected int paddingSize = 10;
    /**
     * Three dip converted to pixels in the constructor; used as the panel background stroke, as
     * panel padding, and negated as the bottom margin of hLayoutParams.
     */
    protected int borderWidth;
    /**
     * One drawable instance is the background of every panel, so the stroke added in showMenuList
     * shows on all panels that use it.
     */
    protected GradientDrawable operationViewBg;
    protected Drawable borderDrawable;
    /**
     * slideShow reads this field when it adds a panel, so methods that need another height or
     * margin swap it for their own params and restore the old ones right after the call.
     */
    protected LinearLayout.LayoutParams hLayoutParams;
    private LinearLayout.LayoutParams operationsScrollViewParams;
    /**
     * ARGB colour being edited: the palette touch replaces only the low 24 RGB bits and the alpha
     * slider replaces only the top 8 bits.
     */
    private int curColor;
    /**
     * Starts at 0, which matches no OP_TYPE key, so the first show call of any type opens its
     * panel.
     */
    protected int curOpType;
    /**
     * Panel most recently passed to slideShow; dismissViewModal slides it out and clears it.
     */
    protected View curTempView;
    //item 大小
    private int partItemSize;
    //list view高度
    private int partListHeight;
    /**
     * Decoded on the first palette shown and kept for every later one.
     */
    private Bitmap colorPaletteBitmap;
    private UIListener listener;
    /**
     * Operations drawn by both the row and the grid; the grid adapter reads it again each time it
     * draws a cell.
     */
    protected List<IOperation> curOps;
    /**
     * Index of the highlighted operation; -1 highlights none, and -2 marks a menu swap still
     * waiting for its second half in showMenuList.
     */
    protected int curOpIndex;
    /**
     * Created once and reused by every grid; it holds no data of its own and reads curOps and
     * curOpIndex on each draw.
     */
    protected BaseAdapter gridAdapter;
    /**
     * When set, a grid of six or fewer items is one row taller.
     */
    protected boolean withOtherLayer;
    protected boolean enableEffectBannerOp;
    protected boolean isSecondEffectSelected;
    /**
     * Offset of the last slide-in, kept so dismissViewModal slides the panel back the same way it
     * came.
     */
    private float fromY;
    private int screenWidth;
    /**
     * Kept so a second showMenuList call can cancel a swap still in progress.
     */
    private ValueAnimator menuAnim;
    protected BaseEditorAndCameraActivity activity;
    /**
     * Drawable ids for the menu strip and toolbar backgrounds, and the colour resource used for
     * the panel stroke and the effect banner tint; they must be set before showMenuList or an
     * effect grid is shown.
     */
    int menuBgBottomDrawableId;
    int menuBgTopDrawableId;
    protected int menuBgColorId;

    /**
     * Must run after the activity has its content view, since it looks up the containers by id.
     * For a 1080 x 1920 screen, partListHeight = 1920 / 12 = 160 and partItemSize = 1080 / 8 =
     * 135.
     */
    public BaseUIHelper(BaseEditorAndCameraActivity activity) {
        this.activity = activity;
        screenWidth = CorePhotoApp.getScreenWidth(activity);
        int screenHeight = CorePhotoApp.getScreenHeight(activity);
        // A reported size of 0 is replaced with 720 x 1080, so the divisions below never give
        // zero-sized cells or rows.
        if (screenHeight == 0) {
            screenHeight = 1080;
        }
        if (screenWidth == 0) {
            screenWidth = 720;
        }
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, activity.getResources().getDisplayMetrics());
        operationViewBg = new GradientDrawable();
        operationViewBg.setColor(0xFF003300);
        borderDrawable = activity.getResources().getDrawable(R.drawable.border_selected_op);
        hLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative bottom margin lets each panel reach one border width below the bottom of
        // its container.
        hLayoutParams.bottomMargin = -borderWidth;
        // With weight 5 against the back button's weight 1, the row takes five sixths of the strip
        // when the back button is shown.
        operationsScrollViewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        operationsScrollViewParams.weight = 5;
        rootRl = (ViewGroup) activity.findViewById(R.id.root_rl);
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar_ll);
        previewRl = (ViewGroup) activity.findViewById(R.id.preview_rl);
        menusLl = (ViewGroup) activity.findViewById(R.id.menus_ll);
        operationsLl = (ViewGroup) activity.findViewById(R.id.operations_ll);
        // Only some layouts have the upper container; when it is absent the field stays null.
        if (activity.findViewById(R.id.up_operations_ll) != null)
            operationsUpperLl = (ViewGroup) activity.findViewById(R.id.up_operations_ll);
        borderPadding = activity.getResources().getDimensionPixelSize(R.dimen.op_border_width);
        partListHeight = screenHeight / 12;
        partItemSize = screenWidth / 8;
        L.d(TAG, "borderPadding:" + borderPadding + " partItemSize:" + partItemSize + " partListHeight:" + partListHeight);
        //后退按钮
        LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // The back button is built once and re-added to the menu strip each time showMenuList
        // rebuilds it.
        backBtnParams.weight = 1;
        showBackBtn = false;
        backButton = new ImageButton(activity);
        backButton.setImageResource(R.drawable.btn_back_down_d);
        backButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_menu_back));
        backButton.setLayoutParams(backBtnParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        // Measured once up front so createOperationListView can subtract its width before any
        // layout pass has run.
        backButton.measure(screenWidth, screenHeight);
        backButtonWidth = backButton.getMeasuredWidth();
        L.d(TAG, "backButtonWidth:" + backButtonWidth);
    }


    /**
     * Shows a white, centred, monospace text banner on the shared panel background, sliding up 200
     * pixels.
     */
    protected void showText(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(textSize);
        tv.setPadding(paddingSize, paddingSize * 2, paddingSize, paddingSize * 2);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(Typeface.MONOSPACE);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundDrawable(operationViewBg);
        tv.setPadding(10, 50, 10, 50);
        slideShow(tv, ANIMATION_DURATION, 200f);
    }

    protected void showColorPickView(final int opType, int color) {
        showColorPickView(opType, color, false);
    }

    /**
     * Palette panel: dragging along the palette image picks the RGB part of curColor, and, when
     * supportAlpha is true, a slider sets its alpha. Each change goes to onColorChanged with the
     * full ARGB value.
     */
    protected void showColorPickView(final int opType, final int selectedColor, boolean supportAlpha) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = -1;
        } else {
            curOpType = opType;
            View view = activity.getLayoutInflater().inflate(R.layout.part_operations_palette, null);
            view.setBackgroundDrawable(operationViewBg);
            view.setPadding(50, 50, 50, 50);
            curColor = selectedColor;
            if (supportAlpha) {
                view.findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
                SeekBar alphaSb = (SeekBar) view.findViewById(R.id.operation_sb);
                alphaSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Maps progress 0..100 onto alpha 0..255 and keeps the RGB bits; progress
                        // 50 gives (int)(0.5 * 255) = 127.
                        int alpha = (int) ((progress / 100f) * 255);
                        curColor = (alpha << 24) | (curColor & 0xFFFFFF);
                        if (listener != null) {
                            listener.onColorChanged(curColor);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // The unsigned shift keeps alpha in 0..255 even when the top bit is set; alpha 255
                // starts the slider at 100, and 128 starts it at (int)(50.19) = 50.
                int alpha = curColor >>> 24;
                alphaSb.setProgress((int) ((alpha / 255f) * 100));
            } else {
                view.findViewById(R.id.bottom_ll).setVisibility(View.GONE);
            }
            if (colorPaletteBitmap == null) {
                colorPaletteBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_palette);
            }
            final View paletteView = view.findViewById(R.id.operation_iv);
            final View pickerView = view.findViewById(R.id.operation_color_picker);
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pickerView.getLayoutParams();
            final int bitmapWidth = colorPaletteBitmap.getWidth();
            // Attached before layout; the listener reads the view width at touch time, so it
            // scales correctly once the palette is laid out.
            paletteView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The marker is centred on the finger. The finger position is scaled from view
                    // width to bitmap width, for example 150 of 600 on a 300-wide bitmap gives
                    // column 75, and the colour is read from pixel row 10. Column 0 and positions
                    // outside the bitmap are ignored, and the existing alpha is kept.
                    float viewX = motionEvent.getX();
                    lp.leftMargin = (int) viewX - pickerView.getWidth() / 2;
                    pickerView.setLayoutParams(lp);

                    int x = (int) ((viewX / view.getWidth()) * bitmapWidth);
                    if (x > 0 && x < bitmapWidth) {
                        int color = colorPaletteBitmap.getPixel(x, 10);
                        curColor = (curColor & 0xFF000000) | (color & 0xFFFFFF);
                        if (listener != null) {
                            listener.onColorChanged(curColor);
                        }
                    }
                    // Returning true keeps the move events coming after the first touch.
                    return true;
                }
            });

            // Runs once after layout, when the palette width is known, to put the marker on the
            // starting colour.
            paletteView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Scans the view's pixel columns left to right, maps each to a bitmap column,
                    // and stops at the first whose RGB matches selectedColor while ignoring alpha.
                    // If no column matches, the marker stays where the layout put it.
                    int viewWidth = paletteView.getWidth();
                    for (int i = 0; i < viewWidth; i++) {
                        int x = (int) ((i * 1f / viewWidth) * bitmapWidth);
                        int color = colorPaletteBitmap.getPixel(x, 10);
                        if ((color & 0xFFFFFF) == (selectedColor & 0xFFFFFF)) {
                            lp.leftMargin = i - pickerView.getWidth() / 2;
                            pickerView.setLayoutParams(lp);
                            break;
                        }
                    }
                    // The listener removes itself so later layouts don't move the marker back; the
                    // removal method was renamed in API 16, so older devices use the old name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        paletteView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        paletteView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            // Slides in from 300 pixels below its final place.
            slideShow(view, ANIMATION_DURATION, 300f);
        }
    }

    /**
     * Two-slider panel; the first slider reports through onProgressChanged and the second through
     * onProgress2Changed.
     */
    protected void showDoubleSb(int opType, float defaultValue1, float defaultValue2) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = -1;
        } else {
            curOpType = opType;
            View view = createDoubleRangeView(defaultValue1, defaultValue2);
            view.setBackgroundDrawable(operationViewBg);
            view.setPadding(borderWidth, borderWidth * 2, borderWidth, 0);
            slideShow(view, ANIMATION_DURATION, 200f);
        }
    }

    protected void showOperationSb(int opType, int titleResId, float defaultValue) {
        showOperationSb(null, opType, titleResId, defaultValue);
    }

    /**
     * A non-null creator builds the slider view in place of createOperationRangeView; the title,
     * default value, background and padding are handled the same way for both.
     */
    protected void showOperationSb(IOperationRangeView creator, int opType, int titleResId, float defaultValue) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = -1;
        } else {
            curOpType = opType;
            View view;
            if (creator == null) {
                view = createOperationRangeView(titleResId, defaultValue);
            } else {
                view = creator.createOperationRangeView(titleResId, defaultValue);
            }
            view.setBackgroundDrawable(operationViewBg);
            view.setPadding(borderWidth, borderWidth * 2, borderWidth, 0);
            slideShow(view, ANIMATION_DURATION, 200f);
        }
    }

    /**
     * Thumbnail grid of curOps, highlighting curOpIndex, whose height depends on how many
     * operations there are.
     */
    protected void showOperationGrid(int opType) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = -1;
        } else {
            curOpType = opType;
            withOtherLayer = false;
            View view = inflatePartGridView(opType);
            view.setBackgroundDrawable(operationViewBg);
            view.setPadding(borderWidth, borderWidth * 2, borderWidth, borderWidth * 2);
            opsGv = (GridView) view.findViewById(R.id.ops_gv);
            //最多6列
            int numOfColumns = (screenWidth - 50) / partItemSize;
            if (numOfColumns > 6) {
                numOfColumns = 6;
            }
            // Columns fill the screen width less 50 pixels, capped at 6; on a 1080-wide screen,
            // (1080 - 50) / 135 = 7, which is cut to 6.
            opsGv.setNumColumns(numOfColumns);
            final AbsListView.LayoutParams itemLp = new AbsListView.LayoutParams(partItemSize, partItemSize);
            //各种列表都用这个一个adapter
            if (gridAdapter == null) {
                gridAdapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        // An empty or null list yields an empty grid.
                        return curOps == null ? 0 : curOps.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        // Recycled cells keep their padding; new cells are square ImageViews sized
                        // by itemLp.
                        if (convertView == null) {
                            convertView = new ImageView(activity);
                            convertView.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
                        }
                        convertView.setLayoutParams(itemLp);
                        if (position < curOps.size()) {
                            IOperation op = curOps.get(position);
                            ImageView iv = (ImageView) convertView;
                            // The old background goes to ImageUtils.releaseDrawable before the
                            // cell is redrawn.
                            ImageUtils.releaseDrawable(iv.getBackground());
                            // An asset path, when set, takes priority over the in-memory
                            // thumbnail.
                            if (op.getThumbPath() != null) {
                                iv.setImageBitmap(AppUtils.getInstance().readAssetBitmap(op.getThumbPath()));
                            } else {
                                iv.setImageBitmap(op.getThumb());
                            }
                            // Only the cell at curOpIndex gets the selection border; every other
                            // cell clears it, so recycled cells don't keep a stale highlight.
                            if (position == curOpIndex) {
                                iv.setBackgroundDrawable(borderDrawable);
                            } else {
                                iv.setBackgroundDrawable(null);
                            }
                        }
                        return convertView;
                    }
                };
            }

            opsGv.setAdapter(gridAdapter);

            // Scrolls the grid so the current selection is in view when the grid opens.
            opsGv.setSelection(curOpIndex);
            opsGv.setOnItemClickListener(onOperationGridClickListener);

            int height;
            // With partListHeight 160, up to 6 items give 240 pixels (400 with withOtherLayer), up
            // to 12 give 320, and more give 480.
            if (curOps.size() <= 6) {
                height = partListHeight * 3 / 2;
                if (withOtherLayer) {
                    height += partListHeight;
                }
            } else if (curOps.size() <= 12) {
                height = partListHeight * 2;
            } else {
                height = partListHeight * 3;
            }
            // The full/half banner appears only for effect grids when enableEffectBannerOp is set.
            // Its buttons show isSecondEffectSelected and report clicks to onHalfEffectChange;
            // they don't change that field here.
            if (curOpType == OP_TYPE_EFFECT && enableEffectBannerOp) {
                SegmentedGroup effectSg = (SegmentedGroup) view.findViewById(R.id.effect_sg);
                effectSg.setTintColor(activity.getResources().getColor(menuBgColorId));
                effectSg.setVisibility(View.VISIBLE);
                final RadioButton fullBtn = (RadioButton) effectSg.findViewById(R.id.effect_full);
                RadioButton halfBtn = (RadioButton) effectSg.findViewById(R.id.effect_half);
                fullBtn.setChecked(!isSecondEffectSelected);
                halfBtn.setChecked(isSecondEffectSelected);
                fullBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onHalfEffectChange(false);
                        }
                    }
                });
                halfBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onHalfEffectChange(true);
                        }
                    }
                });
            }

            // slideShow reads hLayoutParams, so the grid's fixed height is swapped in for this one
            // call and the shared params are restored afterwards. The height is also the slide
            // offset, so the grid starts just below its own height.
            LinearLayout.LayoutParams tempParams = hLayoutParams;
            hLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            hLayoutParams.bottomMargin = tempParams.bottomMargin;
            slideShow(view, ANIMATION_DURATION, height);
            hLayoutParams = tempParams;
        }
    }

    /**
     * Hook for other grid layouts; the layout must contain ops_gv, and for effect grids also
     * effect_sg with effect_full and effect_half.
     */
    protected View inflatePartGridView(int opType) {
        return activity.getLayoutInflater().inflate(R.layout.part_operations_grid, null);
    }

    /**
     * 显示操作列表
     *
     * @param opType
     */
    protected void showOperationList(final int opType) {
        // Horizontal row of curOps whose clicks go to onOperationClick; the menu type is drawn
        // without the panel background.
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = -1;
        } else {
            curOpType = opType;
            View scrollListView = createOperationListView(onOperationListClickListener);
            if (opType == OP_TYPE_MENU) {
                scrollListView.setBackgroundDrawable(null);
            } else {
                scrollListView.setBackgroundDrawable(operationViewBg);
            }
            scrollListView.setPadding(borderWidth, borderWidth * 2, borderWidth, 0);
            slideShow(scrollListView, ANIMATION_DURATION, 200f);
        }
    }

    /**
     * 显示在上半部分的列表
     *
     * @param opType
     */
    protected void showOperationUpperList(final int opType) {
        // Same row as showOperationList, but placed in the upper container and sliding down from
        // 200 pixels above it. It uses wrap-content params with no negative margin, and restores
        // the shared params afterwards.
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = -1;
        } else {
            curOpType = opType;
            View scrollListView = createOperationListView(onOperationListClickListener);
            scrollListView.setBackgroundDrawable(operationViewBg);
            scrollListView.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
            LinearLayout.LayoutParams tempLayoutParams = hLayoutParams;
            hLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            slideShow(operationsUpperLl, scrollListView, ANIMATION_DURATION, -200f);
            hLayoutParams = tempLayoutParams;
        }
    }

    /**
     * 在底部显示操作列表
     */
    protected void showMenuList() {
        // Rebuilds the bottom menu from curOps, with clicks going to onMenuClick. It also sets the
        // shared panel stroke to the menu colour, so it should run before panels are shown.
        L.d(TAG, "showMenuList()");
        operationViewBg.setStroke(borderWidth, activity.getResources().getColor(menuBgColorId));
        final ViewGroup newView = (ViewGroup) createOperationListView(onMenuClickListener);
        newView.setPadding(10, 25, 10, 10);
        // A swap still running is cancelled first; its end listener puts both backgrounds back at
        // full alpha before the new swap starts.
        if (menuAnim != null && menuAnim.isRunning()) {
            menuAnim.cancel();
            menuAnim = null;
        }
        L.d(TAG, "\t menusLl.getChildCount():" + menusLl.getChildCount());
        // With children present, the swap runs over 400 ms on a value going from -1 through 0 to
        // 1. While the value is negative, the old backgrounds fade and the old children slide down
        // by up to the strip height. The first frame at 0 or above swaps in the new row, and the
        // second half fades it in and slides it up from the strip height to 0.
        if (menusLl.getChildCount() > 0) {
            // -2 clears every highlight through updateSelectedOp and acts as a one-shot flag so
            // the children are replaced on only one frame.
            curOpIndex = -2;
            updateSelectedOp(false);
            // A strip not yet laid out reports height 0, so 200 pixels is used for the slide
            // distance.
            final int height = menusLl.getHeight() == 0 ? 200 : menusLl.getHeight();
            menuAnim = ValueAnimator.ofFloat(-1f, 0f, 1f);
            menuAnim.setDuration(400);
            menuAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    if (value < 0) {
                        menusLl.getBackground().setAlpha((int) (-value * 255));
                        toolbar.getBackground().setAlpha((int) (-value * 255));
                        menusLl.getChildAt(0).setTranslationY((value + 1f) * height);
                        if (menusLl.getChildAt(1) != null) {
                            menusLl.getChildAt(1).setTranslationY((value + 1f) * height);
                        }
                    } else {
                        if (curOpIndex == -2) {
                            // After the swap nothing is selected in the new menu.
                            curOpIndex = -1;
                            menusLl.removeAllViews();
                            menusLl.addView(newView);
                            newView.setY(-height);
                            if (showBackBtn) {
                                menusLl.addView(backButton);
                                backButton.setY(-height);
                            }
                            menusLl.setBackgroundResource(menuBgBottomDrawableId);
                            toolbar.setBackgroundResource(menuBgTopDrawableId);
                        }
                        menusLl.getBackground().setAlpha((int) (value * 255));
                        toolbar.getBackground().setAlpha((int) (value * 255));
                        newView.setTranslationY((1 - value) * height);
                        if (showBackBtn) {
                            backButton.setTranslationY((1 - value) * height);
                        }
                    }
                }
            });
            menuAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs on normal end and after cancel, so both backgrounds are left fully
                    // opaque either way.
                    menusLl.getBackground().setAlpha(255);
                    toolbar.getBackground().setAlpha(255);
                }
            });
            menuAnim.start();
        } else {
            L.d(TAG, "\t oldView null");
            // With no earlier menu, the row is placed at once with no animation; here the back
            // button goes before the row, whereas the animated path adds it after.
            menusLl.removeAllViews();
            if (showBackBtn) {
                menusLl.addView(backButton);
            }
            menusLl.addView(newView);
            menusLl.setBackgroundResource(menuBgBottomDrawableId);
            toolbar.setBackgroundResource(menuBgTopDrawableId);
            menusLl.getBackground().setAlpha(255);
            toolbar.getBackground().setAlpha(255);
        }
    }

    /**
     * The view id is the item's index in curOps, set in createOperationListView.
     */
    protected View.OnClickListener onOperationListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onOperationClick(v.getId());
            }
        }
    };

    /**
     * Grid clicks report the position, which is also an index into curOps, so both kinds of panel
     * give onOperationClick the same meaning.
     */
    private AdapterView.OnItemClickListener onOperationGridClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.onOperationClick(position);
            }
        }
    };

    /**
     * Reports the clicked index within the menu row.
     */
    protected View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onMenuClick(v.getId());
            }
        }
    };

    /**
     * Builds a new row and scroll view on each call and stores them in operationsView and
     * operationsScrollView, so updateSelectedOp always works on the most recently built row.
     */
    protected View createOperationListView(View.OnClickListener onClickListener) {
        operationsView = new LinearLayout(activity);
        operationsView.setLayoutParams(hLayoutParams);

        operationsScrollView = new HorizontalScrollView(activity);
        operationsScrollView.setHorizontalScrollBarEnabled(false);
        operationsScrollView.setFillViewport(true);
        operationsScrollView.addView(operationsView);
        operationsScrollView.setLayoutParams(operationsScrollViewParams);

        if (curOps != null && curOps.size() > 0) {
            // Each item gets a slot: up to 6 items share the width evenly, and beyond that a slot
            // is a sixth of the screen, or a fifth of what remains after the back button. On a
            // 1080 screen, 4 items without the back button get 270-pixel slots, so a 135 cell gets
            // 67 pixels on each side.
            int totalWidth;
            if (curOps.size() <= 6) {
                if (showBackBtn) {
                    totalWidth = (screenWidth - backButtonWidth) / curOps.size();
                } else {
                    totalWidth = screenWidth / curOps.size();
                }
            } else {
                if (showBackBtn) {
                    totalWidth = (screenWidth - backButtonWidth) / 5;
                } else {
                    totalWidth = screenWidth / 6;
                }
            }
            for (int i = 0; i < curOps.size(); i++) {
                if (i >= curOps.size()) {
                    continue;
                }
                IOperation op = curOps.get(i);
                Bitmap bitmap;
                if (op.getThumbPath() != null) {
                    bitmap = AppUtils.getInstance().readAssetBitmap(op.getThumbPath());
                } else {
                    bitmap = op.getThumb();
                }
                // Operations with a name become a text cell with the icon above the name, sized at
                // two thirds of the cell width. Unnamed ones become square image cells, centred
                // vertically in the row; (160 - 135) / 2 gives 12 pixels above and below.
                boolean isTextView = op.getName() != null;
                int marH = 0, marV = 0, itemWidth, itemHeight;
                if (isTextView) {
                    itemWidth = partItemSize;
                    itemHeight = partListHeight;
                } else {
                    itemWidth = partItemSize;
                    itemHeight = partItemSize;
                }
                if (totalWidth > itemWidth) {
                    marH = (totalWidth - itemWidth) / 2;
                }
                if (partListHeight > itemHeight) {
                    marV = (partListHeight - itemHeight) / 2;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                params.setMargins(marH, marV, marH, marV);
                params.gravity = Gravity.CENTER;
                View view;
                //显示在imageview 或 textview中
                if (isTextView) {
                    view = new TextView(activity);
                    ((TextView) view).setGravity(Gravity.CENTER);
                    ((TextView) view).setTextColor(Color.WHITE);
                    ((TextView) view).setTextSize(12);
                    Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                    drawable.setBounds(0, 0, itemWidth * 2 / 3, itemWidth * 2 / 3);
                    ((TextView) view).setCompoundDrawables(null, drawable, null, null);
                    ((TextView) view).setText(op.getName());
                } else {
                    view = new ImageView(activity);
                    Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                    drawable.setBounds(0, 0, itemWidth, itemHeight);
                    ((ImageView) view).setImageDrawable(drawable);
                }
                view.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
                view.setLayoutParams(params);
                // The id is the item's index, which onOperationListClickListener and
                // onMenuClickListener report back.
                view.setId(i);
                view.setOnClickListener(onClickListener);
                view.setClickable(true);
                view.setBackgroundResource(R.drawable.btn_clickable_bg);

                operationsView.addView(view);
            }
        }

        // Posted so the highlight and scroll run after the new row is laid out and child positions
        // are known.
        operationsScrollView.post(new Runnable() {
            @Override
            public void run() {
                updateSelectedOp(true);
            }
        });
        return operationsScrollView;
    }

    /**
     * Two sliders, each mapping progress to a 0..1 value by dividing by 100; a default such as
     * 0.555 starts at (int)55.5 = 55. Values are reported live and again when the finger lifts.
     */
    private View createDoubleRangeView(float defaultValue1, float defaultValue2) {
        View view = activity.getLayoutInflater().inflate(R.layout.part_operations_range2, null);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.operation_sb);
        seekBar.setProgress((int) (defaultValue1 * 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (listener != null) {
                    listener.onProgressChangedDone(progress / 100f);
                }
            }
        });
        //拦截touch事件
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Stops operationsLl from taking the drag for itself while the slider is in
                    // use. Returning false leaves the touch to the slider's own handling.
                    operationsLl.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        SeekBar seekBar2 = (SeekBar) view.findViewById(R.id.operation_sb2);
        seekBar2.setProgress((int) (defaultValue2 * 100));
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgress2Changed(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (listener != null) {
                    listener.onProgress2ChangedDone(progress / 100f);
                }
            }
        });
        //拦截touch事件
        seekBar2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    operationsLl.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        return view;
    }

    /**
     * One titled slider reporting progress / 100 live through onProgressChanged and on release
     * through onProgressChangedDone.
     */
    protected View createOperationRangeView(int titleResId, float defaultValue) {
        View view = activity.getLayoutInflater().inflate(R.layout.part_operations_range, null);
        TextView tv = (TextView) view.findViewById(R.id.operation_tv);
        tv.setText(titleResId);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.operation_sb);
        seekBar.setProgress((int) (defaultValue * 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (listener != null) {
                    listener.onProgressChangedDone(progress / 100f);
                }
            }
        });
        //拦截touch事件
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    operationsLl.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        return view;
    }

    protected void updateSelectedOp(boolean needScroll) {
        // An attached grid is simply redrawn, since its adapter reads curOpIndex. Otherwise every
        // row item is reset to the plain background and the item at curOpIndex gets the border; an
        // index such as -1 or -2 finds no child, so nothing is highlighted.
        if (gridAdapter != null && opsGv != null && opsGv.getParent() != null) {
            gridAdapter.notifyDataSetChanged();
        } else if (operationsView != null && curOps != null) {
            for (int i = 0; i < curOps.size(); i++) {
                View pView = operationsView.getChildAt(i);
                if (pView != null) {
                    pView.setBackgroundResource(R.drawable.btn_clickable_bg);
                }
            }
            View pView = operationsView.getChildAt(curOpIndex);
            if (pView != null) {
                if (needScroll) {
                    int x = pView.getLeft();
                    int y = pView.getTop();
                    int tWidth = pView.getWidth();
                    // Centres the selected item on screen; an item at left 540 with width 135 on a
                    // 1080 screen scrolls to 540 - 472 = 68.
                    x = x - (screenWidth - tWidth) / 2;
                    operationsScrollView.scrollTo(x, y);
                }
                pView.setBackgroundDrawable(borderDrawable);
            }
        }
    }

    public boolean dismissViewModal() {
        return dismissViewModal(null);
    }

    /**
     * Returns true when a panel was open. The adapter's onAnimationEnd is called after the
     * slide-out, or at once with a null animation when there is nothing to animate, so callers
     * always get exactly one callback.
     */
    public boolean dismissViewModal(final AnimatorListenerAdapter adapter) {
        boolean isDismissed = false;
        if (curTempView != null) {
            final ViewGroup parentView = (ViewGroup) curTempView.getParent();
            final View slidView = curTempView;
            if (parentView != null) {
                // Slides back to fromY, the offset the panel came in from, then removes it; a
                // panel shown meanwhile stays.
                curTempView.animate().setDuration(ANIMATION_DURATION).translationY(fromY).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        //remove other views inside this view if needed.
                        if (slidView instanceof ViewGroup) {
                            ((ViewGroup) slidView).removeAllViews();
                        }
                        parentView.removeView(slidView);
                        if (curTempView == slidView) curTempView = null;
                        if (adapter != null) {
                            adapter.onAnimationEnd(animation);
                        }
                    }
                });
            } else {
                // A panel that was never attached is just forgotten, with no animation.
                if (adapter != null) {
                    adapter.onAnimationEnd(null);
                }
                curTempView = null;
            }
            isDismissed = true;
        } else {
            if (adapter != null) {
                adapter.onAnimationEnd(null);
            }
        }
        return isDismissed;
    }

    protected void slideShow(View view, int duration, float translationY) {
        slideShow(operationsLl, view, duration, translationY);
    }

    /**
     * Stores the view as the open panel before adding it, so a null view clears curTempView. The
     * view is added with the current hLayoutParams, moved to the offset, and animated to 0; the
     * offset is kept in fromY for the slide-out.
     */
    private void slideShow(ViewGroup container, View view, int duration, float translationY) {
        curTempView = view;
        if (view != null) {
            L.d(TAG, "slideshow view height:" + view.getHeight());
            container.addView(view, hLayoutParams);
            fromY = translationY;
            view.setTranslationY(translationY);
            view.animate().setDuration(duration).translationY(0);
        }
    }

    public void showBusyLayer() {
        // Posted to the UI thread so background work can call it; it changes visibility only when
        // the spinner is hidden.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.findViewById(R.id.busy_pb).getVisibility() == View.GONE) {
                    activity.findViewById(R.id.busy_pb).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideBusyLayer() {
        // Also posted to the UI thread; it hides the spinner only when it is visible.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.findViewById(R.id.busy_pb).getVisibility() == View.VISIBLE) {
                    activity.findViewById(R.id.busy_pb).setVisibility(View.GONE);
                }
            }
        });
    }

    //======================= handle back event ========================
    private void onBackClick() {
        // The menu back button acts like the system back key.
        activity.onBackPressed();
    }

    //===================== listener ====================
    public void setUIListener(UIListener listener) {
        // Only one listener is kept; null is allowed because every callback checks for it first.
        this.listener = listener;
    }

    /**
     * Receives every user action from the panels. Click ids are indexes into curOps, slider values
     * are progress divided by 100, the Done variants fire when the finger lifts, and the 2
     * variants come from the second slider of the two-slider panel.
     */
    public interface UIListener {
        void onOperationClick(int id);

        void onMenuClick(int id);

        void onColorChanged(int color);

        void onProgress2Changed(float value);

        void onProgress2ChangedDone(float value);

        void onProgressChanged(float value);

        void onProgressChangedDone(float value);

        void onHalfEffectChange(boolean isHalf);
    }
}
