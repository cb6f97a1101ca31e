/*
 * Runs the mirror photo editor: it builds a catalogue of 22 mirror operations without the
 * container mirrors, restores the saved mirror and half-effect flag, adds a mirror entry to the
 * editor menu, and draws through a MirrorGLSV surface. It shares the PREF_MIRROR_ID and
 * PREF_EFFECT_HALF keys with the camera helper, so a choice on either screen becomes the other's
 * starting point when in range. Operations are pushed to the surface once it is created and again
 * when half effect is toggled.
 */
package com.velsavex.mirrorphoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.mirrorphoto.surface.MirrorGLSV;
import com.velsavex.mirrorphoto.surface.operation.mirror.AbstractMirror;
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
import com.velsavex.photolib.helper.PhotoEditorBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class MirrorEditorHelper extends PhotoEditorBaseHelper {
	private static final int OP_TYPE_MIRROR = 101;

	public MirrorEditorHelper(EditorBaseActivityHolder holder) {
		super(holder);
		enableHalfEffect = true;
		mirrors = loadMirrors();
		int curMirrorId = CfManager.getInstantce().getPrefValue("PREF_MIRROR_ID", 1);
		// This catalogue has 22 entries, so an id saved by the camera for a container mirror, such
		// as 25, falls back to 1, LRMirror.
		if (curMirrorId >= mirrors.size()) {
			curMirrorId = 1;
		}
		curMirror = (IOperation) mirrors.get(curMirrorId);
		halfEffect = CfManager.getInstantce().getPrefValue("PREF_EFFECT_HALF", true);
	}

	/**
	 * Declared without initializers, so the values assigned in the constructor body stand.
	 */
	List mirrors;
	IOperation curMirror;

	/**
	 * Same classes in the same order as the first 22 camera entries, so a shared id names the same
	 * mirror type; unlike the camera list, entries are not flagged as camera mirrors.
	 */
	private List loadMirrors() {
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

		int id = 0;
		for (Object o : list) {
			((IMirror) o).setIndex(id++);
		}

		return list;
	}

	@Override
	protected void createSurfaceView(EditorBaseGLSV surfaceView) {
		// The surfaceView argument is not used; a MirrorGLSV tied to this helper is passed up in
		// its place.
		super.createSurfaceView(new MirrorGLSV(activity, this));
	}

	@Override
	protected List loadMenus() {
		List list = new ArrayList();
		// Commands 101 and 1 are handled in this class's onMenuClick; 2, 3 and 5 go to the base
		// class.
		list.add(new Menu(activity.getString(2131558514), "thumbs/menus/mirror.jpg", OP_TYPE_MIRROR));
		list.add(new Menu(activity.getString(2131558505), "thumbs/menus/menu_effect.png", 1));
		list.add(new Menu(activity.getString(2131558506), "thumbs/menus/menu_frame.png", 2));
		list.add(new Menu(activity.getString(2131558509), "thumbs/menus/menu_reso.png", 3));
		list.add(new Menu(activity.getString(2131558511), "thumbs/menus/menu_text.png", 5));
		return list;
	}

	@Override
	protected void onHalfEffectChange(boolean isChecked) {
		halfEffect = isChecked;
		CfManager.getInstantce().setPrefValue("PREF_EFFECT_HALF", halfEffect);
		updateOperations();
	}

	@Override
	protected void onMenuClick(int position) {
		// Dispatches on the menu entry's command, not its position, so reordering loadMenus does
		// not change which handler runs.
		switch (((IMenu) menus.get(position)).getCmd()) {
			case 1:
				// Effects open as a list and mirrors as a grid, each only after the modal
				// dismissal animation ends.
				AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						curOps = effects;
						curOpIndex = effects.indexOf(curEffect);
						showOperationList(1);
					}
				};
				dismissViewModal(listener);
				break;
			case OP_TYPE_MIRROR:
				AnimatorListenerAdapter listener2 = new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						curOps = mirrors;
						curOpIndex = mirrors.indexOf(curMirror);
						showOperationGrid(OP_TYPE_MIRROR);
					}
				};
				dismissViewModal(listener2);
				break;
			default:
				super.onMenuClick(position);
				break;
		}
	}

	@Override
	protected void onOperationClick(int position) {
		// position indexes curOps, which holds the list of whichever operations are shown.
		IOperation op = (IOperation) curOps.get(position);
		switch (curOpType) {
			case OP_TYPE_MIRROR:
				curMirror = op;
				// In the mirror grid curOps is mirrors, so position is the mirror index the
				// constructor reloads.
				CfManager.getInstantce().setPrefValue("PREF_MIRROR_ID", position);
				break;
			default:
				break;
		}
		super.onOperationClick(position);
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// Resends the restored mirror, effect and frame once the surface exists, after the base
		// setup.
		updateOperations();
	}

	/**
	 * Needs curMirror to be an AbstractMirror for the cast; with half effect on, the effect is
	 * passed before the mirror, otherwise after it, with the frame last.
	 */
	@Override
	public void updateOperations() {
		((AbstractMirror) curMirror).setHalfEffect(halfEffect);
		if (halfEffect) {
			surfaceView.setOperation(curEffect, curMirror, curFrame);
		} else {
			surfaceView.setOperation(curMirror, curEffect, curFrame);
		}
	}
}
