/*
 * Robolectric shadow of AssetManager for SDK 34 and up. It filters the inherited nativeList result
 * down to names without a slash, so listing a folder yields only its direct entries. A null
 * listing passes through unchanged.
 */
package com.velsavex.corephoto;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Stand-in for the device's asset listing: as on a device, list(folder) names the folder's direct
 * entries. Robolectric, over the app's asset folder, also names every entry below them
 * ("hearts/1.png"). Tests and the runner share it (robolectric.properties).
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class AssetFolderStandIn extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        List<String> direct = new ArrayList<>();
        for (String name : all) {
            // Example: the names "hearts" and "hearts/1.png" reduce to just "hearts".
            if (name.indexOf('/') < 0) {
                direct.add(name);
            }
        }
        return direct.toArray(new String[0]);
    }
}
