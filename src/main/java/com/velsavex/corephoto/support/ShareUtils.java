/*
 * Sends a saved photo or video to social apps, using Android share intents or the Facebook SDK.
 * Every path first turns the File into a content Uri through the app's FileProvider, whose
 * authority is the package name plus ".provider". Before launching, every path casts the activity
 * to IBusyLayer and calls showBusyLayer, so callers must pass an Activity that implements
 * IBusyLayer. Instagram and Facebook first show an editable caption dialog; the caption is copied
 * to the clipboard and a mode constant routes it to the matching launcher. When a launch fails,
 * the busy layer is hidden and a toast is shown, and a Facebook exception falls back to the
 * generic chooser.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import app.error.CrashUtil;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.IBusyLayer;

import java.io.File;

public class ShareUtils {

    /**
     * Request code given to MessengerUtils.shareToMessenger when it starts the Messenger share
     * activity.
     */
    private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 101;

    /**
     * MIME types callers pass in; goToFacebook compares mimeType against these exact strings to
     * choose between photo content and video content.
     */
    public static final String TYPE_IMAGE = "image/*";
    public static final String TYPE_VIDEO = "video/*";

    /**
     * Targets for copyAndShare's switch; 1 means Instagram and 2 means Facebook. Any other value
     * still copies the caption but launches nothing.
     */
    private static final int MODE_INSTAGRAM=1;
    private static final int MODE_FACEBOOK=2;

    /**
     * Shows a dialog titled with title_get_more_likes, holding an EditText prefilled with the
     * instagram_tag string. The positive button hands the edited text to copyAndShare, or the
     * original tag if getText returns null, along with the file, type and mode. Cancelling runs an
     * empty listener, so no share starts and no busy layer is shown.
     */
    private static void showAndCopy(final Activity activity, final File photoFile, final String mimeType, final int forward) {
        final String title=activity.getString(R.string.title_get_more_likes);
        final String content=activity.getString(R.string.instagram_tag);
        final EditText input = new EditText(activity);
        input.setText(content);

        AlertDialog.Builder builder=new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title)
                .setView(input)
                .setPositiveButton(activity.getString(R.string.copy_and_share), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (input.getText()!=null) {
                            copyAndShare(activity, photoFile, input.getText().toString(), mimeType, forward);
                        } else {
                            copyAndShare(activity, photoFile, content, mimeType, forward);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .show();
    }

    /**
     * Puts the caption on the clipboard as plain text, using it as both label and content, and
     * only then dispatches on forward. Because of this order, the text is already on the clipboard
     * when the target app opens.
     */
    private static void copyAndShare(Activity activity, File photoFile, String text, String mimeType, int forward) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);

        switch (forward) {
            case MODE_INSTAGRAM:
                goToInstagram(activity, photoFile, mimeType, text);
                break;
            case MODE_FACEBOOK:
                goToFacebook(activity, photoFile, mimeType, text);
                break;
        }
    }

    /**
     * The Instagram package must be installed before the caption dialog is shown; if it is not,
     * only a toast appears. goToInstagram still catches a failed launch on its own.
     */
    public static void shareToInstagram(final Activity activity, final File photoFile, final String mimeType) {
        if (AppUtils.isPackageInstalled("com.instagram.android", activity)) {
            showAndCopy(activity, photoFile, mimeType, MODE_INSTAGRAM);
        } else {
            AppUtils.showToast(activity, "Instagram not installed.");
        }
    }

    /**
     * There is no install check here; goToFacebook relies on ShareDialog.canShow and on its
     * exception fallback instead.
     */
    public static void shareToFacebook(Activity activity, File photoFile, String mimeType) {
        showAndCopy(activity, photoFile, mimeType, MODE_FACEBOOK);
    }

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException if the file is outside the paths
     * the provider is configured to serve.
     */
    private static Uri getPhotoUri(Activity activity, File photoFile) {
        PackageInfo packageInfo = AppUtils.getPackageInfo(activity);
        return FileProvider.getUriForFile(activity, packageInfo.packageName + ".provider", photoFile);
    }

    /**
     * Builds an ACTION_SEND intent locked to the Instagram package, carrying the file stream and
     * the caption. getPhotoUri is called outside the try, so an exception from it propagates
     * through copyAndShare into the dialog's click handler. The busy layer is shown before
     * startActivity, and this method hides it only if the launch throws.
     */
    private static void goToInstagram(Activity activity, File photoFile, String mimeType, String text) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType(mimeType);
        i.putExtra(Intent.EXTRA_STREAM, getPhotoUri(activity, photoFile));
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.setPackage("com.instagram.android");
        ((IBusyLayer) activity).showBusyLayer();
        try {
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            ((IBusyLayer) activity).hideBusyLayer();
            AppUtils.showToast(activity, "Instagram not installed.");
        }
    }

    /**
     * Chooses the content by mimeType: an image becomes a SharePhoto with the Uri as its image
     * URL, and a video becomes a ShareVideo with the Uri as its local URL and the tag as its
     * title. The text argument is not used here. If ShareDialog.canShow is false, the busy layer
     * is hidden and a toast is shown. Any exception in the block, including one from getPhotoUri,
     * leads to shareToOthers, which shows the busy layer again and opens the system chooser.
     */
    private static void goToFacebook(Activity activity, File photoFile, String mimeType, String text) {
        try {
            Uri photoUri = getPhotoUri(activity, photoFile);
            ((IBusyLayer) activity).showBusyLayer();
            if (mimeType.equals(TYPE_IMAGE)) {
                //Facebook
                SharePhoto sharePhoto = new SharePhoto.Builder()
                        .setImageUrl(photoUri)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(sharePhoto)
                        .build();
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    ShareDialog.show(activity, content);
                } else {
                    ((IBusyLayer) activity).hideBusyLayer();
                    AppUtils.showToast(activity, "Facebook not installed.");
                }
            } else if (mimeType.equals(TYPE_VIDEO)) {
                ShareVideo shareVideo = new ShareVideo.Builder()
                        .setLocalUrl(photoUri)
                        .build();
                ShareVideoContent content = new ShareVideoContent.Builder()
                        .setVideo(shareVideo)
                        .setContentTitle(activity.getString(R.string.instagram_tag))
                        .build();
                if (ShareDialog.canShow(ShareVideoContent.class)) {
                    ShareDialog.show(activity, content);
                } else {
                    ((IBusyLayer) activity).hideBusyLayer();
                    AppUtils.showToast(activity, "Facebook not installed.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareToOthers(activity, photoFile, mimeType);
        }
    }

    /**
     * sharedSuccessfully becomes true only after startActivity returns. So any exception in the
     * try, including a failure building the Uri, shows the "Twitter not installed." toast and
     * hides the busy layer exactly once.
     */
    public static void shareToTwitter(final Activity activity, File photoFile, String mimeType) {
        boolean sharedSuccessfully = false;
        ((IBusyLayer) activity).showBusyLayer();
        try {
            Uri photoUri = getPhotoUri(activity, photoFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
            shareIntent.setPackage("com.twitter.android");
            activity.startActivity(shareIntent);
            sharedSuccessfully = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(activity, "Twitter not installed.");
        }
        if (!sharedSuccessfully) {
            ((IBusyLayer) activity).hideBusyLayer();
        }
    }

    /**
     * The intent targets com.whatsapp but is wrapped in a chooser. Only startActivity is guarded;
     * a getPhotoUri exception propagates with the busy layer still shown.
     */
    public static void shareToWhatsapp(final Activity activity, File photoFile, String mimeType) {
        ((IBusyLayer) activity).showBusyLayer();
        Uri photoUri = getPhotoUri(activity, photoFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
        shareIntent.setPackage("com.whatsapp");
        try{
            activity.startActivity(Intent.createChooser(shareIntent, "Share Photo"));
        } catch (Exception e) {
            e.printStackTrace();
            ((IBusyLayer) activity).hideBusyLayer();
            AppUtils.showToast(activity, "Whatsapp not installed on your device.");
        }
    }

    /**
     * Builds Messenger params from the Uri and mimeType and passes them to MessengerUtils with
     * request code 101. This method shows the busy layer but never hides it.
     */
    public static void shareToMessenger(final Activity activity, File photoFile, String mimeType) {
        ((IBusyLayer) activity).showBusyLayer();
        final Uri photoUri = getPhotoUri(activity, photoFile);

        ShareToMessengerParams shareToMessengerParams =
                ShareToMessengerParams.newBuilder(photoUri, mimeType).build();
        MessengerUtils.shareToMessenger(
                activity,
                REQUEST_CODE_SHARE_TO_MESSENGER,
                shareToMessengerParams);
    }

    /**
     * No target package is set, so the chooser lists every app that handles ACTION_SEND for this
     * type. Failures go to CrashUtil.report as well as to a toast, and the busy layer is hidden
     * again.
     */
    public static void shareToOthers(final Activity activity, File photoFile, String mimeType){
        ((IBusyLayer) activity).showBusyLayer();
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, getPhotoUri(activity, photoFile));
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
            activity.startActivity(Intent.createChooser(shareIntent, "Share Photo"));
        } catch(Exception e) {
            e.printStackTrace();
            CrashUtil.report(e);
            ((IBusyLayer) activity).hideBusyLayer();
            AppUtils.showToast(activity, "Error to share the photo.");
        }
    }
}
