/*
 * Editor helper used as one step before another screen. When the edited bitmap is ready, it writes
 * the bitmap to outputFile. Then it either launches the destination activity named in the starting
 * intent or sets RESULT_OK, depending on doneToFinish, and optionally finishes its own activity.
 * The constructor reads the destination class and the finish flag from the intent extras and shows
 * a bottom hint text. It draws on an AlignmentBaseGLSV and offers no menus.
 */
package com.velsavex.corephoto.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velsavex.corephoto.PhotoEditorBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.AlignmentBaseGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlignmentBaseHelper extends PhotoEditorBaseHelper {

    private Class destActivityClass;
    private boolean finishItself;

    public AlignmentBaseHelper(PhotoEditorBaseActivity p_activity) {
        super(p_activity);
        // The starting intent must carry extras. INTENT_FINISH_ITSELF defaults to true when it is
        // absent.
        destActivityClass = (Class) p_activity.getIntent().getExtras().getSerializable("INTENT_DEST_ACTIVITY");
        finishItself = p_activity.getIntent().getExtras().getBoolean("INTENT_FINISH_ITSELF", true);
        super.showText(p_activity.getString(R.string.alignment_bottom_text));
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        this.surfaceView = new AlignmentBaseGLSV(activity, this);
    }

    protected void gotoActivity(Class cls) {
        Intent intent = new Intent(activity, cls);
        // The destination receives the saved image as a one-element File array under INTENT_FILES,
        // plus a fresh timestamped path under INTENT_FILE for its own output. The result comes
        // back with request code 99.
        File[] files = new File[]{outputFile};
        intent.putExtra("INTENT_FILES", files);
        File tmpFile = new File(AppUtils.getInstantce().getRootFolder(),
                AppUtils.getTimeStamp() + ".jpg");
        intent.putExtra("INTENT_FILE", tmpFile);
        activity.startActivityForResult(intent, 99);
    }

    @Override
    protected List loadMenus() {
        return new ArrayList();
    }

    @Override
    public void onImageReady(Bitmap image) {
        try {
            if (image != null) {
                AppUtils.getInstantce().copyImageToFile(image, outputFile);
                // A save that was not started by a finish request only resets to the home state. A
                // finishing save clears goingToFinish before the activity may finish.
                if (goingToFinish) {
                    if (!doneToFinish) {
                        gotoActivity(destActivityClass);
                    } else {
                        activity.setResult(Activity.RESULT_OK);
                    }
                    goingToFinish = false;

                    if (finishItself) {
                        activity.finish();
                    }
                    resetToHome();
                } else {
                    resetToHome();
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
