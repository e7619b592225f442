/*
 * Maps each action kind to a fixed integer code and back; fromValue turns any code other than 1, 2
 * or 3, including 0, into None.
 */
package com.vellelor.texasholdem.action;

/**
 * Action types, each identified by an integer value
 * 
 */
public enum ActionType {
	None(0),
	About(1),
	Raise(2),
	LimitOption(3);
	
	private final int value;
	
	ActionType(int value) {
		this.value = value;
	}
	
	public static ActionType fromValue(int value) {
		ActionType result;
		
		switch (value) {
		case 1:
			result = About;
			break;
		case 2:
			result = Raise;
			break;
		case 3:
			result = LimitOption;
			break;
		default:
			result = None;
			break;
		}
		
		return result;
	}
	
	public int getValue() {
		return value;
	}
}
