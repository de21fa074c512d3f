// Stand-in for the autostart app's core service: speaks its Messenger protocol with a game.
package com.valrotra.sensorybox.autostart.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game's messenger (what=1 registers it, what=2 drops it), sends it requests and keeps
 * what the game sends back: the what=7 reply codes and its other messages.
 */
public class CoreServersService extends Service {
    public final List<Integer> replies = new ArrayList<>();
    public final List<String> gameMessages = new ArrayList<>();
    private Messenger game;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    game = msg.replyTo;
                    break;
                case 2:
                    game = null;
                    break;
                case 7:
                    replies.add(msg.arg1);
                    break;
                default:
                    Bundle data = msg.getData();
                    gameMessages.add("what=" + msg.what + " " + (data == null ? "" : data.getString("BUNDLE_PROCESS_REQUEST_MESSAGE")));
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public boolean hasGame() {
        return game != null;
    }

    /** Sends what=5, 8 or 10 with a String[] under BUNDLE_PROCESS_REQUEST_MESSAGE. */
    public void send(int what, String[] request) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putStringArray("BUNDLE_PROCESS_REQUEST_MESSAGE", request);
        send(what, 0, bundle);
    }

    /** Sends what=9 (a single String) or what=6 (status code in arg1, one key and value). */
    public void send(int what, int arg1, Bundle bundle) throws RemoteException {
        Message msg = Message.obtain(null, what, arg1, 0);
        msg.setData(bundle);
        game.send(msg);
    }
}
