package com.melsaro.engine;

import com.solnodex.CardServer;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.text.ParseException;

/**
 * Poker router handling transmission of poker events between the server and the client UI
 */
public class PokerGame extends CardServer
{
  /**
   * Static, so every game instance shares one computer strategy and skill level.
   */
  static ComputerStrategy bot = new ComputerStrategy(SkillLevel.Novice);    // poker skill level
  private ClientListener clientListener = null;                             // user interface
  private final byte[] requestLockBytes = new byte[16];                     // backing array of the request lock
  private final ByteBuffer requestLock = ByteBuffer.wrap(requestLockBytes); // lock guarding request handling
  /**
   * The trailing numbers give each field's position in toString, and the parsing constructor reads
   * them back in that order.
   */
  private GameVariant gameType = GameVariant.None;                           // poker game variant constant          0
  BettingLimit blindsRule = BettingLimit.Standard;                          // house rules on blinds an bet size    1
  MessageType state = MessageType.Off;                                      // poker game phase                     2
  int actionCount = 0;                                                      // number of actions in the phase       3
  private int dealerIndex = 0;                                              // index of the dealer player           4
  private int blindAmount = 0;                                              // amount of the big blind              5
  int toAct = 0;                                                            // index of the acting player           6
  private int handNumber = 0;                                               // number of hands played               7
  final Player[] players;                                                   // user accounts with current balance
  final Table pot;                                                          // communal cards and pot amounts
  private final CharsetEncoder encoder;                                     // text encoder for the socket transmission

  protected PokerGame()
  {
    super();
    // Exactly two seats; every player index is taken modulo 2.
    players = new Player[2];
    pot = new Table(this);
    encoder = Charset.forName("US-ASCII").newEncoder();
  }

  /**
   * Server engine initiation constructor
   * <p>
   * @param _data serialized poker game session
   * @param _communal serialized table data
   * @param _playerNames serialized data of each player
   * @throws ParseException if the game string is malformed, once this game's server has ended
   */
  protected PokerGame(String _data, String _communal, String[] _playerNames) throws ParseException
  {
    super();

    // Expected form, as written by toString: game,rule,state, then a space, then
    // actionCount,dealer,bigBlind,toAct,handNumber. Example: the numbers 0,1,4,0,7 give dealer 1,
    // big blind 4 and hand 7.
    String[] halves = _data.split(" ", 2);

    if(halves.length < 2)
    {
      shutdown();
      throw new ParseException("Invalid game string", 0);
    }

    String[] variants = halves[0].split(",", 3);

    if(variants.length < 3)
    {
      shutdown();
      throw new ParseException("Invalid game string", 1);
    }

    String[] numbers = halves[1].split(",", 5);

    if(numbers.length < 5)
    {
      shutdown();
      throw new ParseException("Invalid game string", 2);
    }

    try
    {
      GameVariant tempGameType = GameVariant.fromName(variants[0]);
      BettingLimit tempBlindsRule = BettingLimit.fromName(variants[1]);
      // The saved state and action count are not restored, so the game resumes between hands.
      MessageType tempState = MessageType.HandFinished;
      int tempDealerIndex = Integer.parseInt(numbers[1]);
      int tempBigBlind = Integer.parseInt(numbers[2]);
      // The acting player is derived from the dealer; the saved toAct field is not read.
      int tempToAct = tempDealerIndex % 2;
      int tempHandNumber = Integer.parseInt(numbers[4]);
      Player[] tempPlayers = new Player[_playerNames.length];

      for(int i = 0; i < _playerNames.length; i++)
      {
        tempPlayers[i] = new Player(this, _playerNames[i]);
      }

      Table tempTable = new Table(this, _communal);

      // Fields are assigned only after every parse succeeds. Any failure inside is reported as a
      // ParseException at offset 2.
      this.gameType = tempGameType;
      this.blindsRule = tempBlindsRule;
      this.state = tempState;
      this.actionCount = 0;
      this.dealerIndex = tempDealerIndex;
      this.blindAmount = tempBigBlind;
      this.toAct = tempToAct;
      this.handNumber = tempHandNumber;
      this.players = tempPlayers;
      pot = tempTable;
    }
    catch(Exception _ex)
    {
      shutdown();
      throw new ParseException("Invalid game string", 2);
    }

    encoder = Charset.forName("US-ASCII").newEncoder();
  }

  /**
   * Runs the game state machine until it waits for input or the game ends
   */
  private void runStateMachine()
  {
    // Sizes are cached and refreshed only after a deal, so Collect sees the table size of the
    // finished street.
    int playerSize = players[0].getSize();
    int tableSize = pot.getSize();

    while(true)
    {
      // Each pass holds the table lock. A continue re-runs the switch for the new state, while a
      // break leaves the switch and returns to wait for input.
      synchronized(pot)
      {
        switch(state)
        {
          case Deal:
          {
            // With no hole cards yet, each player gets two. After that come three communal cards,
            // then one at a time up to five.
            if(playerSize == 0)
            {
              for(int q = 0; q < 2; q++)
              {
                if(getPlayer(q) != null)
                {
                  moveExactly(2, getPlayer(q));
                }
              }
            }
            else
            {
              if(tableSize == 0)
              {
                moveExactly(3, pot);
              }
              else if(tableSize < 5)
              {
                moveExactly(1, pot);
              }
              else
              {
                // No betting led here, so blinds posted all in may still be round bets.
                setState(MessageType.HandFinished);
                pot.endRound();
                continue;
              }
            }

            playerSize = players[0].getSize();
            tableSize = pot.getSize();

            actionCount = 0;
            // Before any communal cards the dealer acts first; after them the other player does.
            toAct = (tableSize == 0 ? dealerIndex : dealerIndex + 1) + actionCount;
            toAct = toAct % 2;
            // The bet size doubles once more than three communal cards are down.
            pot.highestBet = tableSize > 3 ? blindAmount << 1 : blindAmount;

            // If either player is all in there is no betting. The state stays Deal and the next
            // street is dealt on the next pass.
            if(players[0].chips != 0 && players[1].chips != 0)
            {
              setState(MessageType.Bet);
            }

            String name = Thread.currentThread().getName();

            // Only the computer thread acts inline, after a pause. Other threads just signal the
            // computer's turn and return.
            if(toAct == 1 || state == MessageType.Deal)
            {
              if(name.contains("computer"))
              {
                try
                {
                  Thread.sleep(2500);
                }
                catch(final InterruptedException _ex)
                {
                  Thread.currentThread().interrupt();
                }
                if(players[0].chips != 0 && players[1].chips != 0)
                {
                  players[1].timeout = 2500;
                  players[1].takeAction();
                }
                continue;
              }
              else
              {
                players[1].signalTurn();
              }
            }

            break;
          }
          case Bet:
          {
            boolean isAllIn = players[toAct].chips == 0;

            if(players[toAct].isFolded())
            {
              setState(MessageType.Collect);
              continue;
            }
            else if(players[toAct].bet < pot.currentBet && !isAllIn)
            {
              // An unmatched bet with chips left means the player still owes an action, so wait
              // for it.
              break;
            }

            pot.updateFromPlayer(players[toAct]);
            toAct = (toAct + 1) % 2;
            actionCount++;

            // The street closes once both players have acted and the next player's bet matches the
            // current bet.
            if(players[toAct].bet == pot.currentBet && actionCount >= 2)
            {
              setState(MessageType.Collect);
              continue;
            }
            else if(toAct == 1)
            {
              if(Thread.currentThread().getName().contains("computer"))
              {
                players[toAct].takeAction();
                continue;
              }
              else
              {
                players[toAct].signalTurn();
              }
            }

            break;
          }
          case Off:
            break;
          case Collect:
          {
            // The hand ends when five communal cards are out or only one player has not folded.
            if(tableSize == 5 || (players[0].folded ? 0 : 1) + (players[1].folded ? 0 : 1) == 1)
            {
              setState(MessageType.HandFinished);
            }
            else
            {
              setState(MessageType.Deal);
            }

            // endRound runs after the new state is set, and the next pass acts on that state.
            pot.endRound();
            continue;
          }
          case HandFinished:
          {
            if(players[0].folded)
            {
              pot.payOut(players[1]);

              if(clientListener != null)
              {
                clientListener.onChat("Player folded");
              }
            }
            else if(players[1].folded)
            {
              pot.payOut(players[0]);

              if(clientListener != null)
              {
                clientListener.onChat("Computer folded");
              }
            }
            else
            {
              for(int q = 0; q < 2; q++)
              {
                if(players[q] != null)
                {
                  players[q].evaluateHand(pot);
                }
              }

              // A positive result means players[0] holds the better hand. A tie calls payOut with
              // null.
              int comparison = players[1].hand.compareHands(players[0].hand);

              if(comparison > 0)
              {
                pot.payOut(players[0]);
              }
              else if(comparison < 0)
              {
                pot.payOut(players[1]);
              }
              else
              {
                pot.payOut(null);
              }
            }

            // The game ends once either player has no chips left.
            if(players[0].chips > 0 && players[1].chips > 0)
            {
              break;
            }
            else
            {
              setState(MessageType.GameOver);
              continue;
            }
          }
          case GameOver:
            break;
          default:
            continue;
        }

        return;
      }
    }
  }

  /**
   * Lets the state machine go on after the computer player has acted
   * <p>
   * @param _game game the computer player sits in
   */
  static void advanceTurn(PokerGame _game)
  {
    _game.runStateMachine();
  }

  /**
   * Folds the human player's hand during betting and lets the state machine go on
   */
  protected final void finishGame()
  {
    synchronized(requestLock)
    {
      if(state == MessageType.Bet)
      {
        players[0].placeBet(-1);
        runStateMachine();
      }
    }
  }

  /**
   * Handles state transitions and the notifications
   * <p>
   * @param _newState state to change to
   */
  private void setState(MessageType _newState)
  {
    // Locks the table, as the state machine does, not the state, which changes here and whose
    // constants every game shares.
    synchronized(pot)
    {
      if(_newState == state)
      {
        return;
      }
      state = _newState;
    }
    // Listeners are notified outside the lock, and only when the state actually changes.
    if(clientListener != null)
    {
      clientListener.onMessage(_newState);
    }
  }

  /**
   * Reads integer bet value from a string
   * <p>
   * @param _buffer reference byte buffer containing the value character by character
   * @param _last last character available in the _characters array to prevent reading after the end of the array
   * @return number extracted from the array
   * @throws Exception thrown in case of invalid characters, asking the caller to try something else instead
   * @precondition the _buffer must have current position saying before the first character of the number
   */
  private static final int readAmount(ByteBuffer _buffer, int _last) throws Exception
  {
    // Reads by absolute index, so the buffer position is not advanced.
    int charIndex = _buffer.position();
    String text = "";

    while(charIndex < _last)
    {
      byte b = _buffer.array()[charIndex];

      // Any byte below 20 ends the number, while a space or any other non-digit throws.
      if(b < 20)
      {
        break;
      }
      else if(b >= 0x30 && b <= 0x39)
      {
        text = text + (char) b;
      }
      else
      {
        throw new Exception();
      }

      charIndex++;
    }

    // If there are no digits or the value exceeds Integer.MAX_VALUE, parseInt throws, so the
    // caller sees an exception either way.
    return Integer.parseInt(text);
  }

  public static SkillLevel getLevel()
  {
    return bot.getLevel();
  }

  /**
   * Fills in a player structure with a name and ID
   * <p>
   * @param _id player index
   * @param _username player name
   * @return the created player
   */
  protected final Player addPlayer(int _id, String _username)
  {
    Player retval;

    synchronized(pot)
    {
      retval = new Player(this, _id + 1, _username);
      // The seat is the id modulo 2, while the player is numbered id + 1.
      players[_id % 2] = retval;
    }

    return retval;
  }

  /**
   * Sets the event handler to be fed on changes
   * <p>
   * @param _listener listening UI object
   */
  public final void setListener(ClientListener _listener)
  {
    clientListener = _listener;
    super.setListener(_listener);
  }

  /**
   * Assigns the given action listener to one of the players
   * <p>
   * @param _listener betting user interface
   * @param _id playerID of the player
   */
  public final void setBetListener(BetListener _listener, int _id)
  {
    players[_id % 2].setListener(_listener);
  }

  /**
   * Configures the underlying table communications
   * <p>
   * @param _listener reactive user interface element
   */
  public final void setPotListener(TableListener _listener)
  {
    pot.setListener(_listener);
  }

  /**
   * Handles a poker request read from the buffer and writes the reply into it
   * <p>
   * @param _console request and reply buffer
   * @param _last length of the request, counted from its '#' two bytes before the position
   * @return true if the request was handled
   */
  @Override
  protected final boolean handleRequest(ByteBuffer _console, int _last)
  {
    boolean handled;

    // Requests are handled one at a time under this lock.
    synchronized(requestLock)
    {
      // readAmount reads the array by absolute index, so the length becomes the request's end there.
      _last += _console.position() - 2;
      short request = _console.getShort();

      switch(request)
      {
        // Each request accepts four codes.
        case 0x3153: //status of the first or second player
        case 0x3173:
        case 0x3253:
        case 0x3273:
        {
          _console.put((byte) 0x20);

          // The low nibble of the high byte picks the player: 0x3153 gives 0 and 0x3253 gives 1.
          int index = (request >> 8 & 0xF) - 1;

          if(players[index % 2] == null)
          {
            handled = false;
            break;
          }

          encoder.encode(CharBuffer.wrap(players[index % 2].toString()), _console, false);
          handled = true;
          break;
        }
        case 0x4753: //game status
        case 0x4773:
        case 0x6753:
        case 0x6773:
        {
          _console.put((byte) 0x20);
          _console.putShort(gameType.getCode());
          // During betting the acting player replaces the state byte: toAct 0 is written as 0x31
          // and toAct 1 as 0x32.
          _console.put(state == MessageType.Bet ? (byte)(toAct + 0x31) : state.getCode());
          _console.put((byte) 0x20);
          _console.putShort(blindsRule.getCode());
          _console.put((byte) 0x2C);
          encoder.encode(CharBuffer.wrap(String.valueOf(blindAmount)), _console, false);
          _console.put((byte) 0x2C);
          encoder.encode(CharBuffer.wrap(String.valueOf(dealerIndex)), _console, false);
          _console.put((byte) 0x2C);
          encoder.encode(CharBuffer.wrap(String.valueOf(actionCount)), _console, false);
          handled = true;
          break;
        }
        case 0x4E48: //next hand
        case 0x4E68:
        case 0x6E48:
        case 0x6E68:
        {
          _console.get();

          if(players[0].chips > 0 && players[1].chips > 0)
          {
            // The dealer stays 0 when no variant is set; otherwise it alternates between 0 and 1.
            dealerIndex = gameType == GameVariant.None ? 0 : ++dealerIndex % 2;
            // dealCards clears the hands and the table before shuffleDeck notifies the listener.
            dealCards();
            shuffleDeck();
            handNumber++;

            // Every tenth hand doubles the blinds. Example: a big blind of 2 becomes 4, with a
            // small blind of 2.
            if(handNumber % 10 == 0)
            {
              blindAmount <<= 1;

              if(clientListener != null)
              {
                clientListener.onChat("Blinds increased to\n" + (blindAmount >> 1) + " and " + blindAmount);
              }
            }

            int dealIndex = dealerIndex;

            switch(gameType)
            {
              case TexasHoldEm:
              {
                // Deal is set before the blinds are posted, so runStateMachine() deals the hole
                // cards first.
                setState(MessageType.Deal);
                // the dealer posts the small blind
                players[dealIndex].takeBet();
                players[dealIndex].resetState();
                // The dealer posts the small blind, capped at their chips, so a short stack goes
                // all in.
                players[dealIndex].bet = Math.min(blindAmount >> 1, players[dealIndex].chips);
                players[dealIndex].delta = players[dealIndex].bet;
                players[dealIndex].chips -= players[dealIndex].bet;
                players[dealIndex].timeout = 1000;

                // the other player posts the big blind
                dealIndex = (dealIndex + 1) % 2;
                players[dealIndex].takeBet();
                players[dealIndex].resetState();
                players[dealIndex].bet = Math.min(blindAmount, players[dealIndex].chips);
                players[dealIndex].delta = players[dealIndex].bet;
                players[dealIndex].chips -= players[dealIndex].bet;
                players[dealIndex].timeout = 1000;

                pot.takePot();
                pot.roundBets = players[0].bet + players[1].bet;
                pot.currentBet = Math.max(players[0].bet, players[1].bet);
                pot.highestBet = blindAmount;

                // Standard limits bets to the big blind, Pot to twice the big blind posted, and
                // None to the smaller stack.
                switch(blindsRule)
                {
                  case Standard:
                    pot.betLimit = pot.highestBet;
                    break;
                  case Pot:
                    pot.betLimit = players[dealIndex].bet << 1;
                    break;
                  case None:
                    pot.betLimit = Math.min(players[0].chips, players[1].chips);
                    break;
                  default:
                    break;
                }

                break;
              }
              default:
                break;
            }

            // Runs the state machine until it waits for input.
            runStateMachine();

            if(pot.tableListener != null)
            {
              pot.tableListener.onTableChanged(pot);
            }

            handled = true;
          }
          else
          {
            setState(MessageType.GameOver);
            runStateMachine();
            handled = true;
          }

          break;
        }
        case 0x5046: //check by the human player
        case 0x5066:
        case 0x7046:
        case 0x7066:
        {
          if(state != MessageType.Bet)
          {
            handled = false;
          }
          else
          {
            players[0].check();
            runStateMachine();
            handled = true;
          }

          break;
        }
        case 0x5052: //bet by the human player
        case 0x5072:
        case 0x7052:
        case 0x7072:
        {
          if(state != MessageType.Bet)
          {
            handled = false;
          }
          else
          {
            // Skips the separator byte before the amount.
            _console.get();

            int amount;

            try
            {
              amount = readAmount(_console, _last);

              if(amount < 0)
              {
                handled = false;
                break;
              }
            }
            catch(final Exception _ex)
            {
              handled = false;
              break;
            }

            players[0].placeBet(amount);
            // After the state machine runs, the position steps back onto the separator skipped
            // above, because readAmount does not move it.
            runStateMachine();
            ((Buffer) _console).position(_console.position() - 1);
            handled = true;
          }

          break;
        }
        case 0x5053: //status of the human player
        case 0x5073:
        case 0x7053:
        case 0x7073:
        {
          _console.put((byte) 0x20);
          encoder.encode(CharBuffer.wrap(players[0].toString()), _console, false);
          handled = true;
          break;
        }
        case 0x5253: //reset the cards
        case 0x5273:
        case 0x7253:
        case 0x7273:
        {
          _console.get();
          dealCards();
          handled = true;
          break;
        }
        case 0x534D: //start a new game
        case 0x536D:
        case 0x734D:
        case 0x736D:
        {
          // A new game can start only when none is running or the last one is over.
          if(state != MessageType.Off && state != MessageType.GameOver)
          {
            handled = false;
          }
          else
          {
            if(_console.get() != 0x20)
            {
              handled = false;
              break;
            }

            // The two bytes combine into one code, and only one variant is accepted.
            short variant = (short)(_console.get() << 0x08 | _console.get());

            if(variant != 0x7468)
            {
              handled = false;
            }
            else
            {
              short rule = BettingLimit.Standard.getCode();
              short level = SkillLevel.Novice.getCode();
              int bigBlind = 0;

              // Rule, skill level and big blind are optional and read in that order. A missing
              // field keeps its default.
              if(_console.get() == 0x2C) //read the blinds rule
              {
                rule = (short)(_console.get() << 0x08 | _console.get());

                if(_console.get() == 0x2C) //read the skill level
                {
                  level = (short)(_console.get() << 0x08 | _console.get());

                  if(_console.get() == 0x2C) //read the big blind
                  {
                    try
                    {
                      bigBlind = readAmount(_console, _last);
                    }
                    catch(final Exception _ex)
                    {
                      bigBlind = 0;
                    }
                  }
                }
              }

              dealerIndex = 0;
              gameType = GameVariant.fromCode(variant);
              blindsRule = BettingLimit.fromCode(rule);
              bot.setLevel(SkillLevel.fromCode(level));
              handNumber = 0;
              dealCards();

              // Existing players are reused; only their chips and bets are reset.
              if(players[0] == null)
              {
                addPlayer(0, "human");
              }

              if(players[1] == null)
              {
                addPlayer(1, "computer");
              }

              for(int q = 0; q < 2; q++)
              {
                players[q].resetChips();
                players[q].bet = 0;
              }

              // A missing, unreadable or zero blind defaults to 2.
              blindAmount = bigBlind <= 0 ? 2 : bigBlind;
              handled = true;
            }
          }

          break;
        }
        case 0x5453: //table status
        case 0x5473:
        case 0x7453:
        case 0x7473:
        {
          _console.put((byte) 0x20);
          encoder.encode(CharBuffer.wrap(pot.toString()), _console, false);
          handled = true;
          break;
        }
        default:
        {
          handled = false;
          break;
        }
      }
    }

    return handled;
  }

  /**
   * Sends a request built from the betting limit and skill level codes
   * <p>
   * @param _betLimit betting limit to send
   * @param _skillLevel skill level to send
   * @return result of the request
   */
  protected final boolean sendGameOpen(BettingLimit _betLimit, SkillLevel _skillLevel)
  {
    return sendNewGameRequest(_betLimit.getCode(), _skillLevel.getCode());
  }

  /**
   * Provides access to any of the players
   * <p>
   * @param _player player index, taken modulo the player count
   * @return reference to the player or null if missing
   */
  protected final Player getPlayer(int _player)
  {
    // Any index is taken modulo 2.
    return players[_player % 2];
  }

  /**
   * Sends a bet by the human player to the server
   * <p>
   * @param _amount amount to raise by
   * @return result of the request
   */
  protected final boolean sendBet(int _amount)
  {
    return sendBetRequest(_amount);
  }

  /**
   * Shuffle the card deck and notify the listener
   */
  @Override
  protected final void shuffleDeck()
  {
    super.shuffleDeck();

    if(clientListener != null)
    {
      clientListener.onReset();
    }
  }

  /**
   * Clears the players' hands and the table before dealing
   */
  @Override
  protected final void dealCards()
  {
    // Hands and the pot are cleared before the base class deals.
    for(int q = 0; q < 2; q++)
    {
      if(players[q] != null)
      {
        players[q].resetRound();
        players[q].hand.clearHand();
      }
    }
    pot.takePot();
    super.dealCards();
  }

  public final GameVariant getGameType()
  {
    return gameType;
  }

  public final BettingLimit getBlindsRule()
  {
    return blindsRule;
  }

  public final MessageType getState()
  {
    return state;
  }

  public final int getActionCount()
  {
    return actionCount;
  }

  public final int getBigBlind()
  {
    return blindAmount;
  }

  public final int getToAct()
  {
    return toAct;
  }

  public final int getHandNumber()
  {
    return handNumber;
  }

  protected final Table getPot()
  {
    return pot;
  }

  /**
   * Text representation of the top fields only
   * <p>
   * @return comma-separated list of the fields
   */
  @Override
  public String toString()
  {
    return gameType.toString() + ","
           + blindsRule.toString() + ","
           + state.toString() + " " + String.valueOf(actionCount) + ","
           + String.valueOf(dealerIndex) + ","
           + String.valueOf(blindAmount) + ","
           + String.valueOf(toAct) + ","
           + String.valueOf(handNumber);
  }

  /**
   * Sends the next hand request to the server
   * <p>
   * @return result of the request
   */
  protected final boolean sendNextHand()
  {
    // Same code as the next hand request handled above.
    return sendRequest((short) 0x6E68);
  }

  /**
   * Sends the check request to the server
   * <p>
   * @return result of the request
   */
  protected final boolean sendCheck()
  {
    // Same code as the check request handled above.
    return sendRequest((short) 0x7066);
  }
}
