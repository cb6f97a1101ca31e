/*
 * Builds a view for a list position at a given scale.
 */
package editor.ui.base.view;

import android.view.View;

public interface ViewFactory {
    View createView(int position, float scale);
}
