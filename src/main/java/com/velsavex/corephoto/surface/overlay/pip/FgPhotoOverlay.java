/*
 * Shows a photo that covers a viewport and lets the user pan and zoom without exposing its edges.
 * updateBound fits the photo with the larger size ratio and stores that scale as oScale, together
 * with the viewport centre. setPos then clamps each move: scale stays at least oScale, and the
 * centre stays within dW and dH of that viewport centre. toggleScale animates between oScale and
 * 1.5 times it, recentring on the way back.
 */
package com.velsavex.corephoto.surface.overlay.pip;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.velsavex.corephoto.surface.overlay.ISelectable;
import com.velsavex.corephoto.surface.overlay.base.EditorOverlay;

public class FgPhotoOverlay extends EditorOverlay implements ISelectable {

	private float oCenterX, oCenterY, oScale;
	private float vpWidth, vpHeight;
	private float dW, dH;
	private boolean isPosCalculated;
	private int scaleLevel = 0;
	private ValueAnimator flashAnim;

	public FgPhotoOverlay(String imgPath, int textureUnitId) {
		super(imgPath, textureUnitId);
	}

	public void updateBound(RectF viewPort) {
		// 获取视口区域参数
		vpWidth = viewPort.width(); vpHeight = viewPort.height();
		float vpX = viewPort.left-getDisplayWidth()/2, vpY = viewPort.top-getDisplayHeight()/2;
		float imageWidth = getImageWidth(), imageHeight = getImageHeight();
		if (!isPosCalculated) {
			// 计算坐标信息
			centerX = vpX+vpWidth/2; centerY = vpY+vpHeight/2; oCenterX = centerX; oCenterY = centerY;
			float widthRatio = vpWidth/imageWidth, heightRatio = vpHeight/imageHeight;
			scaleX = (widthRatio > heightRatio) ? widthRatio : heightRatio; //取较大比例以铺满视口
			scaleY = scaleX;
			isPosCalculated = true;
		} else {
			//记录相对原点的偏移
			float sx = (centerX-oCenterX )/scaleX;
			float sy = (centerY-oCenterY )/scaleY;
			oCenterX = vpX+vpWidth/2; oCenterY = vpY+vpHeight/2;
			float widthRatio = vpWidth/imageWidth, heightRatio = vpHeight/imageHeight;
			scaleX = (widthRatio > heightRatio) ? widthRatio : heightRatio; //取较大比例以铺满视口
			scaleY = scaleX;
			//计算截取位置
			centerX = oCenterX+scaleX*sx; centerY = oCenterY+scaleY*sy;
		}
		// 计算缩放扩充宽度和高度
		dW = (scaleX*imageWidth-vpWidth)/2; dH = (scaleY*imageHeight-vpHeight)/2;
		oScale = scaleX;
		// Refitting resets the zoom level, so the next toggle zooms in from the fitted scale.
		scaleLevel = 0;
		firstLoad = false;
		initPos();
	}


	@Override protected boolean setPos(float dX, float dY, float scaleX, float scaleY, float dAngle, int type) {
		// 限定范围
		if (scaleX<=oScale) {
			scaleX = oScale; scaleY = scaleX;
		}
		dW = (getImageWidth() * scaleX - vpWidth)/2; dH = (getImageHeight() * scaleY - vpHeight)/2;
		// Example: an 800x400 photo at scale 0.75 over a 400x300 viewport gives dW 100 and dH 0.
		// dX is then kept within 100 of oCenterX, and dY is forced to oCenterY.
		if (dX < oCenterX - dW) { dX = oCenterX - dW; } 
		else if (dX > oCenterX + dW) { dX = oCenterX + dW; }

		if (dY < oCenterY - dH) { dY = oCenterY - dH; } 
		else if (dY > oCenterY + dH) { dY = oCenterY + dH; }
		return super.setPos(dX, dY, scaleX, scaleY, dAngle, type);
	}
	
	public void toggleScale(final GLSurfaceView glSurfaceView) {
		switch (scaleLevel) {
		case 0: //放大1.5倍
			// Zoom-in keeps the current centre, while zoom-out at case 1 also moves back to the
			// viewport centre.
			scalePhoto(glSurfaceView, scaleX, oScale*1.5f, centerX, centerY, centerX, centerY);
			scaleLevel=1;
			break;
		case 1:
			scalePhoto(glSurfaceView, scaleX, oScale, centerX, centerY, oCenterX, oCenterY);
			scaleLevel=0;
			break;
		default:
			break;
		}
	}
	
	
	private void scalePhoto(
			final GLSurfaceView glSurfaceView, 
			final float fScale, 
			final float tScale, 
			final float fx, 
			final float fy, 
			final float tx, 
			final float ty) {
		// A running animation is cancelled so that two animators never write scale and centre at
		// the same time.
		if (flashAnim != null && flashAnim.isRunning()) {
			flashAnim.cancel(); flashAnim = null;
		}
		
		flashAnim = ValueAnimator.ofFloat(0, 1);
		flashAnim.setDuration(300);
		flashAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				// Values are interpolated linearly: at 0.5, going from scale 1.0 to 1.5 gives
				// 1.25. These writes bypass setPos, so no clamping applies while the animation
				// runs.
				float nsValue = fScale +(tScale-fScale)*value;
				float nxValue = fx +(tx-fx)*value;
				float nyValue = fy +(ty-fy)*value;
				scaleX = scaleY = nsValue; 
				centerX = nxValue; centerY = nyValue;
				glSurfaceView.requestRender();
			}
		});
		flashAnim.start();
	}
	
}
