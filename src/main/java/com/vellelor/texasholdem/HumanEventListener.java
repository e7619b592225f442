/*
 * Relays the human player's engine events: bet changes go to the game's optional event sink, and
 * dealt or removed cards go to the human hand group.
 */
package com.vellelor.texasholdem;

import com.solnodex.Card;
import com.melsaro.engine.BetListener;
import com.melsaro.engine.Player;

final class HumanEventListener implements BetListener
{
    //--Constructor----------------------------------------------------------------------------->>

    HumanEventListener(GameScene scene, PokerGame game)
    {
        this.scene = scene;
        this.game = game;
    }

    //--BetListener implementation-------------------------------------------------------------->>

    @Override
    public final void onBetChanged(Player player, int funds, int bigBet, int wager)
    {
        // With no sink set, the bet change is dropped.
        if ( this.scene.owner.listener != null )
             this.scene.owner.listener.onPlayerAction(player, funds, bigBet, wager);
    }

    @Override
    public final void onCardsReceived(Card[] cards)
    {
        // Empty arrays are skipped; dealCards itself also caps the hand at two cards.
        if ( cards.length > 0 ) this.scene.humanHand.dealCards(cards);
    }

    @Override
    public final void onCardsRemoved(Card[] cards)
    {
        // Skipping an empty array also leaves dealtCount untouched, since only collectCards resets
        // it.
        if ( cards.length > 0 ) this.scene.humanHand.collectCards(cards);
    }

    //--Fields---------------------------------------------------------------------------------->>

    final GameScene scene;

    final PokerGame game;
}
