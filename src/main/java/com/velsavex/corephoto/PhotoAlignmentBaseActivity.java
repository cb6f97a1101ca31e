/*
 * Sets up the shared editor base with an AlignmentBaseHelper, shows change and hides random. When
 * a screen started under REQUEST_FURTURE_PROCESS returns OK, this activity finishes too. Other OK
 * results go to the base class, and non-OK results are dropped without reaching it.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.AlignmentBaseHelper;

public class PhotoAlignmentBaseActivity extends PhotoEditorBaseActivity {

    public final static int REQUEST_FURTURE_PROCESS = 99;

    @Override
    protected void createHelper() {
        helper = new AlignmentBaseHelper(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FURTURE_PROCESS) {
                finish();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
        actionBarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

}
