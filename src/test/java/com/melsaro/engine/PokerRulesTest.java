/*
 * Tests betting limits, fold and showdown payouts, request parsing and the restoring of saved
 * state, all on games driven directly rather than through the UDP server. TestGame, a PokerGame
 * subclass in the same package, records chat and deals named cards off the top of its deck. Its
 * preflop method writes the game's and pot's betting fields to a fixed position, so each case
 * starts from known numbers. Each test then calls a single engine step and checks stacks, bets,
 * pot and state.
 */
package com.melsaro.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solnodex.Card;
import com.solnodex.CardPile;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules a hand rests on, set up on one game without its server.
 */
public class PokerRulesTest
{
    /** A game whose deck hands out named cards. */
    static final class TestGame extends PokerGame
    {
        /**
         * Seat 0 is the human and seat 1 the computer, matching the toAct value of 0 that preflop
         * sets.
         */
        final Player human = addPlayer(0, "human");
        final Player computer = addPlayer(1, "computer");
        final List<String> chat = new ArrayList<String>();

        TestGame()
        {
            setListener(new ClientListener()
            {
                @Override public void onReset() {}
                @Override public void onMessage(MessageType state) {}
                @Override public void onChat(String msg) { chat.add(msg); }
                @Override public void onCardsReceived(Card[] cards) {}
                @Override public void onCardsRemoved(Card[] cards) {}
            });
        }

        @SuppressWarnings("unchecked")
        void give(CardPile dst, String names)
        {
            final String[] split = names.split(" ");
            // Walks the names backwards, so that after the addFirst calls the front of the deck
            // holds the cards in the order named. For example, "Ah Ad" leaves Ah first.
            for ( int i = split.length - 1; i >= 0; i-- ) cards.addFirst(Deck.card(split[i]));
            // Moves exactly as many cards as were named into dst.
            moveExactly(split.length, dst);
        }

        /** Betting as it stands after the blinds of 1 (human, dealer) and 2, the human to act. */
        void preflop(BettingLimit rule, int betLimit, int actionCount)
        {
            blindsRule = rule;
            state = MessageType.Bet;
            toAct = 0;
            // Actions already taken on this street; a count of 6 or more turns any bet into a
            // call.
            this.actionCount = actionCount;
            human.folded = computer.folded = false;
            human.bet = 1;
            // Stacks of 499 and 498 plus the blinds of 1 and 2 give both players 500.
            human.chips = 499;
            computer.bet = 2;
            computer.chips = 498;
            pot.pot = 0;
            // roundBets of 3 is the two blinds. currentBet and highestBet are the big blind the
            // human faces.
            pot.roundBets = 3;
            pot.currentBet = 2;
            pot.highestBet = 2;
            pot.betLimit = betLimit;
        }
    }

    private final TestGame game = new TestGame();

    @Test
    public void raisesStayWithinTheBettingLimit()
    {
        // Standard: the raise is one big blind, whatever is asked
        game.preflop(BettingLimit.Standard, 2, 0);
        // The 10 asked for gives 1 posted, 1 to call and one big blind of 2, a bet of 4. The human
        // pays 3 of it, so 499 - 3 = 496.
        game.human.placeBet(10);
        // Passes the new bet to the pot, which recomputes the limit for the next raise.
        game.pot.updateFromPlayer(game.human);
        assertEquals(4, game.human.getBet());
        assertEquals(496, game.human.getChips());
        assertEquals(2, game.pot.getBetLimit());

        // Pot: up to twice the big blind now, then the pot after a call: 8 in + 4 to call
        game.preflop(BettingLimit.Pot, 4, 0);
        game.human.placeBet(10);
        game.pot.updateFromPlayer(game.human);
        // The limit of 4 caps the raise: 1 posted, 1 to call and 4 give 6.
        assertEquals(6, game.human.getBet());
        assertEquals(12, game.pot.getBetLimit());

        // None: up to the smaller stack; going all in ends raising
        game.preflop(BettingLimit.None, 498, 0);
        game.human.placeBet(1000);
        game.pot.updateFromPlayer(game.human);
        // The 1000 is cut to the whole stack: 1 posted and 499 give 500.
        assertEquals(500, game.human.getBet());
        assertEquals(0, game.human.getChips());
        assertEquals(0, game.pot.getBetLimit());

        // from the sixth action of a street on, a bet only calls
        game.preflop(BettingLimit.None, 498, 6);
        game.human.placeBet(100);
        // The 100 asked for only calls the big blind, so the human's 1 becomes 2.
        assertEquals(2, game.human.getBet());

        // a call bigger than the stack goes all in
        game.preflop(BettingLimit.None, 498, 6);
        // The computer now stands at 100, so the human would need 99 to call while holding only
        // 50.
        game.computer.bet = game.pot.currentBet = 100;
        game.human.chips = 50;
        game.human.placeBet(0);
        // The call is cut to the stack: the human's 1 posted and 50 give 51, leaving nothing.
        assertEquals(51, game.human.getBet());
        assertEquals(0, game.human.getChips());
    }

    @Test
    public void humanFoldPaysThePotToTheComputer()
    {
        game.preflop(BettingLimit.Standard, 2, 0);
        game.give(game.human, "Ah Ad");
        game.give(game.computer, "7c 2d");

        // fold during betting
        game.finishGame();

        assertEquals(MessageType.HandFinished, game.getState());
        // Both blinds go to the computer: 498 + 1 + 2 = 501, while the human keeps the 499 left
        // after the small blind.
        assertEquals(499, game.human.getChips());
        assertEquals(501, game.computer.getChips());
        assertEquals(0, game.pot.getPot());
        assertEquals("Player folded", game.chat.get(0));
    }

    @Test
    public void tiedShowdownSplitsThePot()
    {
        // the river, both have bet 0 and the human checks to close the street
        game.preflop(BettingLimit.Standard, 2, 1);
        game.human.bet = game.computer.bet = game.pot.currentBet = game.pot.roundBets = 0;
        game.human.chips = 450;
        game.computer.chips = 449;
        // An odd pot, so the split cannot be even.
        game.pot.pot = 101;
        game.give(game.human, "Ah Kd");
        game.give(game.computer, "As Kc");
        // With both hands holding the ace and king, each player's best five cards are equal, which
        // makes the hands tie.
        game.give(game.pot, "Qh Jd 9c 5s 2h");

        // The 3 passed is the request's length, counting the newline.
        assertTrue(game.handleRequest(ByteBuffer.wrap("pf\n".getBytes(StandardCharsets.US_ASCII)), 3));

        assertEquals(MessageType.HandFinished, game.getState());
        // the odd chip goes to seat 1
        assertEquals(500, game.human.getChips());
        // The 101 splits as 50 and 51: 450 + 50 and 449 + 51 both make 500.
        assertEquals(500, game.computer.getChips());
        assertEquals(0, game.pot.getPot());
    }

    @Test
    public void aRequestAfterTheDatagramsFirstByteReadsItsWholeAmount()
    {
        // as the server hands it over: the buffer after "#g", the length counted from the '#'
        final byte[] open = " #gSM th,sl,nv,10\n".getBytes(StandardCharsets.US_ASCII);
        // The wrapped buffer holds 15 bytes from "SM" on, while 16 is passed as the length, and
        // the big blind must still come out as 10.
        assertTrue(game.handleRequest(ByteBuffer.wrap(open, 3, open.length - 3), open.length - 2));
        assertEquals(10, game.getBigBlind());
    }

    @Test
    public void savedStringsRestoreTheGameBetweenHands() throws Exception
    {
        // what the app saved mid-street of hand 17 (Pot limit, big blind 8, dealer 1)
        final PokerGame restored = new PokerGame("th,pl,b 3,1,8,0,17", "[Qh,Jd,9c] 40,12,6,8,52",
            new String[] { "1,human [Ah,Kd] 430,6,6,2", "2,computer [7c,2d] 500,6,4,0" }) {};

        assertEquals(GameVariant.TexasHoldEm, restored.getGameType());
        assertEquals(BettingLimit.Pot, restored.getBlindsRule());
        // the game waits for the next hand: bets go back to the stacks, cards to the deck
        assertEquals(MessageType.HandFinished, restored.getState());
        assertEquals("th,pl,H 0,1,8,1,17", restored.toString());
        // Each stack gains the player's second number, 430 + 6 = 436 and 500 + 6 = 506, and the
        // other numbers and the cards are cleared.
        assertEquals("1,human [] 436,0,0,0", restored.getPlayer(0).toString());
        assertEquals("2,computer [] 506,0,0,0", restored.getPlayer(1).toString());
        assertEquals("[] 40,12,6,8,52", restored.getPot().toString());


        // Each row differs from a parseable triple in one string: a header with no number list, a
        // header with two fields before its numbers, a word in place of a number, three pot
        // numbers instead of five, a letter among a player's numbers, and a player with no card
        // list.
        final String[][] malformed = {
            { "th,pl,H", "[] 0,0,0,0,0", "1,human [] 430,0,0,0" },
            { "th,pl 0,1,8,0,17", "[] 0,0,0,0,0", "1,human [] 430,0,0,0" },
            { "th,pl,H 0,one,8,0,17", "[] 0,0,0,0,0", "1,human [] 430,0,0,0" },
            { "th,pl,H 0,1,8,0,17", "[] 0,0,0", "1,human [] 430,0,0,0" },
            { "th,pl,H 0,1,8,0,17", "[] 0,0,0,0,0", "1,human [] 430,x,0,0" },
            { "th,pl,H 0,1,8,0,17", "[] 0,0,0,0,0", "human 430,0,0,0" },
        };
        for ( String[] strings : malformed )
        {
            try
            {
                // Only a ParseException is caught, so any other exception also fails the test.
                new PokerGame(strings[0], strings[1], new String[] { strings[2] }) {};
                fail(strings[0] + " / " + strings[1] + " / " + strings[2]);
            }
            catch ( ParseException e )
            {
                // expected
            }
        }
    }
}
