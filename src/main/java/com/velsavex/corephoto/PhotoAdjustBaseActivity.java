/*
 * Sets up the shared photo editor base for parameter adjustment. It supplies a
 * PhotoAdjustBaseHelper, routes the reset action to that helper's resetParams and passes every
 * other click up. After the base onCreate it hides the random and change actions and shows reset.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.PhotoAdjustBaseHelper;

public class PhotoAdjustBaseActivity extends PhotoEditorBaseActivity {

    @Override
    protected void createHelper() {
        helper = new PhotoAdjustBaseHelper(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.action_reset) {
            ((PhotoAdjustBaseHelper) helper).resetParams();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.action_change).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.action_reset).setVisibility(View.VISIBLE);
    }

}
