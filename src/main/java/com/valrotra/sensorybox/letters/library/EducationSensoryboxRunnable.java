/*
 * Extends SensoryBoxMethods to register three letter-game commands that forward to an
 * ILetterGameUIHandler. The replies are passed back as the handler returns them. init must be
 * called before any of these commands can be resolved. The Runnable run method is empty.
 */
package com.valrotra.sensorybox.letters.library;

import android.util.Log;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.SensoryBoxMethodSafeRunnable;
import com.valrotra.sensoryboxservers.SensoryBoxMethods;

import java.util.ArrayList;

class EducationSensoryboxRunnable extends SensoryBoxMethods implements Runnable
{
	private final static String TAG = EducationSensoryboxRunnable.class.getCanonicalName();

    private  ILetterGameUIHandler letterGameUIHandler;

    EducationSensoryboxRunnable(ILetterGameUIHandler letterGameUIHandler)
    {
        super();

        this.letterGameUIHandler = letterGameUIHandler;
    }
	
	public void run()
	{
		// Nothing here, just using super class.
	}
	
	public void init()
	{
        // A false result from addMethod is logged only in debug mode, and init goes on to register
        // the remaining commands.
        if (! addMethod("PlayLetter",new SensoryBoxMethodSafeRunnable()
        {
            protected String run(ArrayList<String> params) throws Exception
            {
                if (params.size() != 1)
                {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                // The handler's string becomes the reply. A failure inside it is left to
                // SensoryBoxMethodSafeRunnable.
                return letterGameUIHandler.letter(params.get(0));
            }
        }))
        {
            if(ProcessMessageActivity.debugMode)
            {
                Log.d(TAG, "EducationSensoryboxRunnable: addMethod failed");
            }
        }
        if (! addMethod("PlayWord",new SensoryBoxMethodSafeRunnable()
        {
            protected String run(ArrayList<String> params) throws Exception
            {
                // PlayWord requires exactly two parameters, the letter and the tapped word side,
                // in that order. For example, a command with only a letter is refused with
                // REQ_ERR_INCORRECT_NUMBER_OF_PARAM.
                if (params.size() != 2)
                {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                return letterGameUIHandler.word(params.get(0), params.get(1));
            }
        }))
        {
            if(ProcessMessageActivity.debugMode)
            {
                Log.d(TAG, "EducationSensoryboxRunnable: addMethod failed");
            }
        }

        if (! addMethod("StartGame",new SensoryBoxMethodSafeRunnable()
        {
            protected String run(ArrayList<String> params) throws Exception
            {
                // No parameter count is checked here, so StartGame runs with any number of
                // parameters, including none.
                return letterGameUIHandler.startGame();
            }
        }))
        {
            if(ProcessMessageActivity.debugMode)
            {
                Log.d(TAG, "EducationSensoryboxRunnable: addMethod failed");
            }
        }

	}
}
