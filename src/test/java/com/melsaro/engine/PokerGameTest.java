/*
 * Plays whole hands through the engine's UDP server on loopback port 7268. Requests go out as
 * datagrams framed "#g...\n" and come back framed "$g...". Listeners record chat and count the
 * human's bet changes. The test opens a pot-limit expert game and plays two hands through
 * playHand, which polls the state under the pot's lock and acts whenever it is the human's turn.
 * It then checks the status replies and that a reset returns all 52 cards to the deck. The send
 * and wait helpers retry and poll against deadlines, so a stalled server fails an assertion
 * instead of hanging the run.
 */
package com.melsaro.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnodex.Card;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * Hands played through the engine's own loopback server, the way the app drives it: requests from
 * the game's socket, the computer on its own thread.
 */
public class PokerGameTest
{
    private final PokerGame game = new PokerGame() {};
    private final Player human = game.addPlayer(0, "human");
    private final Player computer = game.addPlayer(1, "computer");
    /**
     * A CopyOnWriteArrayList, because onChat can run on an engine thread while playHand reads the
     * last entry.
     */
    private final List<String> chat = new CopyOnWriteArrayList<String>();
    /**
     * Counts onBetChanged calls. playHand compares this count before and after each action to know
     * the engine has processed it.
     */
    private final AtomicInteger humanBets = new AtomicInteger();

    @Test
    public void handsPlayToTheirEndThroughTheServer() throws Exception
    {
        game.setListener(new ClientListener()
        {
            @Override public void onReset() {}
            @Override public void onMessage(MessageType state) {}
            @Override public void onChat(String msg) { chat.add(msg); }
            @Override public void onCardsReceived(Card[] cards) {}
            @Override public void onCardsRemoved(Card[] cards) {}
        });
        game.setBetListener(new BetListener()
        {
            @Override public void onBetChanged(Player player, int bet, int delta, int extra) { humanBets.incrementAndGet(); }
            @Override public void onCardsReceived(Card[] cards) {}
            @Override public void onCardsRemoved(Card[] cards) {}
        }, 0);
        // the server answers once its worker is up
        assertEquals("$gGS --- sl,0,0,0 1\n", ask("GS"));
        // a request after the datagram's first byte, and one holding a caret, are answered too
        assertEquals("$gGS --- sl,0,0,0 1\n", send(" #gGS\n"));
        assertEquals("$g^S 0\n", ask("^S"));

        // startGame(Pot, Expert)
        assertTrue(game.sendGameOpen(BettingLimit.Pot, SkillLevel.Expert));
        // sendGameOpen only sends the request, and the game is set up asynchronously, so the test
        // waits until the big blind of 2 is in place.
        waitFor(() -> game.getBigBlind() == 2, 10000);
        assertEquals(GameVariant.TexasHoldEm, game.getGameType());
        assertEquals(BettingLimit.Pot, game.getBlindsRule());
        assertEquals(SkillLevel.Expert, PokerGame.getLevel());
        // Both stacks start at 500; playHand relies on their sum staying at 1000.
        assertEquals(500, human.getChips());
        assertEquals(500, computer.getChips());

        // hand 1: the computer deals and acts first; the human checks or calls to the end
        game.sendNextHand();
        // A raise of -1 means the human never raises, and 500 is the human's stack before the
        // hand.
        playHand(1, -1, 500);

        // hand 2: the human deals, posts the small blind of 1 and raises by 50: calls 1, and the
        // pot limit of twice the big blind holds the raise to 4
        final int chips = human.getChips();
        game.sendNextHand();
        playHand(2, 50, chips);

        // status requests answer in the engine's reply format; RS puts the cards back
        assertEquals("$g1S " + human + " 1\n", ask("1S"));
        assertEquals("$g2s " + computer + " 1\n", ask("2s"));
        assertEquals("$gPS " + human + " 1\n", ask("PS"));
        assertEquals("$gTS " + game.getPot() + " 1\n", ask("TS"));
        assertTrue(ask("GS").startsWith("$gGS thH pl,2,0,"));
        // The reply to RS is ignored; only its effect on the piles is checked below.
        ask("RS");
        assertEquals(52, game.getSize());
        // Every card is back in the deck, and none is left with a player or in the pot.
        assertEquals(0, human.getSize() + computer.getSize() + game.getPot().getSize());
    }

    /**
     * Acts for the human on each turn until the hand ends (first a raise if asked, then checks) and
     * checks where the pot went.
     */
    private void playHand(int hand, int raise, int chips) throws Exception
    {
        // Waits until the engine has started this hand. The HandFinished check skips the end state
        // of the previous hand, which has a lower hand number.
        waitFor(() -> game.getHandNumber() == hand && game.getState() != MessageType.HandFinished, 10000);
        // An overall 60 s limit for the hand; the loop asserts against it on every pass.
        final long end = System.currentTimeMillis() + 60000;
        while ( true )
        {
            final MessageType state;
            final int bet;
            final boolean paid;
            // the state machine moves under the table's lock
            synchronized ( game.pot )
            {
                // All three values are read under one lock, so they describe the same moment. bet
                // is -1 whenever it is not seat 0's turn.
                state = game.getState();
                bet = game.getToAct() == 0 ? human.getBet() : -1;
                paid = game.pot.getPot() == 0;
            }
            // The hand counts as over only when the state says so and the pot has been paid out to
            // 0.
            if ( (state == MessageType.HandFinished || state == MessageType.GameOver) && paid ) break;
            assertTrue("the hand did not end", System.currentTimeMillis() < end);
            // The human has nothing to do yet, so the loop polls again after 20 ms.
            if ( state != MessageType.Bet || bet < 0 )
            {
                Thread.sleep(20);
                continue;
            }

            // The count taken before acting; the wait below ends only once the engine has reported
            // a change to the human's bet.
            final int bets = humanBets.get();
            // A negative raise means check or call; otherwise the human asks to raise by raise
            // chips.
            if ( raise < 0 ) game.sendCheck();
            else game.sendBet(raise);
            waitFor(() -> humanBets.get() > bets, 10000);
            // The 50 asked for is capped: 1 posted, 1 to call and a raise of 4 make 6.
            if ( raise >= 0 ) assertEquals(6, human.getBet());
            // Only the first action of a hand may raise; every later turn checks or calls.
            raise = -1;
        }

        // Chips only move between the two players, so the stacks always add up to the 1000 they
        // started with.
        assertEquals(1000, human.getChips() + computer.getChips());
        if ( computer.isFolded() )
        {
            assertEquals("Computer folded", chat.get(chat.size() - 1));
            // A fold by the computer must leave the human with more than the stack held before the
            // hand.
            assertTrue(human.getChips() > chips);
        }
        else
        {
            // showdown: the better hand takes the pot, a tie splits it
            assertEquals(5, game.getPot().getSize());
            // Because compareHands is negative when its receiver is stronger, a stronger computer
            // hand must go with a smaller human stack, and equal hands with an unchanged stack.
            assertEquals(Integer.signum(computer.getHand().compareHands(human.getHand())),
                Integer.signum(human.getChips() - chips));
        }
    }

    /**
     * Adds the "#g" prefix and the newline that frame a request, and returns the server's reply.
     */
    private static String ask(String request) throws Exception
    {
        return send("#g" + request + "\n");
    }

    /**
     * Sends from a fresh socket on an ephemeral port and returns the first reply, decoded as
     * ASCII. Each try waits 500 ms, and the timeout is rethrown after 21 sends, which covers a
     * server whose worker has not started yet.
     */
    private static String send(String datagram) throws Exception
    {
        try ( DatagramSocket socket = new DatagramSocket() )
        {
            socket.setSoTimeout(500);
            final byte[] bytes = datagram.getBytes(StandardCharsets.US_ASCII);
            // Holds a reply of up to 1024 bytes; a longer datagram would be cut to that size.
            final DatagramPacket reply = new DatagramPacket(new byte[1024], 1024);
            for ( int tries = 0; ; tries++ )
            {
                socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"), 7268));
                try
                {
                    socket.receive(reply);
                    return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.US_ASCII);
                }
                catch ( SocketTimeoutException e )
                {
                    if ( tries == 20 ) throw e;
                }
            }
        }
    }

    /**
     * Polls every 20 ms until the condition holds, and fails with "timed out" once millis have
     * passed.
     */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException
    {
        final long end = System.currentTimeMillis() + millis;
        while ( !condition.getAsBoolean() )
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
