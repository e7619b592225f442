/*
 * Relays the computer player's engine events to the scene: bet changes go to the game's optional
 * event sink, and received or removed cards go to the card table's hole cards.
 */
package com.vellelor.texasholdem;

import com.solnodex.Card;
import com.melsaro.engine.BetListener;
import com.melsaro.engine.Player;

final class ComputerEventListener implements BetListener
{
    //--Constructor----------------------------------------------------------------------------->>

    ComputerEventListener(GameScene scene, PokerGame game)
    {
        this.scene = scene;
        this.game = game;
    }

    //--BetListener implementation-------------------------------------------------------------->>

    @Override
    public final void onBetChanged(Player player, int funds, int bigBet, int wager)
    {
        // The sink is optional; while none is set, bet changes are dropped.
        if ( this.scene.owner.listener != null )
             this.scene.owner.listener.onPlayerAction(player, funds, bigBet, wager);
    }

    @Override
    public final void onCardsReceived(Card[] cards)
    {
        // Empty arrays are skipped, so the card table is only called with at least one card.
        if ( cards.length > 0 ) this.scene.cardTable.dealHoleCards(cards);
    }

    @Override
    public final void onCardsRemoved(Card[] cards)
    {
        // As with dealing, an empty removal reaches the table only as a no-op here.
        if ( cards.length > 0 ) this.scene.cardTable.clearHoleCards(cards);
    }

    //--Fields---------------------------------------------------------------------------------->>

    final GameScene scene;

    final PokerGame game;
}
