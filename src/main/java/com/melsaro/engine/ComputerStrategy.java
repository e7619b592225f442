package com.melsaro.engine;

import com.solnodex.Card;

/**
 * Computer player skill level and heuristic based opponent
 */
public final class ComputerStrategy
{
  private SkillLevel level    = SkillLevel.Novice;                  // current skill level
  private float      variance = 1.0f;                               // deviation from expected

  /**
   * ComputerStrategy constructor
   * <p>
   * @param _level initial skill level
   */
  ComputerStrategy(SkillLevel _level)
  {
    setLevel(_level);
  }

  /**
   * Scores a five card hand by its rank
   * <p>
   * @param hand player hand to evaluate
   * @return heuristic strength, higher for better ranks
   */
  private static float handStrength(Hand hand)
  {
    // quadratic penalty for the distance from a straight flush
    int              diff = HandRank.StraightFlush.getValue() - hand.getRank().getValue();

    // Maps a rank value from 0 to 11 onto about -0.20 to 1.01. A straight flush gives 1.01, a pair
    // (diff 9) gives 0.20, a single card gives 0.01 and Unranked gives -0.20.
    return (100 - diff * diff) * 0.01f + 0.01f;
  }

  /**
   * Decision logic to determine the computer's action in the current situation
   * <p>
   * @param player player to decide for
   * @param game current game
   * @return -1 to fold, otherwise the amount to bet
   */
  final int decideAction(Player player, PokerGame game)
  {
    Table   pot           = game.getPot();
    int     actionCount   = game.getActionCount();
    // Cost to call, measured in big blinds. It is zero when the player already matches the current
    // bet.
    float   costToCall    = (float)(pot.getCurrentBet() - player.getBet()) / game.getBigBlind();
    // Pot as a share of what the player could hold after winning it, between 0 and 1.
    float   potShare      = (float) pot.getPot() / (player.getChips() + pot.getPot());
    float   investedShare = player.getBet() / (float)(player.getBet() + player.getChips());
    float   chipShare     = 1.0f / player.getRatio();
    float   score;

    // With three to five communal cards the made hand is scored. Any other table size scores the
    // two hole cards.
    switch(pot.getSize())
    {
      case 3:
      case 4:
      case 5:
      {
        float handComputer = handStrength(player.getHand());

        if(level.code == SkillLevel.Expert.code)
        {
          handComputer = chipShare * handComputer / 2.0f;
        }

        float handBoard = handStrength(pot.getTableHand());

        //Subtract the strength of the communal cards
        if(level.code > SkillLevel.Novice.code)
        {
          score = handComputer - handBoard;
        }
        else //level == Novice
        {
          score = handComputer - 0.5f * handBoard;
        }

        float adjusted;

        if(level.code > SkillLevel.Novice.code && pot.getSize() == 3 && actionCount == 0)
        {
          // On the first action after three communal cards, a variance below 1 halves the divisor,
          // which doubles the boost to the score.
          adjusted = score / (variance < 1.0f ? 0.5f * variance : 1.0f);
        }
        else
        {
          adjusted = score / (variance < 1.0f ? variance : 1.0f);
        }

        // Folds only when all of these hold: facing a bet, scoring below the pot share, the pot is
        // above 2%, and less than 60% of the player's chips are already in.
        if(score < potShare && potShare > 0.02f && investedShare < 0.6f && costToCall > 0.0f)
        {
          //The hand is weaker than the pot share -> fold
          return -1;
        }

        // Example: adjusted 0.5 with potShare 0.2 gives 0.25 / 0.22 = 1.14, which bets the highest
        // bet once.
        float action = adjusted * adjusted / (0.02f + potShare);

        return(action > 50.0f ? player.getChips() :
               action > 10.0f ? pot.getHighestBet() * 10 :
               action > 3.0f ? pot.getHighestBet() * 3 :
               action > 1.0f ? pot.getHighestBet() : 0);
      }
      default:
      {
        Card  card1 = player.getCard(0);
        Card  card2 = player.getCard(1);
        int   r1    = card1.getRank();

        // An ace counts as 14, and any other card counts as one less than its rank.
        int value1 = r1 == 1 ? 14 : r1 - 1;
        int   r2     = card2.getRank();

        int value2 = r2 == 1 ? 14 : r2-1;

        // Example: two aces give 28, doubled to 56 as a pair. Ace with a rank 13 card (values 14
        // and 12) gives 26.2, divided by the square root of 2 to 18.5.
        score = (value1 * value1 + value2 * value2) * 2.0f / (value1 + value2);

        if(value1 == value2)
        {
          score *= 2.0f;
        }
        else
        {
          score /= (float) Math.sqrt(Math.abs(value1 - value2));
        }

        if(card1.getSuit() == card2.getSuit())
        {
          score *= 2.0f;
        }

        if(level.code == SkillLevel.Expert.code)
        {
          score = chipShare * score / 2.0f;
        }

        float action = score / variance;

        // The fold threshold shrinks as more actions pass in the phase.
        if(score < (costToCall / (actionCount + 1)) && costToCall > 0.0f)
        {
          return -1;
        }

        if(actionCount == 0)
        {
          action = 2.0f * action;
        }

        return(action < 10.0f ? 0 : action < 20.0f ? pot.getHighestBet() : pot.getHighestBet() * 3);
      }
    }
  }

  /**
   * Provides access to the computer player skill level
   * <p>
   * @return enumerated constant defining the computer strategy
   */
  public final SkillLevel getLevel()
  {
    return level;
  }

  /**
   * Allows overriding the computer player skill level
   * <p>
   * @param _level desired skill level
   */
  final void setLevel(SkillLevel _level)
  {
    level = _level;
    rerollVariance();    // adjust the variance to suit the new level
  }

  /**
   * Adjust the variance to suit the skill level
   */
  final void rerollVariance()
  {
    // Decisions divide by variance, so a value below 1 inflates scores and a value above 1 damps
    // them.
    switch(level)
    {
      case Novice:
        variance = 0.75f + (float) Math.random() * 0.25f; //0.75 ... 1.0
        break;
      case Intermediate:
        variance = Math.min(1.0f, 0.75f + (float) Math.random() * 0.5f); //0.75 ... 1.0
        break;
      case Expert:
        variance = 1.0f + (float) Math.random() * 0.5f; //1.0 ... 1.5
        break;
      default:
        break;
    }
  }
}
