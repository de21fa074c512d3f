/*
 * Routes text commands to registered handlers. A command table maps each command name to a
 * SensoryBoxMethodSafeRunnable. runMethod takes a split message, uses the element at index 2 as
 * the command name and passes the later elements to that handler's safeRun. After release nulls
 * the table, runMethod reports not-ready and addMethod refuses new entries.
 */
package com.valrotra.sensoryboxservers;

import android.util.Log;

import com.valrotra.layouts.hud.GameHUD;

import java.util.ArrayList;
import java.util.HashMap;

public class SensoryBoxMethods
{
    private static final String TAG = "com.valrotra.sensoryboxservers.SensoryBoxMethods";

    /**
     * HashMap put replaces any handler already stored under the same command.
     */
    protected HashMap<String, SensoryBoxMethodSafeRunnable> methodsMap = new HashMap<>();
    protected String _status;
    protected GameHUD gameHUD;

    public void setGameHUD(GameHUD gameHUD)
    {
        // A null argument is ignored, so the HUD cannot be cleared through this setter.
        if (gameHUD != null)
        {
            this.gameHUD = gameHUD;
        }
    }

    public GameHUD getGameHUD()
    {
        return gameHUD;
    }

    public String runMethod(String[] wsMessage)
    {
        if (methodsMap == null)
            return ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;

        // parameters follow the method name at index 2
        ArrayList<String> _topParameters = new ArrayList<>();
        // For example, {"a","b","Play","x","y"} yields command "Play" with parameters ["x","y"].
        for(int i = 0; i < wsMessage.length; i++)
        {
            if(i > 2)
            {
                _topParameters.add(wsMessage[i]);
            }
        }

        // The message must have at least three elements, because index 2 is read without a length
        // check.
        SensoryBoxMethodSafeRunnable method = methodsMap.get(wsMessage[2]);

        if(method == null)
        {
            if (ProcessMessageActivity.debugMode)
            {
                Log.e("SensoryBoxMethods", "Method not found: " + wsMessage[2]);
            }
            return ProcessMessageActivity.REQ_ERR_METHOD_NOT_FOUND;
        }

        if (ProcessMessageActivity.debugMode)
        {
            Log.d("SensoryBoxMethods", wsMessage[2]);
            for (int i = 0; i < _topParameters.size(); i++)
            {
                Log.d("SensoryBoxMethods", _topParameters.get(i));
            }
        }

        return method.safeRun(_topParameters);
    }

    public void release()
    {
        methodsMap = null;
    }

    public boolean addMethod(String command, SensoryBoxMethodSafeRunnable executor)
    {
        if (isMethodsMapNull())
            return false;

        methodsMap.put(command, executor);
        return true;
    }

    public boolean isMethodsMapNull() {
        return methodsMap == null;
    }

    public void removeMethod(String command) {

        methodsMap.remove(command);
    }

}
