/*
 * Abstract editor activity base that makes each subclass supply an action bar view.
 */
package com.velsavex.corephoto.helper.holder;

import com.velsavex.corephoto.base.BaseEditorAndCameraActivity;
import android.view.View;

public abstract class EditorBaseActivityHolder extends BaseEditorAndCameraActivity {

    public abstract View getActionBarView();
}
