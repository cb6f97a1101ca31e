/*
 * Runs a camera screen that renders live preview through a selectable mirror operation combined
 * with the base helper's effect and frame. loadMirrors builds a fixed, ordered list of mirror
 * operations, and curMirror holds the current choice. The choice can come from the grid, from
 * randomOperations or from the default. Every change ends in updateOperations, which pushes
 * effect, mirror and frame to the MirrorCameraGLSV surface. The half-effect flag is stored in a
 * preference and decides which of effect and mirror is passed first.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.base.BaseCameraHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.MirrorCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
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

/**
 * Adds a mirror picker to the base camera helper through the r1 button, the operation grid with a
 * cascade slider, and random selection.
 */
public class MirrorCameraHelper extends BaseCameraHelper {
    /**
     * Grid type id for the mirror picker; onOperationClick and inflatePartGridView compare against
     * it to tell mirror grids from grids the base class handles.
     */
    private static final int OP_TYPE_MIRROR = 101;
    /**
     * Entry in the random-ops value set that makes randomOperations pick a random mirror.
     */
    protected static final String OP_VALUE_MIRROR = "10";

    /**
     * Ordered list from loadMirrors; a mirror's position here equals the index given to it by
     * setIndex.
     */
    protected List<IOperation> mirrors;
    /**
     * Currently applied mirror, always taken from mirrors; it is cast to AbstractMirror in
     * updateOperations.
     */
    private IOperation curMirror;

    public MirrorCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        enableEffectBannerOp = true;
        // mirrors must be loaded before indexing; index 6 is the argument-less LRMirror in
        // loadMirrors' order, so reordering that list changes the default.
        mirrors = loadMirrors();
        curMirror = mirrors.get(6);
        // Defaults to true when the preference was never written.
        isSecondEffectSelected = CfManager.getInstance().getPrefValue("PREF_EFFECT_HALF", true);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new MirrorCameraGLSV(activity, this);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Settings mode 5 selects which random-ops settings apply; the set is re-read on every
        // resume so changes made in the settings screen take effect on return.
        settingsMode = 5;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {
                if (OP_VALUE_MIRROR.equals(value)) {
                    // Yields 0 to 23, so only the first 24 loaded mirrors can be picked at random;
                    // the size check guards a list shorter than that.
                    int randomIndex = (int) (Math.random() * 24);
                    if (randomIndex < mirrors.size()) {
                        curMirror = mirrors.get(randomIndex);
                    }
                }
            }
        }

        // The mirror is chosen before the base class randomizes its own operations.
        super.randomOperations();
    }

    @Override
    public void onBtnClick(int viewId) {
        if (viewId == R.id.camera_r1_btn) {
            // Grid setup waits until the dismiss animation ends, so the grid does not open while
            // the previous modal is still animating out.
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // curOpIndex marks the current mirror in the grid; indexOf returns -1 only if
                    // curMirror is not in mirrors.
                    curOpIndex = mirrors.indexOf(curMirror);
                    curOps = mirrors;
                    showOperationGrid(OP_TYPE_MIRROR);
                }
            };
            dismissViewModal(aniAdapter);
        } else {
            super.onBtnClick(viewId);
        }
    }

    @Override
    public void onOperationClick(int position) {
        // Positions at or beyond the list size are ignored here but still passed to super.
        if (position < curOps.size()) {
            IOperation op = curOps.get(position);
            switch (curOpType) {
                // Only a mirror grid changes curMirror; other grid types are left to the base
                // class.
                case OP_TYPE_MIRROR:
                    curMirror = op;
                    break;
                default:
                    break;
            }
        }
        // curMirror is assigned before delegating, so the base handling runs with the new
        // selection already stored.
        super.onOperationClick(position);
    }

    @Override
    public void updateOperations() {
        ((AbstractMirror)curMirror).setHalfEffect(isSecondEffectSelected);
        // The two calls differ only in argument order. With half effect on, the effect comes first
        // and the mirror second; with it off, the mirror comes first. The half-effect flag is also
        // passed to the mirror itself just above.
        if (isSecondEffectSelected) {
            mSurfaceView.setOperation(curEffect, curMirror, curFrame);
        } else {
            mSurfaceView.setOperation(curMirror, curEffect, curFrame);
        }
    }

    @Override
    public void onHalfEffectChange(boolean halfEffect) {
        // The flag is stored, persisted under the same key that initHelper reads, and applied
        // right away.
        isSecondEffectSelected = halfEffect;
        CfManager.getInstance().setPrefValue("PREF_EFFECT_HALF", halfEffect);
        updateOperations();
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Operations are re-applied once the GL surface exists, so the default or restored
        // selection shows on first render.
        updateOperations();
    }

    /**
     * Builds a new list of operation instances, grouped into flat mirrors and repeats, the 3D
     * mirrors, then the container shapes. The order matters: it sets grid positions, the default
     * at index 6, and the random range of the first 24.
     */
    protected List<IOperation> loadMirrors() {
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

        //mirror3d
        mirrors.add(new FlowerMirror());
        mirrors.add(new PieceMirror());
        mirrors.add(new Heart1Mirror());
        mirrors.add(new Heart2Mirror());
        mirrors.add(new Circle1Mirror());
        mirrors.add(new Circle3Mirror());
        mirrors.add(new Book3Mirror());
        mirrors.add(new Book4Mirror());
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

        // Numbers every mirror from 0 by list position. With the 54 entries added above, the
        // indices run 0 to 53. Each is also flagged for camera use; the casts require every entry
        // to implement IMirror.
        int index = 0;
        for (IOperation mirror : mirrors) {
            ((IMirror)mirror).setIndex(index++);
            ((IMirror)mirror).setIsCamera(true);
        }

        return mirrors;
    }

    @Override
    protected View inflatePartGridView(int opType) {
        View view;
        if (opType == OP_TYPE_MIRROR) {
            // The mirror grid uses a layout with a slider that sets the cascade count; other grid
            // types fall through to the base inflater.
            view = activity.getLayoutInflater().inflate(R.layout.part_operations_grid_slide, null);
            SeekBar cascadeSeekBar = (SeekBar) view.findViewById(R.id.ops_sb);
            cascadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The slider is zero-based while the cascade count starts at 1, so progress 0
                    // gives 1 and progress 2 gives 3.
                    int cascadeCount = progress + 1;
                    L.d("CameraBaseHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
                    // The surface is updated only when a mirror is selected and the count actually
                    // changed. Padding is recomputed right after the new count is set.
                    if (curMirror != null && ((MirrorCameraGLSV)mSurfaceView).getCascadeCount() != cascadeCount) {
                        ((MirrorCameraGLSV)mSurfaceView).setCascadeCount(cascadeCount);
                        ((MirrorCameraGLSV)mSurfaceView).updatePadding();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The slider is synced to the surface's current count, for example 3 becomes progress
            // 2. Because the listener is already attached, this may call onProgressChanged, but
            // the equal count makes that a no-op.
            if (curMirror != null) {
                cascadeSeekBar.setProgress(((MirrorCameraGLSV)mSurfaceView).getCascadeCount() - 1);
            }

        } else {
            view =  super.inflatePartGridView(opType);
        }
        return view;
    }
}
