/*
 * Runs the mirror camera screen: it builds an ordered catalogue of mirror operations, restores the
 * last chosen mirror and the half-effect flag from preferences, and hands the chosen mirror, with
 * the current effect and frame, to the surface view. A mirror's position in the catalogue is also
 * its saved preference id, so reordering loadMirrors changes what stored ids mean.
 */
package com.velsavex.mirrorphoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.velsavex.corephoto.helper.CameraBaseHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.mirrorphoto.surface.operation.mirror.AbstractMirror;
import com.velsavex.mirrorphoto.surface.operation.mirror.ContainerLRCircle;
import com.velsavex.mirrorphoto.surface.operation.mirror.ContainerLRRect;
import com.velsavex.mirrorphoto.surface.operation.mirror.ContainerLdRuCircle;
import com.velsavex.mirrorphoto.surface.operation.mirror.ContainerLdRuRect;
import com.velsavex.mirrorphoto.surface.operation.mirror.ContainerLuRdCircle;
import com.velsavex.mirrorphoto.surface.operation.mirror.ContainerLuRdRect;
import com.velsavex.mirrorphoto.surface.operation.mirror.ContainerUDCircle;
import com.velsavex.mirrorphoto.surface.operation.mirror.ContainerUDRect;
import com.velsavex.mirrorphoto.surface.operation.mirror.DUMirror;
import com.velsavex.mirrorphoto.surface.operation.mirror.IMirror;
import com.velsavex.mirrorphoto.surface.operation.mirror.LRMirror;
import com.velsavex.mirrorphoto.surface.operation.mirror.LuRd;
import com.velsavex.mirrorphoto.surface.operation.mirror.M1;
import com.velsavex.mirrorphoto.surface.operation.mirror.R41;
import com.velsavex.mirrorphoto.surface.operation.mirror.R42;
import com.velsavex.mirrorphoto.surface.operation.mirror.R43;
import com.velsavex.mirrorphoto.surface.operation.mirror.R44;
import com.velsavex.mirrorphoto.surface.operation.mirror.RLMirror;
import com.velsavex.mirrorphoto.surface.operation.mirror.Repeat16;
import com.velsavex.mirrorphoto.surface.operation.mirror.Repeat4;
import com.velsavex.mirrorphoto.surface.operation.mirror.Repeat61;
import com.velsavex.mirrorphoto.surface.operation.mirror.Repeat62;
import com.velsavex.mirrorphoto.surface.operation.mirror.Repeat9;
import com.velsavex.mirrorphoto.surface.operation.mirror.RepeatH3;
import com.velsavex.mirrorphoto.surface.operation.mirror.RepeatH4;
import com.velsavex.mirrorphoto.surface.operation.mirror.RepeatLR2;
import com.velsavex.mirrorphoto.surface.operation.mirror.RepeatUD2;
import com.velsavex.mirrorphoto.surface.operation.mirror.RepeatV3;
import com.velsavex.mirrorphoto.surface.operation.mirror.RepeatV4;
import com.velsavex.mirrorphoto.surface.operation.mirror.UDMirror;
import com.velsavex.mirrorphoto.surface.operation.mirror.UlDr;
import com.velsavex.photolib.CameraBaseActivity;
import com.velsavex.photolib.CameraSettingsActivity;
import com.velsavex.photolib.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MirrorCameraHelper extends CameraBaseHelper {
	private static final int OP_TYPE_MIRROR = 101;
	/**
	 * Catalogue from loadMirrors; each entry's position equals the index set on it and the id
	 * stored under PREF_MIRROR_ID.
	 */
	protected List mirrors;
	/**
	 * Selected mirror, taken from mirrors at construction and from curOps when the mirror grid is
	 * active.
	 */
	IOperation curMirror;

	public MirrorCameraHelper(CameraBaseActivity activity) {
		super(activity);
		enableHalfEffect = true;
		mirrors = loadMirrors();
		// Default id 1 is LRMirror, the second catalogue entry. Out-of-range ids fall back to it:
		// the list has 30 entries, so a saved 30 or more becomes 1.
		int curMirrorId = CfManager.getInstantce().getPrefValue("PREF_MIRROR_ID", 1);
		if (curMirrorId >= mirrors.size()) {
			curMirrorId = 1;
		}
		curMirror = (IOperation) mirrors.get(curMirrorId);
		halfEffect = CfManager.getInstantce().getPrefValue("PREF_EFFECT_HALF", true);
	}

	/**
	 * Builds new mirror instances on each call and tags each one as a camera mirror, with its list
	 * position, 0 to 29, as its index.
	 */
	public static List loadMirrors() {
		List list = new ArrayList();
		list.add(new M1());
		list.add(new LRMirror());
		list.add(new RLMirror());

		list.add(new RepeatV3());
		list.add(new RepeatH3());
		list.add(new RepeatV4());
		list.add(new RepeatH4());

		list.add(new UDMirror());
		list.add(new DUMirror());
		list.add(new R41());
		list.add(new R42());
		list.add(new R43());
		list.add(new R44());
		list.add(new LuRd());
		list.add(new UlDr());

		list.add(new RepeatLR2());
		list.add(new RepeatUD2());
		list.add(new Repeat4());
		list.add(new Repeat61());
		list.add(new Repeat62());
		list.add(new Repeat9());
		list.add(new Repeat16());

		list.add(new ContainerLRRect());
		list.add(new ContainerUDRect());
		list.add(new ContainerLRCircle());
		list.add(new ContainerUDCircle());
		list.add(new ContainerLdRuRect());
		list.add(new ContainerLuRdRect());
		list.add(new ContainerLuRdCircle());
		list.add(new ContainerLdRuCircle());

		int id = 0;
		for (Object o : list) {
			((IMirror) o).setIndex(id++);
			((IMirror) o).setIsCamera(true);
		}
		return list;
	}

	@Override
	protected void goCameraSettings() {
		Intent intent = new Intent(activity, CameraSettingsActivity.class);
		intent.putExtra("INTENT_CAMERA_SETTINGS", 1);
		activity.startActivity(intent);
	}

	@Override
	protected void goGallery(File file) {
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("INTENT_FILE", file);
		activity.startActivity(intent);
	}

	@Override
	public void onBtnClick(int viewId) {
		switch (viewId) {
			// This view id opens the mirror grid, which is shown only from the end callback of the
			// modal dismissal animation.
			case 2131427385:
				AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						// Position of the current mirror in the catalogue, or -1 if it is absent;
						// set together with curOps before the grid opens.
						curOpIndex = mirrors.indexOf(curMirror);
						curOps = mirrors;
						showOperationGrid(OP_TYPE_MIRROR);
					}
				};
				dismissViewModal(listener);
				break;
			default:
				super.onBtnClick(viewId);
				break;
		}
	}

	@Override
	protected void onHalfEffectChange(boolean isChecked) {
		// Stores the flag under the key the constructor reads, then resends the operations so the
		// change applies at once.
		halfEffect = isChecked;
		CfManager.getInstantce().setPrefValue("PREF_EFFECT_HALF", halfEffect);
		updateOperations();
	}

	@Override
	protected void onOperationClick(int position) {
		// position indexes curOps, the list behind whichever grid is open, not necessarily
		// mirrors.
		IOperation op = (IOperation) curOps.get(position);
		switch (curOpType) {
			case OP_TYPE_MIRROR:
				curMirror = op;
				// When the mirror grid is open curOps is mirrors, so the grid position equals the
				// mirror's index and is what the constructor reloads.
				CfManager.getInstantce().setPrefValue("PREF_MIRROR_ID", position);
				break;
			default:
				break;
		}
		super.onOperationClick(position);
	}

	/**
	 * curMirror must be an AbstractMirror or the cast throws ClassCastException; it receives the
	 * flag before being passed on.
	 */
	@Override
	public void updateOperations() {
		((AbstractMirror) curMirror).setHalfEffect(halfEffect);
		// Only the argument order differs: with half effect on, the effect comes before the
		// mirror, otherwise the mirror comes first; the frame is last in both.
		if (halfEffect) {
			mSurfaceView.setOperation(curEffect, curMirror, curFrame);
		} else {
			mSurfaceView.setOperation(curMirror, curEffect, curFrame);
		}
	}
}
