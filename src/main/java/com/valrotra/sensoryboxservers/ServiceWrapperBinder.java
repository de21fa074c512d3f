package com.valrotra.sensoryboxservers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Binds to a service and talks to it through Messengers. Replies come back on the messenger given
 * to the constructor.
 */
public class ServiceWrapperBinder implements IServiceWrapper
{
    private static final String TAG = "ServiceWrapperBinder";

    private final Messenger messenger;
    private Messenger mService = null;
    private boolean mIsBound;
    /**
     * One connection object is kept, so unbindService receives the same instance that bindService
     * registered.
     */
    private ServiceConnection mConnection = new ServiceWrapperBinderConnection();

    private class ServiceWrapperBinderConnection implements ServiceConnection
    {
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service through a Messenger.
            mService = new Messenger(service);
            if (ProcessMessageActivity.debugMode)
            {
                Log.d(TAG, "onServiceConnected: Attached.");
            }

            try
            {
                // replyTo lets the service send messages back to this client. If the send fails,
                // the failure is dropped and mService stays set, so hasService() still reports
                // true.
                Message msg = Message.obtain(null, ServicesOps.MSG_REGISTER_CLIENT);
                msg.replyTo = getMessenger();
                mService.send(msg);
            }
            catch (RemoteException ignored)
            {
            }

            if (ProcessMessageActivity.debugMode)
            {
                Log.d(TAG, "onServiceConnected: Connected.");
            }
        }

        public void onServiceDisconnected(ComponentName className)
        {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            mService = null;
            if (ProcessMessageActivity.debugMode)
            {
                Log.d(TAG, "onServiceDisconnected: Disconnected.");
            }
        }
    }

    public ServiceWrapperBinder(Messenger messenger)
    {
        this.messenger = messenger;
    }


    private Messenger getMessenger()
    {
        return messenger;
    }

    @Override
    public void doUnbindService(Activity activity)
    {
        // Unbinding a connection that is not bound throws IllegalArgumentException on Android, so
        // this flag keeps repeated calls harmless.
        if (mIsBound)
        {
            // If we have received the service, and hence registered with
            // it, then now is the time to unregister.
            if (mService != null)
            {
                try
                {
                    // Unregistering comes before unbindService, while mService can still reach the
                    // service.
                    Message msg = Message.obtain(null, ServicesOps.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = getMessenger();
                    mService.send(msg);
                }
                catch (RemoteException ignored)
                {
                    // There is nothing special we need to do if the service
                    // has crashed.
                }
            }

            // Detach our existing connection.
            activity.unbindService(mConnection);
            mIsBound = false;
            if (ProcessMessageActivity.debugMode)
            {
                Log.d(TAG, "onStop: Unbound");
            }
        }
    }

    @Override
    public void doBindService(Activity activity, Intent intent)
    {
        activity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        // The flag is set as soon as binding is requested, before onServiceConnected runs. Until
        // then mService is null and hasService() returns false.
        mIsBound = true;
    }


    public boolean hasService()
    {
        return mService != null;
    }

    /**
     * Returns false only when the remote call fails. It requires hasService() to be true: with
     * mService null, mService.send throws NullPointerException.
     */
    public boolean send(Message msg)
    {
        try
        {
            mService.send(msg);
        }
        catch (RemoteException ignored)
        {
            return false;
        }

        return true;
    }
}
