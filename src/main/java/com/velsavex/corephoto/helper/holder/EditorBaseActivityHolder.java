package com.velsavex.corephoto.helper.holder;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Activity base that the editor helpers take; subclasses supply the action bar view.
 */
public abstract class EditorBaseActivityHolder extends AppCompatActivity {

    public abstract View getActionBarView();

    /**
     * Starts the screen's ads, which the subclasses set up in initAdv.
     */
    public void initAd() {
        initAdv();
    }

    protected void initAdv() {
    }
}
