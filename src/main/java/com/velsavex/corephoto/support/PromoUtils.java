/*
 * Sends the user to a companion app for an editor button: with a photo file it passes the file
 * path through a custom send action, without one it launches the installed app, and when either
 * fails it shows a dialog offering the app for download. promoApps(int) maps each button id to a
 * package name, promoApps(String) and goEditorApp choose the path, and the other helpers do the
 * launching and store navigation. No state is shared between calls.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.ads.helper.AdUtils;

import java.io.File;

public class PromoUtils {
    /**
     * Ids other than the eleven listed buttons do nothing.
     */
    public static void promoApps(Activity act, File file, int btnId) {
        if (btnId == R.id.btn_editor_adjust) {
            promoApps(act, file, "com.velsavex.photoeditor");
        } else if (btnId == R.id.btn_editor_square) {
            promoApps(act, file, "com.velsavex.squarephoto");
        } else if (btnId == R.id.btn_editor_mirror) {
            promoApps(act, file, "com.velsavex.mirrorphoto");
        } else if (btnId == R.id.btn_editor_pip) {
            promoApps(act, file, "com.velsavex.pip");
        } else if (btnId == R.id.btn_editor_mirrorblur) {
            promoApps(act, file, "com.velsavex.mirrorblur");
        } else if (btnId == R.id.btn_editor_blurcamera) {
            promoApps(act, file, "com.velsavex.blurcamera");
        } else if (btnId == R.id.btn_editor_blendercamera) {
            promoApps(act, file, "com.velsavex.blendercamera");
        } else if (btnId == R.id.btn_editor_squarevideo) {
            promoApps(act, file, "com.velsavex.squarevideo");
        } else if (btnId == R.id.btn_editor_videocollage) {
            promoApps(act, file, "com.velsavex.videocollage");
        } else if (btnId == R.id.btn_editor_slideshow) {
            promoApps(act, file, "com.velsavex.photoslideshow");
        } else if (btnId == R.id.btn_editor_face_camera) {
            promoApps(act, file, "com.velsavex.facecamera");
        }
    }

    /**
     * With a file, the slideshow action goes to "com.videolib". If that fails, the dialog still
     * offers com.velsavex.photoslideshow. Unlike goEditorApp, an exception from the dialog here
     * reaches the caller.
     */
    public static void promoApps(Activity act, File file, String appName) {
        // Only the slideshow package takes this branch; every other name goes straight to
        // goEditorApp.
        if (appName.equals("com.velsavex.photoslideshow")) {
            if (file != null) {
                try {
                    // files for the slideshow editor are sent to the com.videolib package
                    openEditorApp(act, file, "com.videolib");
                } catch (Exception e) {
                    e.printStackTrace();
                    openDialogToDownloadApp(act, appName);
                }
            } else {
                // Without a file, the slideshow app is launched like any other, with goEditorApp's
                // fallback dialog.
                goEditorApp(act, null, "com.velsavex.photoslideshow");
            }
        } else {
            goEditorApp(act, file, appName);
        }
    }

    /**
     * Either path throws when the target cannot be started, and the catch turns that into the
     * download dialog; exceptions from the dialog itself are logged and swallowed.
     */
    private static void goEditorApp(Activity act, File file, String appName) {
        try {
            if (file != null) {
                openEditorApp(act, file, appName);
            } else
                launchEditorApp(act, appName);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                openDialogToDownloadApp(act, appName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Throws when the package is absent so that goEditorApp shows the dialog; an installed package
     * without a launch intent returns quietly and nothing opens.
     */
    private static void launchEditorApp(Context context, String appPackageName) throws Exception {
        if (AppUtils.isPackageInstalled(appPackageName, context)) {
            PackageManager pm = context.getPackageManager();
            Intent i = pm.getLaunchIntentForPackage(appPackageName);
            if (i != null) {
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(i);
            }
        } else {
            throw new Exception("The app not installed");
        }
    }

    /**
     * Needs a non-null file, since its absolute path is read; the receiving app gets the path
     * under "INTENT_FILE" inside a bundle stored as the "INTENT_BUNDLE" extra, so it must unpack
     * both levels.
     */
    private static void openEditorApp(Activity act, File file, String appName) {
        // The action is the package plus ".action.SEND", e.g. "com.velsavex.pip.action.SEND". If no
        // activity matches, startActivity throws and the caller shows its fallback.
        Intent shareIntent = new Intent(appName + ".action.SEND");
        shareIntent.setType("text/plain");
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_FILE", file.getAbsolutePath());
        shareIntent.putExtra("INTENT_BUNDLE", bundle);
        act.startActivity(shareIntent);
    }

    private static void openDialogToDownloadApp(final Activity act, String appPackageName) {
        // The dialog's whole content is the view rendered by AdUtils for this package.
        View v = AdUtils.renderApp(act, appPackageName, null);

        AlertDialog dialog = new AlertDialog.Builder(act, R.style.AppCompatAlertDialogStyle)
                .setView(v)
                .show();

        // The window is adjusted after show(), once the dialog has a window to change.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps the other window settings while only
            // width and height are replaced.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            // A fully transparent background leaves only the rendered view visible, stretched to
            // the full screen width.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Tries the store's market scheme first and falls back to the web page when no activity
     * handles it; a failure of the fallback is not caught.
     */
    public static void downloadEditorApp(Activity act, String appPackageName) {
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Same launch-or-store logic as launchEditorApp followed by downloadEditorApp, but a missing
     * app opens the store page instead of throwing, and an installed app without a launch intent
     * does nothing.
     */
    public static void openOrInstallApp(Activity act, String appPackageName) {
        if (AppUtils.isPackageInstalled(appPackageName, act)) {
            PackageManager pm = act.getPackageManager();
            Intent i = pm.getLaunchIntentForPackage(appPackageName);
            if (i != null) {
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                act.startActivity(i);
            }
        } else {
            try {
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }
}
