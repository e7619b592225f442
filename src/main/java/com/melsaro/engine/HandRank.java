package com.melsaro.engine;

/**
 * Poker hand ranking
 */
public enum HandRank
{
  /**
   * Values must stay in ascending strength order. Comparisons subtract them, 0 marks an unranked
   * card, and handStrength measures the distance from StraightFlush.
   */
  Unranked               (0x00),

  Single                 (0x01),

  Pair                   (0x02),

  TwoPairLow             (0x03),

  TwoPairHigh            (0x04),

  ThreeOfAKind           (0x05),

  Straight               (0x06),

  Flush                  (0x07),

  FullHousePair          (0x08),

  FullHouseThreeOfAKind  (0x09),

  FourOfAKind            (0x0A),

  StraightFlush          (0x0B);

  private final int value;

  /**
   * HandRank constructor
   * <p>
   * @param _value numeric value of the rank
   */
  private HandRank(int _value)
  {
    this.value = _value;
  }

  public final int getValue()
  {
    return value;
  }

  /**
   * Get text description of the hand rank. This method overrides toString() in class
   * Object.
   * <p>
   * @return String description of the hand rank
   */
  @Override
  public final String toString()
  {
    String retval;

    // Both two-pair values share one text, as do both full-house values. Pair, Straight, Flush and
    // unknown values print the constant name.
    switch(value)
    {
      case 1:
        retval = "High card";
        break;
      case 2:
        retval = super.toString();
        break;
      case 3:
      case 4:
        retval = "Two pair";
        break;
      case 5:
        retval = "Three of a kind";
        break;
      case 6:
        retval = super.toString();
        break;
      case 7:
        retval = super.toString();
        break;
      case 8:
      case 9:
        retval = "Full house";
        break;
      case 10:
        retval = "Four of a kind";
        break;
      case 11:
        retval = "Straight flush";
        break;
      default:
        retval = super.toString();
    }

    return retval;
  }
}
