/*
 * Runs the home screen's outreach actions by firing ACTION_SEND or ACTION_VIEW intents: feedback
 * mail, store rating, sharing the app, a profile link and the developer's other apps.
 * setupRatingView uses a stored count to choose between a rating bar and a share line. A user
 * rating opens a dialog leading to the store or to feedback, and accepting it raises that count.
 * Store and profile links try the native app first and fall back to a web URL when nothing handles
 * it.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewStub;
import android.widget.RatingBar;

import android.support.v7.app.AlertDialog;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.L;

import java.util.ArrayList;
import java.util.List;

public class HomeUtils {

    public static void goFeedback(Context context) {
        sendFeedbackWithText(context, "");
    }

    /**
     * Finds every activity that handles text/plain ACTION_SEND and keeps those whose package name
     * contains "email" or the listed mail package. For each match it builds an intent preset with
     * the feedback address, a subject and the given body. Subject example: package a.b, version
     * 1.0, SDK 30 gives "[<feedback title>]: a.b 1.0 30".
     */
    public static void sendFeedbackWithText(Context context, String feedbackText) {
        final PackageInfo packageInfo = AppUtils.getPackageInfo(context);
        String deviceInfo = packageInfo.packageName + " " + packageInfo.versionName + " " + Build.VERSION.SDK_INT;
        String feedbackEmail = context.getString(R.string.feedback_email);
        List<Intent> mail_intent = new ArrayList<>();

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

        if (!matches.isEmpty()) {
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().contains("email")
                        || info.activityInfo.packageName.toLowerCase().contains("com.google.android.gm")) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                            "[" + context.getString(R.string.title_feedback) + "]: " + deviceInfo);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackText);
                    emailIntent.setType("plain/text");
                    emailIntent.setPackage(info.activityInfo.packageName);
                    mail_intent.add(emailIntent);
                }
            }

            // The first intent becomes the chooser's target and the rest go in
            // EXTRA_INITIAL_INTENTS, so the chooser lists only the matched mail apps. With no
            // match, nothing is started and the user sees no response.
            if (mail_intent.size() > 0) {
                Intent openInChooser = Intent.createChooser(mail_intent.remove(0), context.getString(R.string.title_feedback));
                // convert intent to array
                Parcelable[] intentArray = mail_intent.toArray(new Parcelable[0]);
                openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                context.startActivity(openInChooser);
            }
        }
    }

    /**
     * Opens the store listing through the market: scheme, or as a web page when no activity
     * handles that scheme.
     */
    public static void goRate(Context context) {
        final PackageInfo packageInfo = AppUtils.getPackageInfo(context);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageInfo.packageName)));
        } catch (ActivityNotFoundException anfe) {
            Intent browserIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageInfo.packageName));
            context.startActivity(browserIntent);
        }
    }

    /**
     * A rating of 4 or more leads to the rate dialog; anything lower, such as 3.5, leads to the
     * feedback dialog. Cancel does nothing. OK in either dialog adds one to the count that
     * setupRatingView reads through the same call, then leaves for the store or feedback.
     */
    private static void showRatingDialog(final Context context, float rating) {
        if (rating >= 4) {
            AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            b.setTitle(context.getString(R.string.title_rate));
            b.setMessage(context.getString(R.string.str_give_5_stars));
            b.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            });
            b.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                int cnt = CfManager.getInstance().getPrefValue("", 0);
                CfManager.getInstance().setPrefValue("", cnt + 1);
                goRate(context);
            });
            b.show();
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            b.setTitle(context.getString(R.string.title_feedback));
            b.setMessage(context.getString(R.string.str_give_feedback));
            b.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            });
            b.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                int cnt = CfManager.getInstance().getPrefValue("", 0);
                CfManager.getInstance().setPrefValue("", cnt + 1);
                goFeedback(context);
            });
            b.show();
        }
    }

    /**
     * Shares plain text made of the device summary, a space and this package's store URL, with the
     * summary also used as the subject.
     */
    public static void goShare(Activity activity) {
        String deviceInfo = DeviceInfo.getSummary(activity);
        PackageInfo packageInfo = AppUtils.getPackageInfo(activity);
        String text = deviceInfo + " " + "https://play.google.com/store/apps/details?id="
                + packageInfo.packageName;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, deviceInfo);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_with)));
    }

    /**
     * A ViewStub inflates only once, so call this once per stub; a null stub is ignored. A count
     * below 1 shows the rating bar, and any higher count shows the share-line layout.
     */
    public static void setupRatingView(final Activity activity, ViewStub ratingVs) {
        if (ratingVs != null) {
            int ratingCnt = CfManager.getInstance().getPrefValue("", 0);
            if (ratingCnt < 1) {
                ratingVs.setLayoutResource(R.layout.incl_preview_rating);
                View inflated = ratingVs.inflate();
                RatingBar ratingRb = inflated.findViewById(R.id.rating_rb);
                // Only user-driven changes open the dialog; a rating set from code is logged and
                // ignored.
                ratingRb.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                    L.d("HomeUtils", "rating:" + rating);
                    if (fromUser) {
                        showRatingDialog(activity, rating);
                    }
                });
            } else {
                ratingVs.setLayoutResource(R.layout.incl_share_line);
                ratingVs.inflate();
            }
        }
    }

    /**
     * Opens the app's Instagram page in the Instagram app, or in the browser without it.
     */
    public static void goInstagram(Context context) {
        // The /_u/ URL is pinned to the profile app through setPackage. If that app is absent,
        // startActivity throws ActivityNotFoundException and an unpinned intent opens the same URL
        // with whatever handles it.
        Uri uri = Uri.parse("http://instagram.com/_u/" + context.getString(R.string.instagram_account));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(AppConstants.INSTAGRAM_PACKAGE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Opens the maker's page in the app store, or in the browser without a store app.
     */
    public static void goMoreApps(Context context) {
        // The developer name is URI-encoded so spaces and symbols survive in the q=pub: query that
        // both the market: and web URLs use.
        String developer = Uri.encode(context.getString(R.string.store_developer));
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developer)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:" + developer)));
        }
    }
}
