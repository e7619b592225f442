package com.vellelor.texasholdem.dialog;

import com.melsaro.engine.BettingLimit;
import com.melsaro.engine.SkillLevel;

/**
 * Interface for game option selection listener
 * 
 */
public interface GameChooserListener {
	/**
	 * Called on every dismissal of the chooser with the final limit and skill.
	 */
	void onSelected(BettingLimit limit, SkillLevel level);
}
