/*
 * Relays table events: table changes go to the game's optional event sink, and community cards
 * that are dealt or removed go to the card table.
 */
package com.vellelor.texasholdem;

import com.solnodex.Card;
import com.melsaro.engine.Table;
import com.melsaro.engine.TableListener;

final class PlayerUpdateListener implements TableListener
{
    //--Constructor----------------------------------------------------------------------------->>

    PlayerUpdateListener(GameScene scene, PokerGame game)
    {
        this.scene = scene;
        this.game = game;
    }

    //--TableListener implementation------------------------------------------------------------>>

    @Override
    public final void onTableChanged(Table pot)
    {
        // With no sink set, the table change is dropped.
        if ( this.scene.owner.listener != null )
             this.scene.owner.listener.onBoardChanged(pot);
    }

    @Override
    public final void onCardsReceived(Card[] cards)
    {
        // Empty arrays are skipped, so the card table is only called with at least one card.
        if ( cards.length > 0 ) this.scene.cardTable.dealCommunityCards(cards);
    }

    @Override
    public final void onCardsRemoved(Card[] cards)
    {
        if ( cards.length > 0 ) this.scene.cardTable.clearCommunityCards(cards);
    }

    //--Fields---------------------------------------------------------------------------------->>

    final GameScene scene;

    final PokerGame game;
}
