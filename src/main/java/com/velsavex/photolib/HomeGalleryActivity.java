package com.velsavex.photolib;

import com.velsavex.corephoto.a.b;
import com.velsavex.corephoto.s;

public class HomeGalleryActivity extends s {

    @Override
    protected void initAdv() {
        b.a(this);
    }

    @Override
    public void onDestroy() {
        // Paired with b.a(this) in initAdv, and called before super.onDestroy().
        b.a();
        super.onDestroy();
    }
}
