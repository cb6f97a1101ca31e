package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import app.Styles;
import app.error.CrashUtil;
import b.a.a.a.t.b_2;

public class ConfirmDialog extends b_2 {
    private Message message;
    private boolean clicked;
    public ConfirmDialog(Context context,String title, String message, String button) {
        super(context, Styles.AppDialogTheme);
        p(title);
        f(message);
        l(button, null);
    }

    /**
     * Both buttons post msg with arg1 set to the pressed button; the clicked flag lets only the
     * first successful press send it, so the Message is never sent twice.
     */
    public ConfirmDialog(Context context, int title, int message, int button_cancel, int button_confirm, Message msg) {
        super(context, Styles.AppDialogTheme);
        o(title);
        f(context.getString(message));
        k(button_confirm, (dialog, which) -> {
            if (!clicked) {
                try {
                    // The field is read at click time, so assigning it after registering the
                    // listeners still works.
                    this.message.arg1 = DialogInterface.BUTTON_POSITIVE;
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
        h(button_cancel, (dialog, which) -> {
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
