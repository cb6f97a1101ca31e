/*
 * Runs the mirror photo editor. It builds an indexed catalogue of mirror operations and tracks the
 * chosen one in curMirror, next to the inherited effect and frame selections, then pushes all of
 * them to a MirrorEditorGLSV. Mirror and effect menu taps close the open modal; once its animation
 * ends, they load the matching list into curOps and open the operation grid, and a tap in that
 * grid records the choice. A half-effect flag stored in preferences decides whether the effect or
 * the mirror reaches the surface first. A seek bar in the mirror grid sets the surface's cascade
 * count. updateOperations uses mSurfaceView directly, and onSurfaceCreated calls it once the
 * surface is ready.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.MirrorEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.operation.mirror.AbstractMirror;
import com.velsavex.corephoto.surface.operation.mirror.ContainerLRCircle;
import com.velsavex.corephoto.surface.operation.mirror.ContainerLRRect;
import com.velsavex.corephoto.surface.operation.mirror.ContainerLdRuRect;
import com.velsavex.corephoto.surface.operation.mirror.ContainerLuRdRect;
import com.velsavex.corephoto.surface.operation.mirror.ContainerUDCircle;
import com.velsavex.corephoto.surface.operation.mirror.ContainerUDRect;
import com.velsavex.corephoto.surface.operation.mirror.DUMirror;
import com.velsavex.corephoto.surface.operation.mirror.IMirror;
import com.velsavex.corephoto.surface.operation.mirror.LRMirror;
import com.velsavex.corephoto.surface.operation.mirror.LuRd;
import com.velsavex.corephoto.surface.operation.mirror.M1;
import com.velsavex.corephoto.surface.operation.mirror.R41;
import com.velsavex.corephoto.surface.operation.mirror.R42;
import com.velsavex.corephoto.surface.operation.mirror.R43;
import com.velsavex.corephoto.surface.operation.mirror.R44;
import com.velsavex.corephoto.surface.operation.mirror.RLMirror;
import com.velsavex.corephoto.surface.operation.mirror.Repeat16;
import com.velsavex.corephoto.surface.operation.mirror.Repeat4;
import com.velsavex.corephoto.surface.operation.mirror.Repeat61;
import com.velsavex.corephoto.surface.operation.mirror.Repeat62;
import com.velsavex.corephoto.surface.operation.mirror.Repeat9;
import com.velsavex.corephoto.surface.operation.mirror.RepeatH3;
import com.velsavex.corephoto.surface.operation.mirror.RepeatH4;
import com.velsavex.corephoto.surface.operation.mirror.RepeatLR2;
import com.velsavex.corephoto.surface.operation.mirror.RepeatUD2;
import com.velsavex.corephoto.surface.operation.mirror.RepeatV3;
import com.velsavex.corephoto.surface.operation.mirror.RepeatV4;
import com.velsavex.corephoto.surface.operation.mirror.UDMirror;
import com.velsavex.corephoto.surface.operation.mirror.UlDr;
import com.velsavex.corephoto.surface.operation.mirror.UlrDrl;
import com.velsavex.corephoto.surface.operation.mirror.UrlDlr;
import com.velsavex.corephoto.surface.operation.mirror.d3.Book1Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Book2Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Book3Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Book41Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Book42Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Book43Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Book44Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Book4Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Butterfly1Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Butterfly2Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Circle1Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Circle3Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.FlowerMirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Heart1Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Heart2Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Peach1Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Peach2Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Piece1Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.Piece3Mirror;
import com.velsavex.corephoto.surface.operation.mirror.d3.PieceMirror;

import java.util.ArrayList;
import java.util.List;

public class MirrorEditorHelper extends BaseEditorHelper {
    /**
     * Command id shared by the mirror menu entry and the mirror operation grid; onMenuClick,
     * onOperationClick and inflatePartGridView all switch on it.
     */
    protected static final int OP_TYPE_MIRROR = 101;
    /**
     * Value in the random-operations setting that turns on a random mirror choice in
     * randomOperations.
     */
    private static final String OP_VALUE_MIRROR = "10";

    /**
     * Mirror currently applied, taken from mirrors at init, by random choice, or by a tap in the
     * mirror grid.
     */
    protected IOperation curMirror;
    /**
     * Full mirror catalogue, built once in initHelper; each mirror's list position equals the
     * index assigned to it in loadMirrors.
     */
    protected List<IOperation> mirrors;

    public MirrorEditorHelper(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        enableEffectBannerOp = true;
        mirrors = loadMirrors();
        // Position 6 holds the plain LRMirror() entry of loadMirrors, so editing starts with that
        // mirror.
        int mirrorIndex = 6;
        curMirror = mirrors.get(mirrorIndex);

        // The half-effect flag is restored from preferences and defaults to true on first run;
        // onHalfEffectChange writes the same key.
        isSecondEffectSelected = CfManager.getInstance().getPrefValue("PREF_EFFECT_HALF", true);
    }

    @Override
    protected void initToolbar(){
        super.initToolbar();

        // In this editor the toolbar hides the random action and shows the change action instead.
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
    }


    @Override
    protected void createSurfaceView() {
        mSurfaceView = new MirrorEditorGLSV(activity, this);
    }

    @Override
    public void onActivityResume(){
        super.onActivityResume();
        // Mode 51 selects which stored random-operation set this editor reads; the set is reread
        // on every resume, so it is current after returning to the activity.
        settingsMode = 51;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    public void randomOperations(){
        // A null set means no random options, and only super.randomOperations runs.
        if (randomOpsSet != null){
            for (String value:randomOpsSet){
                if (OP_VALUE_MIRROR.equals(value)){
                    // only the first 24 mirrors take part in random selection
                    int randomIndex = (int) (Math.random() * 24);
                    if (randomIndex < mirrors.size()) {
                        curMirror = mirrors.get(randomIndex);
                    }
                }
            }
        }
        // Called after the mirror pick, so curMirror is already updated when the base
        // randomization runs.
        super.randomOperations();
    }

    @Override
    public void onOperationClick(int position){
        // Positions past curOps are ignored here but are still passed to super.
        if (position < curOps.size()) {
            IOperation op = curOps.get(position);
            switch (curOpType) {

                case OP_TYPE_MIRROR:
                    // Only the mirror grid is handled here; taps in every other grid are left to
                    // super.
                    curMirror = op;
                    break;
            }
        }

        super.onOperationClick(position);
    }

    /**
     * Pushes mirror, effect and frame to the surface after casting curMirror to AbstractMirror and
     * copying the half-effect flag into it; it runs on surface creation and on every half-effect
     * change.
     */
    @Override
    public void updateOperations(){

        ((AbstractMirror)curMirror).setHalfEffect(isSecondEffectSelected);

        // With the half-effect flag set, curEffect is passed ahead of curMirror; otherwise the
        // mirror comes first.
        if (isSecondEffectSelected){
            mSurfaceView.setOperation(curEffect, curMirror, curFrame);
        } else {
            mSurfaceView.setOperation(curMirror, curEffect, curFrame);
        }

    }

    @Override
    public void onHalfEffectChange(boolean halfEffect) {
        // Stores the flag both in memory and in preferences, then reapplies the operations so the
        // new order shows at once.
        isSecondEffectSelected = halfEffect;
        CfManager.getInstance().setPrefValue("PREF_EFFECT_HALF", halfEffect);
        updateOperations();
    }

    @Override
    public void onMenuClick(int position){
        if (position < menus.size()) {
            // Menu commands are the ids given in loadMenus; only mirror (101) and effect (0x01)
            // are handled here.
            IMenu menu = (IMenu) menus.get(position);
            AnimatorListenerAdapter aniAdapter;

            switch (menu.getCmd()) {
                case OP_TYPE_MIRROR:
                    aniAdapter = new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // This runs after the modal's dismiss animation, so the grid opens
                            // only once the previous panel is gone. curOps and curOpIndex are set
                            // before showOperationGrid, and onOperationClick later looks up taps
                            // in this same curOps. indexOf gives -1 when curMirror is not in the
                            // list.
                            curOps = mirrors;
                            curOpIndex = mirrors.indexOf(curMirror);
                            showOperationGrid(OP_TYPE_MIRROR);

                        }
                    };
                    dismissViewModal(aniAdapter);

                    break;

                case 0x01:

                    aniAdapter = new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // Same pattern for the effect grid, with the highlight set from
                            // curEffect.
                            curOps = effects;
                            curOpIndex = effects.indexOf(curEffect);

                            showOperationGrid(0x01);

                        }
                    };
                    dismissViewModal(aniAdapter);

                    break;

                default:
                    // Every other command in loadMenus, from frame through crop, goes to the base
                    // class.
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    @Override
    public void onSurfaceCreated(){
        super.onSurfaceCreated();
        // The surface exists now, so the current selection can be applied.
        updateOperations();
    }

    @Override
    protected  void loadMenus(){
        // The list is built only once; later calls keep the existing menus.
        if (menus == null){

            menus = new ArrayList<>();
            // Each Menu carries a command id that onMenuClick switches on; 101 and 0x01 are
            // handled in this class and the rest by super.
            menus.add(new Menu(activity.getString(R.string.editor_mirror_name), "thumbs/menus/mirror.png",OP_TYPE_MIRROR));
            menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png",0x01));
            menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png",0x02));
            menus.add(new Menu(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png",13));
            menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png",10));
            menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png",11));
            menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png",5));
            menus.add(new Menu(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png",3));
            menus.add(new Menu(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png",14));
            menus.add(new Menu(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png",12));

        }
    }

    protected List<IOperation> loadMirrors(){

        // Order matters here. List position becomes each mirror's index, position 6 is the
        // default, and positions 0 to 23 form the random pool.
        List<IOperation> mirrors = new ArrayList<>();

        mirrors.add(new M1());
        mirrors.add(new Book1Mirror());
        mirrors.add(new Book2Mirror());
        mirrors.add(new Repeat4());
        mirrors.add(new Repeat9());
        mirrors.add(new Repeat16());
        mirrors.add(new LRMirror());
        mirrors.add(new RLMirror());
        mirrors.add(new LRMirror(2));
        mirrors.add(new UDMirror(2));
        mirrors.add(new LRMirror(3));
        mirrors.add(new UDMirror(3));
        mirrors.add(new UlrDrl());
        mirrors.add(new UrlDlr());
        mirrors.add(new RepeatV3());
        mirrors.add(new RepeatH3());
        mirrors.add(new RepeatV4());
        mirrors.add(new RepeatH4());
        mirrors.add(new UDMirror());
        mirrors.add(new DUMirror());
        mirrors.add(new R41());
        mirrors.add(new R42());
        mirrors.add(new R43());
        mirrors.add(new R44());
        mirrors.add(new LuRd());
        mirrors.add(new UlDr());
        mirrors.add(new RepeatLR2());
        mirrors.add(new RepeatUD2());
        mirrors.add(new Repeat61());
        mirrors.add(new Repeat62());
        mirrors.add(new Heart1Mirror());
        mirrors.add(new Heart2Mirror());
        mirrors.add(new Book3Mirror());
        mirrors.add(new Book4Mirror());
        mirrors.add(new Circle1Mirror());
        mirrors.add(new Circle3Mirror());
        mirrors.add(new FlowerMirror());
        mirrors.add(new PieceMirror());
        mirrors.add(new Peach1Mirror());
        mirrors.add(new Peach2Mirror());
        mirrors.add(new Piece1Mirror());
        mirrors.add(new Piece3Mirror());
        mirrors.add(new Butterfly1Mirror());
        mirrors.add(new Butterfly2Mirror());
        mirrors.add(new Book41Mirror());
        mirrors.add(new Book42Mirror());
        mirrors.add(new Book43Mirror());
        mirrors.add(new Book44Mirror());
        mirrors.add(new ContainerLRRect());
        mirrors.add(new ContainerUDRect());
        mirrors.add(new ContainerLRCircle());
        mirrors.add(new ContainerUDCircle());
        mirrors.add(new ContainerLdRuRect());
        mirrors.add(new ContainerLuRdRect());

        // Numbers the 54 mirrors 0..53 in list order through IMirror.setIndex; every entry must
        // implement IMirror, or the cast throws.
        int index = 0;
        for (IOperation mirror : mirrors) {
            ((IMirror)mirror).setIndex(index++);
        }

        return mirrors;

    }

    @Override
    protected View inflatePartGridView(int opType) {

        View view;

        switch (opType) {
            case OP_TYPE_MIRROR:

                // The mirror grid uses the slide layout, whose seek bar sets the cascade count.
                view = activity.getLayoutInflater().inflate(R.layout.part_operations_grid_slide, null);

                SeekBar cascadeSeekBar = (SeekBar) view.findViewById(R.id.ops_sb);

                cascadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress is zero-based: progress 0 gives 1 cascade, and progress 2 gives
                        // 3.
                        int cascadeCount = progress + 1;
                        L.d("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);

                        if (curMirror != null) {
                            // The surface is changed only when the count really differs. Padding
                            // is recalculated before requestRender, so the next frame uses the new
                            // count.
                            if (((MirrorEditorGLSV)mSurfaceView).getCascadeCount() != cascadeCount) {
                                ((MirrorEditorGLSV)mSurfaceView).setCascadeCount(cascadeCount);
                                ((MirrorEditorGLSV)mSurfaceView).updatePadding();
                                mSurfaceView.requestRender();
                            }
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                });

                // The listener is attached first. Setting progress to count minus one (a count of
                // 3 gives progress 2) makes any callback compute the same count, so the equality
                // check skips a redundant render.
                if (curMirror != null){
                    cascadeSeekBar.setProgress(((MirrorEditorGLSV)mSurfaceView).getCascadeCount() - 1);
                }
                break;
            default:
                // Other grids use the base layout unchanged.
                view = super.inflatePartGridView(opType);
                break;
        }

        return view;
    }

}
