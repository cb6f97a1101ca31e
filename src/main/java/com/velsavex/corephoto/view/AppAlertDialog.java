/*
 * Builds alert dialogs in the app style. One has a single button that only closes it. The other
 * offers confirm or cancel and reports the choice by sending a Message supplied by the caller, at
 * most once.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.velsavex.corephoto.R;
import app.error.CrashUtil;

public class AppAlertDialog extends AlertDialog.Builder {
    /**
     * A Message can be sent only once, so this one object serves both buttons.
     */
    private Message message;
    /**
     * Shared by both buttons' listeners and never reset, so at most one press reaches the handler
     * for this builder.
     */
    private boolean clicked;
    public AppAlertDialog(Context context,String title, String message, String button) {
        super(context, R.style.AppCompatAlertDialogStyle);
        setTitle(title);
        setMessage(message);
        // A null listener gives a button that only dismisses the dialog.
        setPositiveButton(button, null);
    }

    /**
     * Both buttons post msg with arg1 set to the pressed button; the clicked flag lets only the
     * first successful press send it, so the Message is never sent twice.
     */
    public AppAlertDialog(Context context, int title, int message, int button_cancel, int button_confirm, Message msg) {
        super(context, R.style.AppCompatAlertDialogStyle);
        setTitle(title);
        setMessage(context.getString(message));
        setPositiveButton(button_confirm, (dialog, which) -> {
            if (!clicked) {
                try {
                    // The field is read at click time, so assigning it after registering the
                    // listeners still works.
                    this.message.arg1 = DialogInterface.BUTTON_POSITIVE;
                    // sendToTarget needs msg to have a target Handler. Without one it throws, and
                    // the catch reports the error instead of letting it crash the app.
                    this.message.sendToTarget();
                    // Set only after a successful send, so a failed send leaves both buttons able
                    // to retry.
                    clicked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashUtil.report(e);
                }
            }
        });
        setNegativeButton(button_cancel, (dialog, which) -> {
            if (!clicked) {
                try {
                    this.message.arg1 = DialogInterface.BUTTON_NEGATIVE;
                    this.message.sendToTarget();
                    clicked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashUtil.report(e);
                }
            }
        });
        this.message = msg;
    }
}
