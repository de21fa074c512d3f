package com.valrotra.sensoryboxservers;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Service side of the Messenger protocol of ServiceWrapperBinder: keeps the clients registered
 * with MSG_REGISTER_CLIENT and sends each of them its own copy of a message. A client whose
 * process has gone is dropped. Safe to call from any thread.
 */
public class ServiceClientDispatcher {
    private static final String TAG = "ServiceClientDispatcher";

    private final List<Messenger> clients = new ArrayList<>();

    public synchronized void add(Messenger client) {
        if (client != null && !clients.contains(client)) {
            clients.add(client);
        }
    }

    public synchronized void remove(Messenger client) {
        clients.remove(client);
    }

    public void sendMessageToClients(int what, int arg1, int arg2) {
        sendMessageToClients(Message.obtain(null, what, arg1, arg2));
    }

    public synchronized void sendMessageToClients(Message message) {
        for (int i = clients.size() - 1; i >= 0; i--) {
            try {
                clients.get(i).send(Message.obtain(message));
            } catch (RemoteException e) {
                Log.d(TAG, "sendMessageToClients: client gone, removed");
                clients.remove(i);
            }
        }
    }
}
