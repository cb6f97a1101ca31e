/*
 * Wraps a single pattern asset as an operation whose one texture is that asset and whose thumbnail
 * is decoded lazily from it; name, thumb path and shader parts are null.
 */
package com.velsavex.corephoto.surface.operation.bg.pattern;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

public class Pattern implements IPattern {
	
	private Bitmap bitmap;
	private String patternPath;
	
	public Pattern(String patternPath){
		this.patternPath = patternPath;
	}
	
	@Override
	public String getName() {
		return null;
	}

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
	public Bitmap getThumb() {
		if(null == bitmap){
			bitmap = AppUtils.getInstance().readAssetBitmap(patternPath, 4);
		}
		return bitmap;
	}

	@Override
	public String getShaderContent() {
		return null;
	}

	@Override
	public int getStartTextUnitId() {
		return 0;
	}

	@Override
	public String getShaderHeader() {
		return null;
	}

	@Override
	public String[] getTexturePaths() {
		// Returns a one-element array holding the pattern path given to the constructor.
		return new String[]{ patternPath };
	}
}
