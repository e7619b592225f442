/*
 * Keeps the human's two hole-card nodes. They are created once, filled and animated in as cards
 * arrive, then hidden and discarded when the engine removes cards. The running count is the
 * scene's dealtCount, which both methods share.
 */
package com.vellelor.texasholdem;

import com.solnodex.Card;
import com.selnorex.scene.SceneNode;
import com.ralvovex.Transform;

public final class HumanHandGroup extends SceneNode
{
    //--Constructor----------------------------------------------------------------------------->>

    HumanHandGroup(GameScene scene)
    {
        super();

        this.owner = scene;

        // scene graph
        for ( int card=0; card<2; ++card )
        {
            // Each slot starts at the shared deal rotation and offset and reports its animations
            // to CardTable.cardListener.
            this.cards[card] = new GameTable(false,
                                                  new Transform(CardTable.cardRotation, CardTable.dealOffset));
            this.cards[card].refreshVisible(true);
            this.cards[card].listenAnimations(CardTable.cardListener);
            this.addChild(this.cards[card]);
        }
    }

    //--Dealer methods-------------------------------------------------------------------------->>

    final void dealCards(Card[] newCards)
    {
        int cardsToAdd;

        // Only the free slots are filled: with one card already dealt and three arriving,
        // cardsToAdd is min(3, 2 - 1) = 1.
        if ( this.owner.dealtCount < 2 )
        {
            cardsToAdd = Math.min(newCards.length, 2 - this.owner.dealtCount);

            for ( int card=0; card<cardsToAdd; ++card )
            {
                // dealtCount picks the next free slot and names its animation, so the second card
                // uses "deal_player_card2".
                this.cards[this.owner.dealtCount].setSelectedCard(newCards[card]);
                this.cards[this.owner.dealtCount].refreshVisible(true);
                this.cards[this.owner.dealtCount].setPending(CardTable.dealAnimation,
                        "deal_player_card" + String.valueOf(this.owner.dealtCount + 1));
                ++this.owner.dealtCount;
            }
        }
    }

    final void collectCards(Card[] removedCards)
    {
        if ( this.owner.dealtCount != 0 )
        {
            // Each dealt slot is discarded if any removed card has the same rank by compareRank,
            // and the inner loop stops at the first match.
            for ( int card=0; card<this.owner.dealtCount; ++card )
            {
                for ( int card2=0; card2<removedCards.length; ++card2)
                {
                    if ( this.cards[card].getSelectedCard().compareRank(removedCards[card2]) == 0 )
                    {
                        // clear card
                        this.cards[card].refreshVisible(false);
                        this.cards[card].requestDiscard();
                        break;
                    }
                }
            }

            // The count returns to 0 even when some slot matched no removed card, so the next deal
            // starts again at slot 0.
            this.owner.dealtCount = 0;
        }
    }

    //--Fields---------------------------------------------------------------------------------->>

    final GameScene owner;

    final GameTable[] cards = new GameTable[2];
}
