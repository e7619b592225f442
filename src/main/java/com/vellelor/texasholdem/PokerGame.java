/*
 * Extends the engine's poker game for a two-seat match, with seat 0 the human and seat 1 the
 * computer, and owns the GameScene that draws it. The control methods forward to the engine's send
 * calls. The texture getters read atlases that the scene assigns in prepare, so they return null
 * before that.
 */
package com.vellelor.texasholdem;

import com.solnodex.Suit;
import com.melsaro.engine.BetListener;
import com.melsaro.engine.BettingLimit;
import com.melsaro.engine.Player;
import com.melsaro.engine.SkillLevel;
import com.melsaro.engine.Table;
import com.selnorex.scene.texture.AtlasTexture;

import java.text.ParseException;

final class PokerGame extends com.melsaro.engine.PokerGame
{
    //--Constructor----------------------------------------------------------------------------->>

    PokerGame()
    {
        // initialize
        this.human = this.addPlayer(0, "human");
        this.computer = this.addPlayer(1, "computer");
        this.table = this.getPot();
        // GameScene's constructor registers this game's listeners, so engine events reach the
        // scene only after this line.
        this.scene = new GameScene(this);
    }

    /**
     * Restores a game from serialized input: the players are looked up by seat rather than added,
     * and a ParseException from the base constructor propagates to the caller.
     */
    PokerGame(String json, String request, String[] values) throws ParseException
    {
        super(json, request, values);

        // initialize
        this.human = this.getPlayer(0);
        this.computer = this.getPlayer(1);
        this.table = this.getPot();
        this.scene = new GameScene(this);
    }

    //--Listener registration------------------------------------------------------------------->>

    static void setHumanListener(PokerGame game, BetListener listener)
    {
        // These seat numbers must match addPlayer and getPlayer: 0 for the human and 1 for the
        // computer.
        game.setBetListener(listener, 0);
    }

    static void setComputerListener(PokerGame game, BetListener listener)
    {
        game.setBetListener(listener, 1);
    }

    //--Game control---------------------------------------------------------------------------->>

    final void continueGame()
    {
        this.sendNextHand();
    }

    final void bet(int amount)
    {
        this.sendBet(amount);
    }

    final void startGame(BettingLimit bettingLimit, SkillLevel skillLevel)
    {
        this.sendGameOpen(bettingLimit, skillLevel);
    }

    final void check()
    {
        this.sendCheck();
    }

    final void fold()
    {
        // Folding calls finishGame, not a send method like the other actions.
        this.finishGame();
    }

    //--Getters/Setters------------------------------------------------------------------------->>

    final GameScene getScene()
    {
        return this.scene;
    }

    final AtlasTexture getTableTexture()
    {
        return this.scene.tableTexture;
    }

    final AtlasTexture getSuitTexture(Suit suit)
    {
        // Indexed by Suit.getValue() as in GameScene.prepare; returns null until prepare assigns
        // that suit's slot.
        return this.scene.suitTextures[suit.getValue()];
    }

    final AtlasTexture getCardBackTexture()
    {
        return this.scene.cardBackTexture;
    }

    final void setListener(GameEventSink gameListener)
    {
        this.listener = gameListener;
    }

    //--Fields---------------------------------------------------------------------------------->>

    final Player human;

    final Player computer;

    final Table table;

    /**
     * An optional sink; every listener in this package checks it for null before forwarding, so
     * events are dropped while it is unset.
     */
    GameEventSink listener = null;

    private final GameScene scene;

}
