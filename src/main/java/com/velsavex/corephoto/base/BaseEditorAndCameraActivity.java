/*
 * Gives the helpers a single hook, initAd, which forwards to initAdv; initAdv does nothing unless
 * a subclass overrides it.
 */
package com.velsavex.corephoto.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Activity base that the generation-B helpers (helper/base/*) take. initAd is called once the
 * helper's UI is ready; subclasses set up their ads in initAdv.
 */
public abstract class BaseEditorAndCameraActivity extends AppCompatActivity {

    public void initAd() {
        initAdv();
    }

    protected void initAdv() {
    }
}
