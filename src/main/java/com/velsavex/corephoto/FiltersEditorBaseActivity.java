package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.FiltersEditorHelper;

public class FiltersEditorBaseActivity extends PhotoEditorBaseActivity {

    @Override
    protected void createHelper() {
        helper = new FiltersEditorHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate. The change action is hidden and random is shown.
        actionBarView.findViewById(R.id.action_change).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.action_random).setVisibility(View.VISIBLE);
    }
}
