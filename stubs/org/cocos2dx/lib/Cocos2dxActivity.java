// Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity). It builds the
// same view frame the engine does (a FrameLayout holding the GL surface view) but starts no
// renderer and loads no native library. Work sent to the GL thread runs on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    private static Handler sGLHandler = null;

    protected FrameLayout mFrameLayout = null;
    protected GLSurfaceView mGLSurfaceView = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        sGLHandler = new Handler(Looper.getMainLooper());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(params);
        mGLSurfaceView = new GLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView, params);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        sGLHandler.post(runnable);
    }
}
