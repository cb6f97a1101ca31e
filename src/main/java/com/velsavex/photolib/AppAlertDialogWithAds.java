/*
 * Shows an alert dialog with two buttons and a 300 by 250 dp ad view as its content; a click
 * writes the chosen button into the caller's Message, sends it and dismisses, and any dismissal
 * destroys the ad view.
 */
package com.velsavex.photolib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubView;

public class AppAlertDialogWithAds extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * Must be non-null, since onClick dereferences it; it is handed back to its target with the
     * clicked button in arg1.
     */
    private Message mResponse;

    public AppAlertDialogWithAds(Context context, int titleId, int messageId, int rightTextId,
                                 int leftTextId, Message response) {
        super(context);
        setTitle(messageId);
        // The negative button takes the text from rightTextId and the positive button the text
        // from leftTextId, and both report through onClick.
        setButton(BUTTON_NEGATIVE, context.getString(rightTextId), this);
        setButton(BUTTON_POSITIVE, context.getString(leftTextId), this);

        Context ct = getContext();

        final  MoPubView view = new MoPubView(ct);
        float scale = ct.getResources().getDisplayMetrics().density;
        // dp are turned into pixels by density, adding 0.5 to round before the int cast; at
        // density 2.0 this gives 600 by 500.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( (int) (300 * scale + 0.5f), (int) (250 * scale + 0.5f));
        view.setLayoutParams(params);
        view.setAdUnitId(ct.getString(R.string.mopub_rect_aid));
        view.loadAd();
        setView(view);
        mResponse = response;

        // Running destroy in the dismiss listener covers every close path, not only button clicks.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.destroy();
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the clicked button's constant, BUTTON_POSITIVE or BUTTON_NEGATIVE, so the
        // receiving handler can branch on arg1.
        mResponse.arg1 = which;
        mResponse.sendToTarget();
        dismiss();
    }

}
