package com.melsaro.engine;

/**
 * Computer player skill level
 */
public enum SkillLevel
{
  /**
   * Novice skill level
   */
  Novice                ((short) 0x6E76),

  /**
   * Intermediate skill level
   */
  Intermediate          ((short) 0x696D),

  /**
   * Expert skill level
   */
  Expert                ((short) 0x7870);

  /**
   * Numeric code for the enumerated constant
   */
  final int code;

  /**
   * SkillLevel constructor
   * <p>
   * @param _code numeric code of the level
   */
  private SkillLevel(short _code)
  {
    // All codes are positive and fit in 16 bits, so getCode and fromCode round-trip every
    // constant.
    this.code = _code;
  }

  /**
   * Converts opponent skill level to array index
   * <p>
   * @param _level skill level to convert
   * @return index 0, 1 or 2
   */
  public static int toIndex(SkillLevel _level)
  {
    // Novice and any other constant map to index 0.
    switch(_level)
    {
      case Intermediate:
        return 1;
      case Expert:
        return 2;
      default:
        return 0;
    }
  }

  /**
   * Converts short code to enumerated constant
   * <p>
   * @param _code numeric code, its sign is ignored
   * @return matching skill level, Novice for unknown codes
   */
  public static SkillLevel fromCode(int _code)
  {
    // An unknown code falls back to Novice instead of throwing.
    switch(Math.abs(_code))
    {
      case 0x696D:
        return Intermediate;
      case 0x7870:
        return Expert;
      case 0x6E76:
      default:
        return Novice;
    }
  }

  /**
   * Gets short code for enumerated constant
   * <p>
   * @return short implicitly cast from bottom 16 bits of int code
   */
  public final short getCode()
  {
    return (short) code;
  }

  /**
   * Gets protocol text representation
   * <p>
   * @return two letter abbreviation for text representation
   */
  @Override
  public final String toString()
  {
    // The text depends only on the code, so it must be kept in step with fromCode.
    switch(Math.abs(code))
    {
      case 0x696D:
        return "im";
      case 0x7870:
        return "xp";
      case 0x6E76:
      default:
        return "nv";
    }
  }
}
