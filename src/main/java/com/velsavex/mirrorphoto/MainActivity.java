/*
 * Sends the home screen's camera button to the mirror camera and opens the mirror editor when the
 * editor type is 101, leaving any other type to the base editor.
 */
package com.velsavex.mirrorphoto;

import android.content.Intent;

import com.velsavex.photolib.HomeBaseActivity;

import java.io.File;

public class MainActivity extends HomeBaseActivity {


    @Override
    protected void goCamera() {
        Intent intent = new Intent(this, MirrorCameraActivity.class);
        startActivityForResult(intent, 101);
    }


    @Override
    public void goEditorActivity(File file) {
        switch (curEditorType) {
            case 101:
                goEditorActivity(file, MirrorEditorActivity.class);
                break;
            default:
                super.goEditorActivity(file);
                break;
        }
    }
}
