/*
 * Drives one sub-editor section on top of a shared BaseEditorHelper. showMenu points the shared
 * helper's operation list at this part's menus, registers this object as its UI listener and
 * switches the toolbar to the sub-editor colors and drawables. Selection state (curOpIndex,
 * curOps, curOpType) lives in the shared helper, so the protected accessors and show methods all
 * read and write that one state. The listener callbacks here are empty, so a subclass acts only on
 * the ones it overrides. onCancel and onOK first dismiss any open modal and drop the selected
 * overlay only when there was none to dismiss.
 */
package com.velsavex.corephoto.helper.base;

import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.iview.IOperationRangeView;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.util.ArrayList;
import java.util.List;

public class PartHelper implements BaseUIHelper.UIListener {

    protected static final String TAG = "PartHelper";

    /**
     * Operations installed by showMenu; loadMenus makes sure the list is non-null, and it stays
     * empty unless a subclass fills it.
     */
    protected List<IOperation> menus;

    /**
     * Overlay the part works on; set by showMenu(Overlay) or setSelectedOverlay, and cleared by
     * onCancel or onOK when no modal was open.
     */
    protected Overlay selectedOverlay;

    protected BaseEditorActivity activity;

    /**
     * Shared helper that owns the menu views and the selection state; every show and dismiss call
     * here is forwarded to it.
     */
    private BaseEditorHelper baseEditorHelper;

    protected BaseEditorGLSV mSurfaceView;

    public PartHelper(BaseEditorActivity activity, BaseEditorHelper baseEditorHelper,
                      BaseEditorGLSV surfaceView) {
        this.activity = activity;
        this.mSurfaceView = surfaceView;
        this.baseEditorHelper = baseEditorHelper;
        // initHelper is overridable and runs inside this constructor, so a subclass override
        // executes before that subclass's own field initializers and constructor body.
        initHelper();
    }

    protected void initHelper() {
        loadMenus();
    }



    public void showMenu(Overlay overlay){
        this.selectedOverlay = overlay;
        showMenu();
    }


    public void showMenu(){
        // The old index referred to whatever list was shown before, so it is reset to -1 before
        // this part's menus are installed.
        baseEditorHelper.curOpIndex = -1;
        baseEditorHelper.curOps = menus;
        // From here on, menu, operation, slider and color events from the shared UI arrive at this
        // part's callbacks.
        baseEditorHelper.setUIListener(this);
        baseEditorHelper.showBackBtn = true;
        baseEditorHelper.menuBgColorId = R.color.default_sub_editor_actionbar;
        baseEditorHelper.menuBgTopDrawableId = R.drawable.toolbar_top_sub_editor;
        baseEditorHelper.menuBgBottomDrawableId = R.drawable.toolbar_bottom_sub_editor;
        // Display comes last, after the list, listener and colors are set, so the menu appears
        // with this part's settings.
        baseEditorHelper.showMenuList();
    }

    public void setSelectedOverlay(Overlay selectedOverlay) {
        this.selectedOverlay = selectedOverlay;
    }

    @Override
    public void onMenuClick(int index) {}

    @Override
    public void onOperationClick(int index) {}

    @Override
    public void onProgressChanged(float progress) {}

    @Override
    public void onProgressChangedDone(float progress) {}

    @Override
    public void onProgress2Changed(float value) {}

    @Override
    public void onProgress2ChangedDone(float value) {}

    @Override
    public void onHalfEffectChange(boolean on) {}

    @Override
    public void onColorChanged(int color) {}

    /**
     * Returns true when a modal view was closed, and in that case the selected overlay is kept. A
     * first cancel closes an open modal; a second cancel, with nothing open, clears the selection.
     */
    public boolean onCancel(){
        boolean anythingDismiss = dismissViewModal() ;
        setCurOpType(-1);
        if(!anythingDismiss){
            selectedOverlay = null;
        }
        return anythingDismiss;
    }

    /**
     * Same steps as onCancel, without reporting whether a modal was dismissed.
     */
    public void onOK(){
        boolean anythingDismiss = dismissViewModal() ;
        setCurOpType(-1);
        if(!anythingDismiss){
            selectedOverlay = null;
        }
    }

    protected void loadMenus() {
        // The null guard keeps a list that was already created, for example by a subclass before
        // calling super.
        if(menus == null){
            menus = new ArrayList<IOperation>();
        }
    }

    /**
     * Opens the photo selector, whose class name comes from a string resource and is loaded by
     * reflection. The result returns through the activity's onActivityResult with requestCode. If
     * the class cannot be found, the stack trace is printed and nothing starts.
     */
    protected void pickPhoto(int requestCode){
        try {
            Class<?> mainActClass = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
            Intent intent = new Intent(activity, mainActClass);
            intent.setAction("ACTION_PICK");
            activity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void setCurOpType(int opType){
        this.baseEditorHelper.curOpType = opType;
    }

    protected int getCurOpType(){
        return this.baseEditorHelper.curOpType;
    }

    protected void setCurOpIndex(int index){
        this.baseEditorHelper.curOpIndex = index;
    }

    protected List<IOperation> getCurOps(){
        return this.baseEditorHelper.curOps;
    }

    public boolean dismissViewModal(){
        // Clears the selected index before asking the shared helper to close its modal; the
        // animated overload below leaves the index unchanged.
        setCurOpIndex(-1);
        return baseEditorHelper.dismissViewModal();
    }

    protected boolean dismissViewModal(AnimatorListenerAdapter adapter){
        return baseEditorHelper.dismissViewModal(adapter);
    }

    protected void showColorPickView(int opType, int colorValue){
        baseEditorHelper.showColorPickView(opType, colorValue);
    }

    protected void showText(String text){
        baseEditorHelper.showText(text);
    }

    protected void showOperationGrid(int opType, List<IOperation> list){
        // curOps is swapped before showing, so positions later passed to onOperationClick index
        // into list.
        baseEditorHelper.curOps = list;
        baseEditorHelper.showOperationGrid(opType);
    }

    protected void showOperationSb(int opType, int barNameResId, float initValue){
        baseEditorHelper.showOperationSb(opType, barNameResId, initValue);
    }

    protected void showOperationSb(IOperationRangeView rangeView, int opType, int barNameResId,
                                   float initValue){
        baseEditorHelper.showOperationSb(rangeView, opType, barNameResId, initValue);
    }

    protected void updateSelectedOp(boolean checkForHalf){
        baseEditorHelper.updateSelectedOp(checkForHalf);
    }

    protected IOperation getRandomOperation(List<IOperation> list){
        return baseEditorHelper.getRandomOperation(list);
    }
}
