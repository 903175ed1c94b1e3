// Stand-in for the cocos2d-x engine's Cocos2dxRenderer: a GLSurfaceView.Renderer that draws nothing
// (the engine would draw the native game's frames).
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
	/**
	 * Empty, unlike cocos2d-x, whose renderer starts the native game here.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
