package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x GL view. AppActivity imports it and uses nothing of it.
 */
public class Cocos2dxGLSurfaceView {
}
