/*
 * Holds helpers that CardRulesTest also uses: launch starts the render thread by creating and
 * sizing the surface, failures collects logged warnings, listen records finished animation names,
 * and assertAt checks a node's resting place. faces counts half-screen texture uploads and frames
 * waits on the swap counter. The test follows one deal from the card views' first faces, through
 * atlas uploads and placement of the hole cards and flop, to redrawing.
 */
package com.vellelor.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.brirovio.texasholdem.GlTestRunner;
import com.ralvovex.Vector3;
import com.selnorex.scene.texture.AtlasTexture;
import com.solnodex.Suit;

import glstub.StubEgl;
import glstub.StubGl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The card scene as the engine drives it: the render thread prepares the scene, and a deal puts
 * the dealt cards on their nodes, animates them to their places and draws them.
 */
@RunWith(GlTestRunner.class)
public class CardSceneTest
{
    /** Launches the app and does the host's part: the game view's surface is created and sized. */
    static MainLayout launch()
    {
        final MainLayout screen = Ui.screen(Ui.launch().get());
        // Robolectric's fake holder does not call back on its own. Calling surfaceCreated on every
        // callback and then sending a 320x380 size does the host's part, and without it no frame
        // is drawn.
        final ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(MainLayout.getTable()).getFakeSurfaceHolder();
        for ( SurfaceHolder.Callback callback : holder.getCallbacks() )
        {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 380);
        return screen;
    }

    /** Every warning the scene logs: a phase or a frame that threw. */
    static List<String> failures()
    {
        // The list is synchronized because publish runs on whichever thread logs while the test
        // thread reads the list.
        final List<String> failures = Collections.synchronizedList(new ArrayList<String>());
        // A handler on the root logger ("") sees records from every logger that passes them up to
        // its parent.
        Logger.getLogger("").addHandler(new Handler()
        {
            @Override
            public void publish(LogRecord record)
            {
                // Levels are compared by intValue, so WARNING and SEVERE are collected and INFO
                // and below are not.
                if ( record.getLevel().intValue() >= Level.WARNING.intValue() ) failures.add(record.getMessage());
            }

            @Override
            public void flush()
            {
            }

            @Override
            public void close()
            {
            }
        });
        return failures;
    }

    /** The names of the animations the nodes finish, in order. */
    static List<String> listen(GameTable... nodes)
    {
        // The listener adds names on the thread that finishes the animation, so this list is
        // synchronized too.
        final List<String> names = Collections.synchronizedList(new ArrayList<String>());
        for ( GameTable node : nodes )
        {
            node.listenAnimations((sender, name) -> names.add(name));
        }
        return names;
    }

    /**
     * The vector's text is the failure message, z must be 0, and the node must have stopped
     * animating, so a node that is only passing through the point fails.
     */
    static void assertAt(float x, float y, GameTable node)
    {
        final Vector3 at = node.getTransform();
        assertEquals(at.toString(), x, at.getX(), 1e-3f);
        assertEquals(at.toString(), y, at.getY(), 1e-3f);
        assertEquals(at.toString(), 0f, at.getZ(), 1e-3f);
        assertFalse(node.isAnimating());
    }

    /** The card faces drawn into their textures: the copies of a card view's half-screen frame. */
    private static int faces()
    {
        // The whole upload history is scanned each call, so the count only grows and callers
        // compare it with an earlier value.
        int faces = 0;
        for ( int[] upload : StubGl.current().uploads )
        {
            // Shifting right by one halves FULL_BOUNDS' max x and y. An upload counts when its
            // first two entries equal those halves.
            if ( upload[0] == GameTable.FULL_BOUNDS.getMaxX() >> 1 &&
                 upload[1] == GameTable.FULL_BOUNDS.getMaxY() >> 1 ) faces++;
        }
        return faces;
    }

    /** Lets the render thread draw the given number of frames more. */
    private static void frames(int count)
    {
        // The count is read before requestRender, so the wait covers at least count frames drawn
        // after the request.
        final int swaps = StubEgl.get().swaps.get();
        MainLayout.getTable().requestRender();
        Ui.waitFor(() -> StubEgl.get().swaps.get() >= swaps + count);
    }

    @Test
    public void dealtCardsAreAnimatedToTheirPlacesAndDrawn()
    {
        final MainLayout screen = launch();
        final List<String> failures = failures();
        final GameScene scene = MainLayout.getGame().getScene();
        final GameTable[] human = scene.humanHand.cards;
        final GameTable[] computer = scene.cardTable.holeCards;
        final GameTable[] board = scene.cardTable.boardCards;
        final List<String> names = listen(human[0], human[1], computer[0], computer[1], board[0], board[1], board[2]);

        // the nine card views are made and draw their faces before the game opens
        final Dialog chooser = Ui.chooser();
        // Waits for at least 18 face uploads, then lets three more frames pass so the baseline
        // taken next is settled.
        Ui.waitFor(() -> faces() >= 18);
        frames(3);
        final int faces = faces();
        Ui.play(chooser);
        final PokerGame game = MainLayout.getGame();

        // all six atlases are uploaded with their regions
        Ui.waitFor(() -> game.getSuitTexture(Suit.Spade) != null);
        // The uploads are tallied by their first two entries: sizes[0] counts 64x64 and sizes[1]
        // counts 256x128. The expected 2 and 4 add up to the six atlases.
        final int[] sizes = new int[2];
        for ( int[] upload : StubGl.current().uploads )
        {
            if ( upload[0] == 64 && upload[1] == 64 ) sizes[0]++;
            if ( upload[0] == 256 && upload[1] == 128 ) sizes[1]++;
        }
        assertEquals(2, sizes[0]);
        assertEquals(4, sizes[1]);
        assertNotNull(game.getTableTexture().getRegion("table"));
        assertNotNull(game.getCardBackTexture().getRegion("back"));
        for ( Suit suit : Suit.values() )
        {
            final AtlasTexture atlas = game.getSuitTexture(suit);
            for ( String region : new String[] { "suit", "jack", "queen", "king" } ) assertNotNull(atlas.getRegion(region));
            // Each suit atlas must hold a "char" + rank region for every rank symbol as well as
            // its suit and face-card regions.
            for ( char rank : GameTable.RANK_SYMBOLS ) assertNotNull(atlas.getRegion("char" + rank));
        }

        // the hole cards and, after a check, the flop go from the deck to their places
        Ui.waitFor(() -> Ui.humanOrDeal(screen));
        Ui.tap(screen.checkButton);
        // Seven names means each of the seven listened nodes has finished its deal animation.
        Ui.waitFor(() -> game.table.getSize() == 3 && names.size() == 7);
        for ( int card = 0; card < 2; card++ )
        {
            assertSame(game.human.getCard(card), human[card].getSelectedCard());
            assertSame(game.computer.getCard(card), computer[card].getSelectedCard());
            // The human's cards rest at y -4.5 and the computer's at +4.5, with x -1.4 for card 0
            // and 1.4 for card 1.
            assertAt(-1.4f + 2.8f * card, -4.5f, human[card]);
            assertAt(-1.4f + 2.8f * card, +4.5f, computer[card]);
            assertTrue(names.contains("deal_player_card" + (card + 1)));
            assertTrue(names.contains("deal_computer_card" + (card + 1)));
        }
        for ( int card = 0; card < 3; card++ )
        {
            // Each board node's card must be one the engine's table holds, matched by rank and
            // suit.
            assertTrue(game.table.containsCard(board[card].getSelectedCard().getRank(), board[card].getSelectedCard().getSuit()));
            assertAt(-5.6f + 2.8f * card, 0f, board[card]);
            assertTrue(names.contains("deal_board_card" + (card + 1)));
        }

        // and each dealt card's face is drawn again in the frames that follow, without a failing node
        final int draws = StubGl.current().draws.get();
        frames(1);
        assertTrue(StubGl.current().draws.get() > draws);
        assertTrue(faces() - faces >= 7);
        assertEquals("[]", failures.toString());
    }
}
