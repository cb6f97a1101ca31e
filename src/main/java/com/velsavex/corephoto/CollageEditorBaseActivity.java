/*
 * Photo editor screen using a CollageEditorBaseHelper; after the base setup it hides the action
 * bar's change button and shows its random button instead.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.collage.CollageEditorBaseHelper;

public class CollageEditorBaseActivity extends PhotoEditorBaseActivity {
    @Override
    protected void createHelper() {
        helper = new CollageEditorBaseHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarView.findViewById(R.id.action_change).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.action_random).setVisibility(View.VISIBLE);
    }
}
