/*
 * Gives the shared editor base a PhotoBlenderBaseHelper; everything beyond creating the helper is
 * inherited.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.helper.PhotoBlenderBaseHelper;

public class PhotoBlenderBaseActivity extends PhotoEditorBaseActivity {

    @Override
    protected void createHelper() {
        helper = new PhotoBlenderBaseHelper(this);
    }

}
