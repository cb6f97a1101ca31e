/*
 * Places an overlay loaded from a Uri at a given width, fixed in place: moving, rotating and
 * scaling are all turned off.
 */
package app.sticker.ui;

import android.net.Uri;

import app.gl.effect.layer.EffectOverlay;

public class UriSticker extends EffectOverlay {
	
	public UriSticker(Uri uri, int width) {
		super(uri, width);
		movable = false;
		rotatable = false;
		scalable = false;		
	}
	
	
}
