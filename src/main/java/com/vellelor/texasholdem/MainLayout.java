/*
 * Builds the screen once in the constructor, which also replaces the static GameView that getTable
 * returns. initialize must come after the constructor, because it hands that view the game's
 * scene. The game is static and is made only on the first initialize, so later layouts rejoin the
 * same game. Engine callbacks never touch views directly: each one posts refreshTask or a Runnable
 * to the main thread. Presses are gated by pressedTurn: each press records turn(), and the buttons
 * stay off until the engine's answer changes it, while a 250 ms poll covers the computer's turn.
 */
package com.vellelor.texasholdem;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirovio.texasholdem.R;
import com.melsaro.engine.BettingLimit;
import com.melsaro.engine.GameVariant;
import com.melsaro.engine.MessageType;
import com.melsaro.engine.Player;
import com.melsaro.engine.Table;
import com.vellelor.texasholdem.action.ActionType;
import com.vellelor.texasholdem.content.PlayRecordColumns;
import com.vellelor.texasholdem.dialog.OptionSelectedListener;

import java.text.ParseException;

/**
 * The main screen: the game view with the seats' chips and bets, the pot, the hand's description
 * and the engine's messages laid over it, the human's action buttons beneath, and the banner
 * MainApp adds last. It is the game's event sink and shows each event on the main thread.
 */
final class MainLayout
    extends LinearLayout
    implements GameEventSink, OptionSelectedListener, View.OnClickListener
{
    //--Constructor----------------------------------------------------------------------------->>

    MainLayout(MainApp app)
    {
        super(app);
        this.app = app;
        // The handler is used only to send Reset when a game ends.
        this.handler = new CommandHandler(app);
        this.setOrientation(VERTICAL);

        // the table: the game view, with the texts laid over it
        FrameLayout tableArea = new FrameLayout(app);
        // Replaces the class-wide view, so getTable and CardTable's listener use the view of the
        // layout built most recently.
        table = new GameView(app);
        tableArea.addView(table);

        LinearLayout texts = new LinearLayout(app);
        texts.setOrientation(VERTICAL);

        LinearLayout computerRow = new LinearLayout(app);
        // In each seat row both texts have weight 1, so they split the row in halves.
        computerChips = addText(computerRow, 1f);
        computerBet = addText(computerRow, 1f);
        texts.addView(computerRow);

        LinearLayout centre = new LinearLayout(app);
        centre.setOrientation(VERTICAL);
        centre.setGravity(Gravity.CENTER);
        potText = addText(centre, 0f);
        handText = addText(centre, 0f);
        messageText = addText(centre, 0f);
        // The centre column gets height 0 and weight 1, so it takes all the space between the two
        // seat rows, which puts the computer's row at the top and the human's at the bottom.
        texts.addView(centre, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout humanRow = new LinearLayout(app);
        humanChips = addText(humanRow, 1f);
        humanBet = addText(humanRow, 1f);
        texts.addView(humanRow);

        tableArea.addView(texts);
        // The table area gets height 0 and weight 1, so it fills everything above the button row.
        this.addView(tableArea, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // the human's actions
        LinearLayout buttons = new LinearLayout(app);
        dealButton = addButton(buttons, R.string.deal);
        checkButton = addButton(buttons, R.string.check);
        betButton = addButton(buttons, R.string.bet);
        foldButton = addButton(buttons, R.string.fold);
        this.addView(buttons);

        // A single reused Runnable, so removeCallbacks can cancel a pending poll before a new one
        // is posted.
        refreshTask = new Runnable()
        {
            @Override
            public void run()
            {
                refresh();
            }
        };
    }

    //--Initialization-------------------------------------------------------------------------->>

    /**
     * Makes the one game of the process, restored from what MainApp.onPause saved when it parses,
     * and joins it to this layout.
     */
    static void initialize(MainLayout layout)
    {
        // Later layouts skip this block; they rebind the existing game and do not read the
        // preferences again.
        if ( game == null )
        {
            final SharedPreferences prefs = MainApp.preferences;
            // A save is restored only if app_version equals the value checked below. When no
            // app_version was saved, its default 0 fails the check, and a missing game string
            // fails too.
            final String gameString = prefs.getString("game_string", null);

            // A saved game before any variant was chosen is not restored, so a new one can open.
            if ( prefs.getInt("app_version", 0) == 0x0104 &&
                 gameString != null &&
                 !gameString.startsWith(GameVariant.None.toString()) )
            {
                try
                {
                    game = new PokerGame(
                        gameString,
                        prefs.getString("table_string", ""),
                        new String[] {
                            prefs.getString("player0_string", ""),
                            prefs.getString("player1_string", "") });
                }
                catch(ParseException e)
                {
                    // A save that does not parse falls through to a fresh game on the next line.
                    game = null;
                }
            }

            if ( game == null ) game = new PokerGame();

            CardTable.setAnimateCards(prefs.getBoolean("animate_cards", true));
        }

        // This runs on every call, so a new layout shows the game's current state and receives its
        // events.
        getTable().setScene(game.getScene());
        game.setListener(layout);
        layout.refresh();
    }

    //--Screen refresh-------------------------------------------------------------------------->>

    /**
     * Brings the texts and buttons up to date from the game's state; runs on the main thread.
     */
    final void refresh()
    {
        final Player human = game.human;
        final Player computer = game.computer;
        final MessageType state = game.getState();
        // Before a variant is chosen, every seat text is empty, and updateFrames hides them.
        final boolean started = game.getGameType() != GameVariant.None;

        humanChips.setText(started ? app.getString(R.string.human_chips, human.getChips()) : "");
        humanBet.setText(started ? app.getString(R.string.seat_bet, human.getBet()) : "");
        computerChips.setText(started ? app.getString(R.string.computer_chips, computer.getChips()) : "");
        computerBet.setText(started ? app.getString(R.string.seat_bet, computer.getBet()) : "");
        potText.setText(started ? app.getString(R.string.pot, game.table.getPot()) : "");

        // hands are told only at a showdown
        if ( (state == MessageType.HandFinished || state == MessageType.GameOver) &&
             !human.isFolded() && !computer.isFolded() && human.getHandName() != null )
        {
            // A positive result shows human_wins, a negative one computer_wins, and zero
            // split_pot.
            final int result = computer.compareHands(human);

            handText.setText(app.getString(
                R.string.hand_result,
                human.getHandName(),
                computer.getHandName(),
                app.getString(result > 0 ? R.string.human_wins
                              : result < 0 ? R.string.computer_wins : R.string.split_pot)));
        }
        else handText.setText("");

        // For example, a current bet of 20 against the human's 10 shows Call; equal bets show
        // Check.
        checkButton.setText(game.table.getCurrentBet() > human.getBet() ? R.string.call : R.string.check);
        betButton.setText(game.table.getCurrentBet() > 0 ? R.string.raise : R.string.bet);

        for ( Button button : new Button[] { dealButton, checkButton, betButton, foldButton } )
        {
            // onClick runs the same check again, so a stale enabled state cannot act.
            button.setEnabled(isAllowed(button));
        }

        // The computer's move gives no event once the turn has passed to seat 0, so look again.
        if ( state == MessageType.Bet && game.getToAct() != 0 )
        {
            // Only one poll is pending at a time; each refresh posts the next one until the turn
            // returns to seat 0 or the state leaves Bet.
            this.removeCallbacks(refreshTask);
            this.postDelayed(refreshTask, 250);
        }

        updateFrames();
    }

    //--GameEventSink implementation------------------------------------------------------------>>

    @Override
    public final void onPlayerAction(Player player, int cash, int bet, int raise)
    {
        // The arguments are not read, because refresh rebuilds everything from the game's state.
        app.runOnUiThread(refreshTask);
    }

    @Override
    public final void onBoardChanged(Table pot)
    {
        app.runOnUiThread(refreshTask);
    }

    @Override
    public final void onHandEvent(final MessageType messageType)
    {
        // The type is captured in the Runnable so GameOver can be checked after the refresh, on
        // the main thread.
        app.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                refresh();

                if ( messageType == MessageType.GameOver )
                {
                    // Recorded before Reset is sent, from the chips and hand number the game holds
                    // at this moment.
                    recordGame();
                    // the game chooser opens again for a new game
                    handler.sendMessage(GameCommand.toMessage(handler, GameCommand.Reset));
                }
            }
        });
    }

    @Override
    public final void onMessage(final String message)
    {
        app.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The message is shown without a full refresh; updateFrames then shows its frame
                // once it has text.
                messageText.setText(message);
                updateFrames();
            }
        });
    }

    //--OptionSelectedListener implementation--------------------------------------------------->>

    @Override
    public final void onOptionSelected(int amount)
    {
        // Set before refresh, so every button is already disabled when the bet reaches the engine.
        pressedTurn = turn();
        refresh();
        game.bet(amount);
    }

    //--View.OnClickListener implementation----------------------------------------------------->>

    @Override
    public final void onClick(View view)
    {
        // A press that isAllowed rejects does nothing, even if the button still looks enabled.
        if ( !isAllowed(view) ) return;

        // Outside Standard limits the amount is chosen in the Raise dialog, and its answer comes
        // back through onOptionSelected; under Standard limits the highest bet is placed directly.
        if ( view == betButton && game.getBlindsRule() != BettingLimit.Standard )
        {
            // dropped first, so that every show prepares the amounts again
            app.removeDialog(ActionType.Raise.getValue());
            app.showDialog(ActionType.Raise.getValue());
            return;
        }

        pressedTurn = turn();
        // a new hand clears the last hand's messages; the engine's next ones follow the press
        if ( view == dealButton ) messageText.setText("");
        refresh();

        // The engine is called only after refresh, so the buttons are off before any answer can
        // arrive.
        if ( view == dealButton ) game.continueGame();
        else if ( view == checkButton ) game.check();
        else if ( view == betButton ) game.bet(game.table.getHighestBet());
        else if ( view == foldButton ) game.fold();
    }

    /**
     * Whether a press of the button acts now: Check/Call, Bet/Raise (with chips beyond the call)
     * and Fold during betting on seat 0's turn, Deal when a hand is finished; and no press before
     * the engine has answered the last one.
     */
    private boolean isAllowed(View button)
    {
        final MessageType state = game.getState();
        // For example, a press during "Bet 3,3,1" stores that string. After the computer acts, the
        // action count makes it "Bet 3,3,2", which differs, so the press counts as answered.
        final boolean answered = !turn().equals(pressedTurn);
        final boolean humanTurn = answered && state == MessageType.Bet && game.getToAct() == 0;

        // For Bet/Raise, with a current bet of 40, a human bet of 10 and 30 chips, 30 > 30 is
        // false, so only a call is possible.
        if ( button == dealButton ) return answered && state == MessageType.HandFinished;
        else if ( button == betButton )
             return humanTurn && game.human.getChips() > game.table.getCurrentBet() - game.human.getBet();
        else return humanTurn;
    }

    /**
     * Names the moment of the game: state and hand, and during betting the board size and the
     * actions of the round. The engine's answer to a press always moves it on; a new hand clears
     * the board before its number and state change, so outside betting the board is left out.
     */
    private String turn()
    {
        final MessageType state = game.getState();

        // The result reads like "Bet 4,3,2" during betting and "HandFinished 4" otherwise.
        return state + " " + game.getHandNumber()
               + (state == MessageType.Bet ? "," + game.table.getSize() + "," + game.getActionCount() : "");
    }

    //--Game record----------------------------------------------------------------------------->>

    /**
     * Adds the finished game to the play record: won or lost by the human, with the hands played.
     */
    private void recordGame()
    {
        // The game counts as won when the human still has chips at game over.
        final boolean won = game.human.getChips() > 0;
        final int hands = game.getHandNumber();
        final ContentValues values = new ContentValues();

        values.put("LimitOption", game.getBlindsRule().toString());
        values.put("BotSkillLevel", PokerGame.getLevel().toString());
        // Each record adds exactly one win or one loss, and its hand count goes only to the
        // matching turns column.
        values.put("WinCount", won ? 1 : 0);
        values.put("LossCount", won ? 0 : 1);
        values.put("WinTurns", won ? hands : 0);
        values.put("LossTurns", won ? 0 : hands);

        // Uses update with no selection rather than insert; how the counts combine is left to the
        // content provider.
        app.getContentResolver().update(PlayRecordColumns.CONTENT_URI, values, null, null);
    }

    //--Helpers--------------------------------------------------------------------------------->>

    private FramedTextView addText(LinearLayout parent, float weight)
    {
        FramedTextView text = new FramedTextView(app, null);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // A weighted text gets width 0 so the weight alone sets its width; any other text wraps
        // its content.
        parent.addView(text, new LayoutParams(
            weight > 0f ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    private Button addButton(LinearLayout parent, int label)
    {
        Button button = new Button(app);
        button.setText(label);
        button.setOnClickListener(this);
        // Width 0 and equal weights give the four buttons equal widths.
        parent.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * Empty texts show no frame.
     */
    private void updateFrames()
    {
        for ( FramedTextView text : new FramedTextView[] {
                  humanChips, humanBet, computerChips, computerBet, potText, handText, messageText } )
        {
            // INVISIBLE rather than GONE keeps each text's space, so the other texts do not move
            // when one empties.
            text.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    //--Getters/Setters------------------------------------------------------------------------->>

    static PokerGame getGame()
    {
        return game;
    }

    static GameView getTable()
    {
        return table;
    }

    //--Fields---------------------------------------------------------------------------------->>

    static PokerGame game = null;

    private static GameView table = null;

    final MainApp app;

    final Runnable refreshTask;

    private final Handler handler;

    /**
     * The turn of the last press: until the engine has answered it, no press acts again.
     */
    private String pressedTurn = null;

    final FramedTextView humanChips;
    final FramedTextView humanBet;
    final FramedTextView computerChips;
    final FramedTextView computerBet;
    final FramedTextView potText;
    final FramedTextView handText;
    final FramedTextView messageText;

    final Button dealButton;
    final Button checkButton;
    final Button betButton;
    final Button foldButton;
}
