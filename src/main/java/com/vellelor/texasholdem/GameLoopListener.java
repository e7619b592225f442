/*
 * Handles game-loop messages from the engine. It flips the revealed cards at a showdown, forwards
 * hand events and chat to the optional sink, and pauses briefly on reset. Card events are ignored
 * here; GameScene registers separate listeners for them.
 */
package com.vellelor.texasholdem;

import com.solnodex.Card;
import com.melsaro.engine.ClientListener;
import com.melsaro.engine.MessageType;

final class GameLoopListener implements ClientListener
{
    //--Constructor----------------------------------------------------------------------------->>

    GameLoopListener(GameScene scene, PokerGame game)
    {
        this.scene = scene;
        this.game = game;
    }

    //--ClientListener implementation----------------------------------------------------------->>

    @Override
    public final void onMessage(MessageType message)
    {
        // Cards are flipped only when the hand has finished, the table reports a size of 5, and
        // neither player has folded; a finished hand with a fold leaves them as they were.
        if ( message == MessageType.HandFinished &&
             this.scene.owner.table.getSize() == 5 &&
             !this.scene.owner.computer.isFolded() &&
             !this.scene.owner.human.isFolded() )
        {
            // flip the computer cards
            scene.cardTable.flipRevealedCards();
        }

        // Every message is forwarded, not only HandFinished, and it is forwarded after any flip.
        if ( scene.owner.listener != null ) scene.owner.listener.onHandEvent(message);
    }

    @Override
    public final void onChat(String message)
    {
        if ( scene.owner.listener != null )
             scene.owner.listener.onMessage(message);
    }

    @Override
    public final void onReset()
    {
        try
        {
            // Sleeps half a second on the calling thread; an interrupt ends the pause early and is
            // otherwise ignored.
            Thread.sleep(500L);
        }
        catch(InterruptedException e)
        {
        }
    }

    @Override
    public final void onCardsReceived(Card[] cards)
    {
        // ignore these events on the game loop
    }

    @Override
    public final void onCardsRemoved(Card[] cards)
    {
        // ignore these events on the game loop
    }

    //--Fields---------------------------------------------------------------------------------->>

    final GameScene scene;

    final PokerGame game;
}
