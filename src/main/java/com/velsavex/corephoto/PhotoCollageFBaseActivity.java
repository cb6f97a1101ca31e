/*
 * Sets up the shared editor base with a PhotoCollageFBaseHelper and shows the add action, which
 * here calls the inherited pickPhoto rather than a multi-pick. Every other click is handled by the
 * base class.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.collage.PhotoCollageFBaseHelper;

public class PhotoCollageFBaseActivity extends PhotoEditorBaseActivity {

    @Override
    protected void createHelper() {
        helper = new PhotoCollageFBaseHelper(this);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.action_add) {
            pickPhoto();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
    }

}
