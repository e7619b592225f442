/*
 * Drives the activity as a user would. launch builds and resumes the activity, screen finds its
 * MainLayout, and chooser and play get through the opening dialog. tap, idle and waitFor run the
 * work queued on the main thread. The looper's clock moves here only through idleFor. So any step
 * that posts UI work must be followed by idle or waitFor, while the engine keeps working on its
 * own threads in real time.
 */
package com.vellelor.texasholdem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brirovio.texasholdem.NewMainApp;
import com.brirovio.texasholdem.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the UI tests do as a user would: launch the app, tap views, and let the main looper run
 * while the engine's threads answer.
 */
final class Ui
{
    static ActivityController<NewMainApp> launch()
    {
        // setup takes the activity through create, start and resume, so its views exist once this
        // returns.
        return Robolectric.buildActivity(NewMainApp.class).setup();
    }

    static MainLayout screen(Activity app)
    {
        // Takes the first child of the content frame; the cast throws ClassCastException if the
        // view set there is not a MainLayout.
        return (MainLayout) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Waits out the launch's 2 second reset and returns the game chooser it opens. */
    static Dialog chooser()
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Gives null when no dialog has been shown, which RestoreTest relies on after a restore.
        return ShadowDialog.getLatestDialog();
    }

    /** Plays the chooser's choice and waits for the first hand to be dealt. */
    static void play(Dialog chooser)
    {
        tap(chooser.findViewById(R.id.button_play));
        waitFor(() -> MainLayout.getGame().getHandNumber() == 1);
    }

    /** A press of the view, whatever it shows; the looper then runs what the press posted. */
    static void tap(View view)
    {
        view.performClick();
        // idle(0) runs only the tasks already due on the looper's clock, not those posted with a
        // delay.
        idle(0);
    }

    /** Runs the main looper for the given time (of its clock). */
    static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    static void waitFor(BooleanSupplier condition)
    {
        // The deadline is wall-clock time, because the engine's threads run in real time while the
        // looper's clock moves only through idle.
        final long end = System.currentTimeMillis() + 15000;

        while ( !condition.getAsBoolean() )
        {
            assertTrue("timed out, game " + MainLayout.getGame(), System.currentTimeMillis() < end);
            try
            {
                // Sleeping gives the engine's threads time to progress; an interrupt is ignored
                // and the loop checks again.
                Thread.sleep(20);
            }
            catch(InterruptedException e)
            {
            }
            // Moves the looper's clock on by the same 20 ms, so that delayed posts are eventually
            // run.
            idle(20);
        }
    }

    /** Whether the human may act now, or the hand is over. */
    static boolean humanOrDeal(MainLayout screen)
    {
        return screen.checkButton.isEnabled() || screen.dealButton.isEnabled();
    }
}
