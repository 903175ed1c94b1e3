// Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView: a GLSurfaceView, usable from a layout,
// that renders with the Cocos2dxRenderer it is given.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Unlike cocos2d-x's view, this one has no touch handling, so touches never reach the game.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		setRenderer(renderer);
	}
}
