/*
 * Two-method callback for reporting whether the user confirmed or dismissed an action.
 */
package app.ui.callback;

public interface ActionCallback {

    void onConfirm();

    void onDismiss();
}
