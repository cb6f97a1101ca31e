/*
 * Photo editor screen that installs a PhotoShapeBaseHelper and shows the random and change buttons
 * on its action bar.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.PhotoShapeBaseHelper;

public class PhotoShapeBaseActivity extends PhotoEditorBaseActivity {



    @Override
    protected void createHelper() {
        helper = new PhotoShapeBaseHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it creates actionBarView; before that call the
        // field is null.
        super.onCreate(savedInstanceState);
        // show the random and change buttons for this activity
        actionBarView.findViewById(R.id.action_random).setVisibility(View.VISIBLE);
        actionBarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
    }

}
