/*
 * Sets up seven card slots on the table and drives them with named splines from one shared
 * registry. The constructor adds the table top, then the two hole slots and five board slots, each
 * starting face down at the deck. dealCards fills free slots in order from the current count and
 * starts each slot's numbered deal spline. collectCards sends the matching slots back and resets
 * the count. The splines are built once in the static block, and setAnimateCards switches all of
 * them between animated and instant. holeCount and boardCount carry the deal position from one
 * call to the next, so a hand must be collected before the next one is dealt.
 */
package com.vellelor.texasholdem;

import com.solnodex.Card;
import com.selnorex.scene.Callback;
import com.selnorex.scene.NamedRegionRegistry;
import com.selnorex.scene.SceneNode;
import com.selnorex.scene.Spline;
import com.selnorex.scene.texture.AtlasTexture;
import com.ralvovex.Pose;
import com.ralvovex.Rect2F;
import com.ralvovex.Transform;
import com.ralvovex.Vector3;

/**
 * The table top with the computer's two hole cards, dealt face down, and the five community
 * cards, dealt face up. Also holds the deal animations that HumanHandGroup shares: every card
 * waits face down on the deck, where GameTable's discard puts it back, and its spline carries it
 * to its place.
 */
public final class CardTable extends SceneNode
{
    //--Constructor----------------------------------------------------------------------------->>

    CardTable()
    {
        super();

        // the table top is drawn first, under the cards
        this.addChild(new SceneNode(new TableNode(this, CardTable.TABLE_BOUNDS)));

        // The slot arrays are instance fields, so their initializers have already run after
        // super() and both arrays exist here, even though they are declared at the end of the
        // class.
        for ( GameTable[] slots : new GameTable[][] { this.holeCards, this.boardCards } )
        {
            for ( int card=0; card<slots.length; ++card )
            {
                // Every slot starts at the deck pose, cardRotation turned and moved by dealOffset;
                // the deal splines are measured from that start.
                slots[card] = new GameTable(false, new Transform(CardTable.cardRotation, CardTable.dealOffset));
                slots[card].refreshVisible(true);
                // All seven slots share one listener, so the end of any slot's animation asks for
                // a render.
                slots[card].listenAnimations(CardTable.cardListener);
                this.addChild(slots[card]);
            }
        }
    }

    //--Dealer methods-------------------------------------------------------------------------->>

    final void dealHoleCards(Card[] cards)
    {
        // Fills at most the two slots; the cards keep their backs up.
        this.holeCount = CardTable.dealCards(this.holeCards, this.holeCount, cards, "deal_computer_card");
    }

    final void clearHoleCards(Card[] cards)
    {
        // Always sets holeCount to 0, so the next dealHoleCards starts again at the first slot.
        this.holeCount = CardTable.collectCards(this.holeCards, this.holeCount, cards);
    }

    final void dealCommunityCards(Card[] cards)
    {
        // The flop comes as three cards, the turn and the river as one each.
        this.boardCount = CardTable.dealCards(this.boardCards, this.boardCount, cards, "deal_board_card");
    }

    final void clearCommunityCards(Card[] cards)
    {
        // The board count also drops to 0, so the next flop refills slots 0 to 2.
        this.boardCount = CardTable.collectCards(this.boardCards, this.boardCount, cards);
    }

    /**
     * Turns the computer's dealt cards face up, at a showdown.
     */
    final void flipRevealedCards()
    {
        // Only the dealt slots flip; with holeCount 0 nothing happens.
        for ( int card=0; card<this.holeCount; ++card )
        {
            // The flip is the same for both slots: it rises 0.5 and falls 0.5 while turning 90 +
            // 90 degrees, so the card ends where it was, turned 180 degrees.
            this.holeCards[card].setPending(CardTable.dealAnimation, "flip_computer_card");
        }
    }

    /**
     * Puts the cards on the free slots after the count dealt, each with its deal animation (the
     * prefix and the slot's 1-based number); returns the new count.
     */
    private static int dealCards(GameTable[] slots, int count, Card[] cards, String animation)
    {
        // The loop stops when either the cards or the free slots run out. For example, with count
        // 3 and a turn of one card, slot 3 gets it and count becomes 4; cards beyond slot 5 are
        // dropped, and an empty array leaves the count unchanged.
        for ( int card=0; card<cards.length && count<slots.length; ++card )
        {
            slots[count].setSelectedCard(cards[card]);
            slots[count].refreshVisible(true);
            // The name is the prefix plus count + 1, so slot index 0 plays "…card1"; these names
            // must match the ones created in the static block.
            slots[count].setPending(CardTable.dealAnimation, animation + String.valueOf(count + 1));
            ++count;
        }

        return count;
    }

    /**
     * Sends each dealt slot whose card was removed back to the deck; returns the new count, 0.
     */
    private static int collectCards(GameTable[] slots, int count, Card[] cards)
    {
        // Only the first count slots are checked; slots past the count hold no card from this
        // deal.
        for ( int card=0; card<count; ++card )
        {
            for ( int card2=0; card2<cards.length; ++card2 )
            {
                // The cards are compared by identity, so the array must hold the very Card objects
                // that were dealt, not equal copies.
                if ( slots[card].getSelectedCard() == cards[card2] )
                {
                    slots[card].refreshVisible(false);
                    slots[card].requestDiscard();
                    break;
                }
            }
        }

        // Returns 0 whether or not every slot found its card, so the count is reset either way.
        return 0;
    }

    //--Animations------------------------------------------------------------------------------>>

    /**
     * With animate false every spline is looped, so it is read at its end on the first frame and
     * the card goes straight to its place.
     */
    static void setAnimateCards(boolean animate)
    {
        // The flip spline is in the array too, so it also goes straight to its end when animation
        // is off.
        for ( Spline spline : CardTable.splines )
        {
            spline.setLooped(!animate);
        }
    }

    /**
     * A move from the deck to (x, y), turned by turn (degrees about its axis) on the way.
     */
    private static Spline addDeal(String name, float x, float y, Vector3 turn)
    {
        // The registry keeps the spline under this name, which setPending later looks up.
        Spline spline = CardTable.dealAnimation.create(name);

        // The segment is relative to the deck. For example, deal_board_card1 at (-5.6, 0) moves by
        // (-5.6 + 8.5, 0 - 2) = (2.9, -2), and deal_player_card1 at (-1.4, -4.5) moves by (7.1,
        // -6.5).
        spline.addSegment(new Vector3(x - CardTable.dealOffset.getX(), y - CardTable.dealOffset.getY(), 0f),
                          Vector3.ZERO, turn, Vector3.ZERO, false);
        return spline;
    }

    //--Getters/Setters------------------------------------------------------------------------->>

    /**
     * The table texture of the game, null until the scene is prepared.
     */
    static AtlasTexture getTableTexture()
    {
        return MainLayout.getGame().getTableTexture();
    }

    //--Fields---------------------------------------------------------------------------------->>

    /**
     * Drawn turned 270 degrees, so it spans 32 across and 24 high, more than the view shows.
     */
    private static final Rect2F TABLE_BOUNDS = new Rect2F(24f, 32f, true);

    /**
     * Every card waits here, face down: the place and turn of GameTable's discard.
     */
    static final Pose cardRotation = new Pose(0f, (float)Math.PI);

    /**
     * The deck's position and the start of every slot; addDeal subtracts it from each target.
     */
    static final Vector3 dealOffset = new Vector3(-8.5f, 2f, 0f);

    /**
     * Moves accelerate at 64 units/s² and turns at 1440 degrees/s²; the top speeds (100 and 2250)
     * are high enough that no move is clamped.
     */
    static final NamedRegionRegistry dealAnimation = new NamedRegionRegistry(100f, 2250f, 1.5625f, 1.5625f);

    /**
     * A finished animation asks for one more frame, so the card is drawn at rest.
     */
    static final Callback cardListener = new Callback()
    {
        @Override
        public void accept(SceneNode sender, String message)
        {
            // The listener goes through MainLayout's static GameView, so it depends on a layout
            // having built that view before any animation ends.
            MainLayout.getTable().requestRender();
        }
    };

    /**
     * Half a turn about the y axis, so a card dealt with it lands the other side up from how it
     * waited on the deck.
     */
    private static final Vector3 FACE_UP_TURN = new Vector3(0f, 180f, 0f);

    /**
     * Static fields are initialized in source order, so the static block below must come after
     * dealOffset, dealAnimation and FACE_UP_TURN, which it uses.
     */
    private static final Spline[] splines;

    /**
     * The human's cards (deal_player_card1, 2) sit at the bottom, the board in the middle and the
     * computer's cards at the top. The computer's cards spin once flat, so their backs stay up; at
     * a showdown they rise, turn over and settle in two steps, because a spline step may not stand
     * still.
     */
    static
    {
        // A full 360-degree turn about z ends exactly as the card started, with its back still up.
        final Vector3 spin = new Vector3(0f, 0f, 360f);
        final Vector3 halfTurn = new Vector3(0f, 90f, 0f);
        // The flip is made under the name that flipRevealedCards plays.
        final Spline flip = CardTable.dealAnimation.create("flip_computer_card");

        // The two segments move +0.5 and -0.5, so the net move is zero; each turns 90 degrees, for
        // 180 degrees in all.
        flip.addSegment(new Vector3(0f, 0f, 0.5f), Vector3.ZERO, halfTurn, Vector3.ZERO, false);
        flip.addSegment(new Vector3(0f, 0f, -0.5f), Vector3.ZERO, halfTurn, Vector3.ZERO, false);

        // Holds every spline the registry makes, so setAnimateCards can reach all of them.
        splines = new Spline[] {
            CardTable.addDeal("deal_player_card1", -1.4f, -4.5f, CardTable.FACE_UP_TURN),
            CardTable.addDeal("deal_player_card2", +1.4f, -4.5f, CardTable.FACE_UP_TURN),
            CardTable.addDeal("deal_computer_card1", -1.4f, +4.5f, spin),
            CardTable.addDeal("deal_computer_card2", +1.4f, +4.5f, spin),
            CardTable.addDeal("deal_board_card1", -5.6f, 0f, CardTable.FACE_UP_TURN),
            CardTable.addDeal("deal_board_card2", -2.8f, 0f, CardTable.FACE_UP_TURN),
            CardTable.addDeal("deal_board_card3", 0f, 0f, CardTable.FACE_UP_TURN),
            CardTable.addDeal("deal_board_card4", +2.8f, 0f, CardTable.FACE_UP_TURN),
            CardTable.addDeal("deal_board_card5", +5.6f, 0f, CardTable.FACE_UP_TURN),
            flip };
    }

    /**
     * Index i of this array plays deal_computer_card(i + 1).
     */
    final GameTable[] holeCards = new GameTable[2];

    /**
     * Index i of this array plays deal_board_card(i + 1).
     */
    final GameTable[] boardCards = new GameTable[5];

    /**
     * Cards dealt to holeCards and boardCards; a collect resets them to 0.
     */
    private int holeCount = 0;

    /**
     * Ranges from 0 to 5: the flop takes it to 3, the turn to 4 and the river to 5.
     */
    private int boardCount = 0;
}
