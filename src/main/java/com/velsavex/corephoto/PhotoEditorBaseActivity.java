/*
 * Hosts a photo editor screen whose editing work is delegated to a helper object, which subclasses
 * replace by overriding createHelper. onCreate inflates a custom action bar and makes this
 * activity the click listener for its buttons. It then creates the helper and calls the initAdv
 * hook, in that order. Button clicks, the back key, the DPAD center key, pause and resume, and
 * images returned from the camera or gallery are all forwarded to the helper. Every callback that
 * touches the helper therefore relies on onCreate having already run createHelper.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.view.AppAlertDialog;

import java.io.File;

public class PhotoEditorBaseActivity extends EditorBaseActivityHolder implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult matches them by their literal
	 * values 1001 and 1002.
	 */
	public final static int CAMERA_PIC_REQUEST = 1001;
	public final static int GALLERY_PIC_REQUEST = 1002;

	protected View actionBarView;
	protected PhotoEditorBaseHelper helper;

	protected void createHelper() {
		helper = new PhotoEditorBaseHelper(this);
	}

	@Override
	public View getActionBarView() {
		return actionBarView;
	}

	/**
	 * Empty hook, called at the end of onCreate once the helper exists, for subclasses to
	 * override.
	 */
	protected void initAdv() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. A camera result carries the image as a
		// serialized File under INTENT_FILE. A gallery result carries a Uri that FileUtils.getPath
		// turns into a file path.
		if (resultCode == RESULT_OK) {
			File imageFile = null;
			switch (requestCode) {
			case 1001:
				imageFile = (File) data.getExtras().getSerializable("INTENT_FILE");
				break;
			case 1002:
				Uri imgUri = data.getData();
				if (imgUri != null) {
					String fileName = FileUtils.getPath(this, imgUri);
					// If the Uri cannot be resolved to a path, nothing is passed on and no message
					// is shown.
					if (fileName != null) {
						imageFile = new File(fileName);
					}
				} else {
					AppUtils.showToast(this,
									"Error: Uri is empty, Please email us to fix it");
				}
				break;
			default:
				break;
			}

			// An unknown request code or an unresolved image leaves imageFile null, so the helper
			// is not called.
			if (imageFile != null) {
				helper.changeOrAddImage(imageFile);
			}

		}

	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onBackPressed() {
		// The helper is asked first; when it returns false, it has handled the back press itself
		// and the screen stays open.
		boolean callSuper = helper.onBackPressed();

		if (callSuper) {

			if (helper.isImageSaved()) {
				finish();
			} else {
				// The dialog reports the chosen button through this message's arg1. Only
				// BUTTON_POSITIVE finishes the activity; any other button leaves the edit open.
				Message msg = Message.obtain(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.arg1) {
						case DialogInterface.BUTTON_POSITIVE:
							finish();
							break;
						default:
							break;
						}
					}
				});
				AppAlertDialog dialog = new AppAlertDialog(this,
						R.string.title_warning,
						R.string.str_quit_without_saving,
						android.R.string.cancel, android.R.string.ok, msg);
				dialog.show();
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Ids without a branch below fall through with no action.
		final int btnId = v.getId();

		if (btnId == R.id.action_cancel) {
			helper.cancelEdit();
		} else if (btnId == R.id.action_done) {
			helper.saveEdit(true);
		} else if (btnId == R.id.action_change) {
			pickPhoto();
		} else if (btnId == R.id.action_random) {
			helper.randomOperations();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo_editor);

		AppUtils.init(this);

		// Inflated with the action bar's themed context, so the layout takes the action bar theme,
		// and not attached to the parent (false) because setCustomView installs it below.
		actionBarView = getLayoutInflater()
						.inflate(
										R.layout.editor_action_bar,
										new LinearLayout(getSupportActionBar().getThemedContext()), false);
		View btnCancel = actionBarView.findViewById(R.id.action_cancel);
		btnCancel.setOnClickListener(this);
		View btnDone = actionBarView.findViewById(R.id.action_done);
		btnDone.setOnClickListener(this);
		View btnChange = actionBarView.findViewById(R.id.action_change);
		btnChange.setOnClickListener(this);

		View btnRandom = actionBarView.findViewById(R.id.action_random);
		btnRandom.setOnClickListener(this);

		View btnAddImage = actionBarView.findViewById(R.id.action_add);
		btnAddImage.setOnClickListener(this);

		View btnReset = actionBarView.findViewById(R.id.action_reset);
		btnReset.setOnClickListener(this);

		// With home and title hidden and custom display enabled, only actionBarView shows in the
		// action bar.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionBarView);

		// The helper is created only after actionBarView has been built and installed.
		createHelper();

		initAdv();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;
		// DPAD center is consumed and sent to the helper; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			helper.trackballClicked();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}

	@Override
	public void onPause() {
		// The helper pauses before the activity's own pause and resumes after the activity's own
		// resume.
		helper.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		helper.onResume();
	}

	/**
	 * The chosen image comes back through onActivityResult with GALLERY_PIC_REQUEST.
	 */
	protected void pickPhoto() {

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Photo"), GALLERY_PIC_REQUEST);
	}
}
