/*
 * Forwards the surface's lifecycle to a render thread it owns. The constructor sizes an
 * orthographic projection to the screen, creates the thread and registers this view as the
 * holder's callback. surfaceCreated, surfaceChanged and surfaceDestroyed hand over, size and
 * release the surface. setScene, pause, resume and requestRender simply forward to the same
 * thread.
 */
package com.vellelor.texasholdem;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selnorex.scene.CullMode;
import com.selnorex.scene.OrthoProjection;
import com.selnorex.scene.RenderThread;
import com.ralvovex.Rect2F;
import com.ralvovex.Transform;

/**
 * The game view: a SurfaceView whose surface the game's render thread draws the card scene into.
 */
final class GameView extends SurfaceView implements SurfaceHolder.Callback
{
    //--Constructor----------------------------------------------------------------------------->>

    GameView(Context context)
    {
        super(context);

        // The shorter side of the screen shows 16 units, so the table fits either way round.
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a 1080 × 1920 screen, unit is 16/1080, so the view spans 16 units across and about
        // 28.4 units high.
        final float unit = 16f / Math.min(metrics.widthPixels, metrics.heightPixels);

        final OrthoProjection projection = new OrthoProjection(new Rect2F(unit * metrics.widthPixels,
                                                                       unit * metrics.heightPixels, true));
        // A card's back faces away from its front, so only the side towards the viewer is drawn.
        projection.setCullMode(CullMode.Back);
        // The thread is made before any surface exists and gets one only through surfaceCreated.
        this.renderer = new SceneThread(projection);

        // Without this registration the holder callbacks below never run, and the thread never
        // receives a surface.
        this.getHolder().addCallback(this);
    }

    //--Render thread control------------------------------------------------------------------->>

    final void setScene(GameScene scene)
    {
        this.renderer.render(scene);
    }

    final void pause()
    {
        this.renderer.stop();
    }

    final void resume()
    {
        this.renderer.resume();
    }

    final void requestRender()
    {
        this.renderer.requestRender();
    }

    //--SurfaceHolder.Callback implementation--------------------------------------------------->>

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        this.renderer.setSurface(holder);
    }

    /**
     * The width and height are the surface's pixels, so the projection set in the constructor
     * keeps its unit sizes.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // The viewport covers the whole surface; frames are drawn once it has a size.
        this.renderer.resize(width, height);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        // Pairs with setSurface in surfaceCreated; a later surface arrives through surfaceCreated
        // again.
        this.renderer.releaseSurface();
    }

    //--Render thread--------------------------------------------------------------------------->>

    /**
     * The render thread of the view, looking at the scene straight on.
     */
    private static final class SceneThread extends RenderThread
    {
        SceneThread(OrthoProjection projection)
        {
            // The identity transform places the camera at the origin, so scene coordinates map
            // directly into the projection's rectangle.
            super(projection, Transform.IDENTITY, true);
        }
    }

    //--Fields---------------------------------------------------------------------------------->>

    private final SceneThread renderer;
}
