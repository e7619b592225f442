/*
 * Callback interface through which the game reports player bets, table changes, hand events and
 * chat text to the sink stored by PokerGame.setListener.
 */
package com.vellelor.texasholdem;

import com.melsaro.engine.MessageType;
import com.melsaro.engine.Player;
import com.melsaro.engine.Table;

public interface GameEventSink
{
    void onPlayerAction(Player player, int cash, int bet, int raise);
    void onBoardChanged(Table pot);
    void onHandEvent(MessageType messageType);
    void onMessage(String message);
}
