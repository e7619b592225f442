/*
 * Numbers the game commands so they can travel as the what code of Android Messages: toMessage
 * encodes a command and fromCode decodes a code back into one.
 */
package com.vellelor.texasholdem;

import android.os.Handler;
import android.os.Message;

public enum GameCommand
{
    /**
     * The codes follow declaration order 0 to 11. A new constant also needs a case in fromCode, or
     * its code decodes as Play.
     */
    Play(0),
    Quit(1),
    Deal(2),
    Bet(3),
    Check(4),
    Call(5),
    Raise(6),
    AllIn(7),
    Fold(8),
    Cancel(9),
    Reset(10),
    Continue(11);

    GameCommand(int code)
    {
        this.code = code;
    }

    /**
     * obtainMessage takes a Message from the handler's pool with what set to the code and the
     * handler as its target; nothing is sent here.
     */
    static Message toMessage(Handler handler, GameCommand command)
    {
        return handler.obtainMessage(command.code);
    }

    static GameCommand fromCode(int code)
    {
        GameCommand command;

        // Codes 1 to 11 map to their constants. Code 0 and any other value, such as -1 or 12,
        // reach default and return Play, so decoding never fails.
        switch ( code )
        {
            case 1:
                command = Quit;
                break;
            case 2:
                command = Deal;
                break;
            case 3:
                command = Bet;
                break;
            case 4:
                command = Check;
                break;
            case 5:
                command = Call;
                break;
            case 6:
                command = Raise;
                break;
            case 7:
                command = AllIn;
                break;
            case 8:
                command = Fold;
                break;
            case 9:
                command = Cancel;
                break;
            case 10:
                command = Reset;
                break;
            case 11:
                command = Continue;
                break;
            default:
                command = Play;
        }

        return command;
    }

    //--Getters/Setters------------------------------------------------------------------------->>

    public final int getCode()
    {
        return code;
    }

    //--Fields

    private final int code;
}
