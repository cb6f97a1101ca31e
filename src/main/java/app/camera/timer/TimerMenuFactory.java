/*
 * Builds the self-timer menu, four icon entries carrying the numbers 0, 3, 6 and 10, with 0 paired
 * with the off icon.
 */
package app.camera.timer;

import android.content.res.Resources;

import app.gl.op.Texture;
import app.overlay.file.BitmapFileSource;

import app.photo.studio.camera.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class TimerMenuFactory {

    public static List<Texture> createTimerItems(Resources resources){
        List<Texture> items = new ArrayList<>();
        // List order fixes the menu order, so position 0 is always the off entry.
        items.add(new BitmapFileSource(ResourceIds.self_timer_off_d, 0, resources));
        items.add(new BitmapFileSource(ResourceIds.self_timer_on3_d, 3, resources));
        items.add(new BitmapFileSource(ResourceIds.self_timer_on6_d, 6, resources));
        items.add(new BitmapFileSource(ResourceIds.self_timer_on10_d, 10, resources));
        return items;
    }
}
