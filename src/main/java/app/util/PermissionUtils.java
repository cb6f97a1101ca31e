/*
 * Checks and requests the camera and external-storage write permissions for an activity. When the
 * platform says a rationale is due, an AppAlertDialog explains the request first. The public
 * request methods check current grants, then either show a rationale dialog or ask the system
 * directly. The dialogs send the pressed button back through a Handler message: OK launches the
 * system request, and Cancel can finish the activity. The activity sees codes 100 (both), 101
 * (storage) and 102 (camera) in onRequestPermissionsResult, so its handling must match these
 * numbers.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.velsavex.mirrorphoto.R;
import com.velsavex.corephoto.view.AppAlertDialog;

public class PermissionUtils {

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a looper thread such
     * as the main thread. The handler reads arg1 as the pressed button: positive requests only the
     * camera under code 102, negative finishes the activity when finishOnCancel is set, anything
     * else is ignored.
     */
    private static void showCameraPermissionDialog(final Activity activity, final boolean finishOnCancel) {
        Message message = Message.obtain(new Handler() {
            @Override
            public void handleMessage(Message inputMessage) {
                switch (inputMessage.arg1) {
                    case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                                102);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (finishOnCancel) {
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        new AppAlertDialog(activity, R.string.permission_camera_request, R.string.permission_request_camera,
                android.R.string.cancel, android.R.string.ok, message).show();

    }

    /**
     * False on the very first request and after the user chose not to be asked again, so in those
     * cases the code goes straight to the system request.
     */
    private static boolean shouldShowCameraRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.CAMERA);
    }

    /**
     * Same flow as the camera dialog, but OK requests WRITE_EXTERNAL_STORAGE under code 101.
     */
    private static void showStoragePermissionDialog(final Activity activity, final boolean finishOnCancel) {
        Message message = Message.obtain(new Handler() {
            @Override
            public void handleMessage(Message inputMessage) {
                switch (inputMessage.arg1) {
                    case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                101);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (finishOnCancel) {
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        new AppAlertDialog(activity, R.string.permission_write_request, R.string.permission_request_write_external_storage,
                android.R.string.cancel, android.R.string.ok, message).show();
    }

    private static boolean shouldShowStorageRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    // Camera request:
    public static void requestCameraAndStoragePermissions(final Activity activity, final boolean finishOnCancel) {
        // Does nothing when both permissions are granted. The storage rationale is checked before
        // the camera rationale, and each dialog requests only its own permission, so after a
        // storage rationale the camera still needs a later call. With no rationale due, both are
        // requested together under code 100, even if one is already granted.
        boolean hasStoragePermission = hasStoragePermission(activity);
        boolean hasCameraPermission = hasCameraPermission(activity);
        if (!hasStoragePermission || !hasCameraPermission) {
            if (shouldShowStorageRationale(activity)) {
                showStoragePermissionDialog(activity, finishOnCancel);
            } else if (shouldShowCameraRationale(activity)) {
                showCameraPermissionDialog(activity, finishOnCancel);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        100);
            }
        }
    }

    public static void requestStoragePermission(final Activity activity, final boolean finishOnCancel) {
        boolean hasStoragePermission = hasStoragePermission(activity);
        // No action when storage is already granted. Otherwise it shows the rationale dialog or
        // makes a direct request with code 101, the same code the dialog's OK uses.
        if (!hasStoragePermission) {
            if (shouldShowStorageRationale(activity)) {
                showStoragePermissionDialog(activity, finishOnCancel);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }
        }
    }
}
