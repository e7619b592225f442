/*
 * Receives messages on an Android Handler and decodes each message's what code into a GameCommand.
 * For Reset it asks the main activity to show the limit-option dialog.
 */
package com.vellelor.texasholdem;

import android.os.Handler;
import android.os.Message;

import com.vellelor.texasholdem.action.ActionType;

final class CommandHandler extends Handler
{
    //--Constructor----------------------------------------------------------------------------->>

    CommandHandler(MainApp caller)
    {
        super();
        this.caller = caller;
    }

    //--catch thread messages------------------------------------------------------------------->>

    @Override
    public final void handleMessage(Message message)
    {
        try
        {
            // fromCode maps any unknown code to Play, so the switch always gets a constant;
            // commands other than Reset pass through it with no effect.
            GameCommand command = GameCommand.fromCode(message.what);

            switch ( command )
            {
                case Reset:
                     this.caller.showDialog(ActionType.LimitOption.getValue());
                    break;
            }
        }
        catch(Exception e)
        {
            // ignore
        }
        finally
        {
            // The base handler runs in finally, so it runs whether or not decoding or showDialog
            // threw.
            super.handleMessage(message);
        }
    }

    //--Fields---------------------------------------------------------------------------------->>

    final MainApp caller;

}
