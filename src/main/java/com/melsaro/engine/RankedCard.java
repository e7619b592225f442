package com.melsaro.engine;

import com.solnodex.Card;

/**
 * Playing card with a ranked hand
 */
public final class RankedCard extends Card
{
  private HandRank handRank = HandRank.Unranked;        // the hand that the current card is part of

  /**
   * Prefill a ranked card instance copying the rank and suit from a plain card
   * @param _card
   */
  protected RankedCard(Card _card)
  {
    super(_card);
  }

  /**
   * Compares this cards rank with the hand rank of another card
   * <p>
   * @param _card the card to compare this rank with
   * @return +N if the given card's hand is better, -N if it is weaker, 0 if it is even
   */
  @Override
  public final int compareRank(Card _card)
  {
    // Throws ClassCastException unless the argument is a RankedCard.
    int valueTheir = ((RankedCard) _card).handRank.getValue();
    int valueMine = this.handRank.getValue();

    // Hand ranks decide only when both cards are ranked. The result is positive when the other
    // card's hand is better.
    if(valueTheir > 0 && valueMine > 0)
    {
      return valueTheir - valueMine;
    }
    else
    {
      // Otherwise the card ranks are compared with the ace counted as 14. Example: their king
      // against my ace gives 13 - 14 = -1.
      valueTheir = _card.getRank();

      if(valueTheir == 1)
      {
        valueTheir = 14;
      }

      valueMine = getRank();

      if(valueMine == 1)
      {
        valueMine = 14;
      }

      return valueTheir - valueMine;
    }
  }

  /**
   * Sets the hand of the current card to the given hand
   * <p>
   * @param _handRank final rank of cards
   */
  protected final void setHandRank(HandRank _handRank)
  {
    this.handRank = _handRank;
  }

  /**
   * Compare ranks of two cards. This method overrides compareTo() in class
   * Comparable.
   * <p>
   * @param _obj card to be compared with this card
   * @return an integer less than, equal to, or larger than 0,
   *         depending on whether this card ranks less than, equal to or higher
   *         than the given card
   */
  @Override
  public final int compareTo(Object _obj)
  {
    return compareRank((Card) _obj);
  }

  /**
   * Get ranked hand of the card
   * <p>
   * @return ranked hand of the card
   */
  public final HandRank getHandRank()
  {
    return handRank;
  }

  /**
   * Check whether two cards are equal. This method overrides equals() in class
   * Object.
   * <p>
   * @param _obj card to be compared with this card
   * @return true if cards are equal, otherwise false
   */
  @Override
  public final boolean equals(Object _obj)
  {
    // Equality follows comparison only, so two unranked cards of the same rank are equal whatever
    // their suits. Anything but a ranked card, null included, is not equal.
    return _obj instanceof RankedCard && compareRank((RankedCard) _obj) == 0;
  }

  /**
   * Get text description of the card. This method overrides toString() in class
   * Object.
   * <p>
   * @return String description of the card
   */
  @Override
  public final String toString()
  {
    String descriptor = super.toString();

    // An unranked card prints the same as a plain card.
    if(handRank != HandRank.Unranked)
    {
      descriptor = descriptor + ":R" + handRank.getValue();
    }

    return descriptor;
  }
}
