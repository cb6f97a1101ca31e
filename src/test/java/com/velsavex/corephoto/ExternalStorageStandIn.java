/*
 * Robolectric loads this shadow for Environment and routes getExternalStoragePublicDirectory to
 * the one static method below.
 */
package com.velsavex.corephoto;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stand-in for the device's public storage folders: as on a device, a public folder is the named
 * path under the external storage, also when the name starts with a slash ("/DCIM/Camera/").
 * Robolectric resolves such a name to the machine's own root folder; here it stays inside each
 * run's external storage. Tests and the runner share it (robolectric.properties).
 */
@Implements(Environment.class)
public class ExternalStorageStandIn extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        // A null type becomes "", which java.io.File resolves to the external storage folder
        // itself.
        return new File(Environment.getExternalStorageDirectory(), type == null ? "" : type);
    }
}
