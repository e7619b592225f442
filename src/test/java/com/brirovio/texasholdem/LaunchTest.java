/*
 * Starts NewMainApp under GlTestRunner and plays the host's part for the surface. It runs every
 * holder callback's surfaceCreated, sends one size change, advances the main looper, and waits
 * briefly for the render thread to draw. It then prints the content tree and the latest dialog's
 * tree with the print helper, and asserts that the game chooser is showing with its play button.
 */
package com.brirovio.texasholdem;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import glstub.StubGl;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Launches the app as a device would and prints what the screen shows: the start command of the
 * README (mvn -q test -Dtest=LaunchTest).
 */
@RunWith(GlTestRunner.class)
public class LaunchTest
{
    /** Finds the first view of the type in the tree. */
    private static <T extends View> T find(View view, Class<T> type)
    {
        // The search is depth-first from the given view, which is checked first; it returns null
        // when nothing matches.
        if ( type.isInstance(view) ) return type.cast(view);
        if ( view instanceof ViewGroup )
        {
            for ( int i = 0; i < ((ViewGroup) view).getChildCount(); i++ )
            {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if ( found != null ) return found;
            }
        }
        return null;
    }

    /** Prints the shown views of the tree, one a line, in reading order. */
    private static void print(View view, StringBuilder out)
    {
        // Views that are not VISIBLE are skipped along with their children, so the empty texts
        // that MainLayout hides are left out.
        if ( view.getVisibility() != View.VISIBLE ) return;
        // Newlines become " / " so each view stays on one output line.
        final String text = view instanceof TextView ? ((TextView) view).getText().toString().replace("\n", " / ") : "";

        // The counts come from StubGl.current() when the line is printed, not from the moment of
        // any draw.
        if ( view instanceof SurfaceView )
             out.append("  [game view ").append(view.getWidth()).append('x').append(view.getHeight()).append(": ")
                .append(StubGl.current().uploads.size()).append(" textures uploaded, ")
                .append(StubGl.current().draws.get()).append(" draw calls]\n");
        else if ( view instanceof Spinner )
             out.append("  (").append(((Spinner) view).getSelectedItem()).append(" v)\n");
        else if ( view instanceof Button )
             out.append("  [ ").append(text).append(" ]").append(view.isEnabled() ? "" : " (disabled)").append('\n');
        else if ( !text.isEmpty() )
             out.append("  ").append(text).append('\n');
        else if ( view instanceof ViewGroup && !(view instanceof Spinner) )
        {
            for ( int i = 0; i < ((ViewGroup) view).getChildCount(); i++ )
            {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launchShowsTheGameChooser() throws InterruptedException
    {
        final Activity app = Robolectric.buildActivity(NewMainApp.class).setup().get();

        // the host's part: the game view's surface is created and sized, as on a device
        final SurfaceView table = find(app.findViewById(android.R.id.content), SurfaceView.class);
        assertNotNull(table);
        final ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(table).getFakeSurfaceHolder();
        // Calls every registered callback, including GameView's, which hands the holder to its
        // render thread.
        for ( SurfaceHolder.Callback callback : holder.getCallbacks() )
        {
            callback.surfaceCreated(holder);
        }
        // Sends the view's own size, which reaches the render thread through
        // GameView.surfaceChanged.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, table.getWidth(), table.getHeight());

        // past the 2 second reset that opens the game chooser, while the render thread draws
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Waits at most 100 × 50 ms = 5 seconds for the first draw and stops early once one is
        // counted; if none comes, the test goes on and prints 0 draw calls.
        for ( int wait = 0; wait < 100 && StubGl.current().draws.get() == 0; wait++ )
        {
            Thread.sleep(50);
        }

        final StringBuilder out = new StringBuilder("\n== Main screen ==\n");
        print(app.findViewById(android.R.id.content), out);
        // The latest dialog is expected to be the game chooser that the reset opened.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        out.append("== Dialog: game chooser ==\n");
        print(dialog.getWindow().getDecorView(), out);
        System.out.println(out);

        assertTrue(dialog.isShowing());
        // The chooser's play button must be in the dialog's view tree.
        assertNotNull(dialog.findViewById(R.id.button_play));
    }
}
