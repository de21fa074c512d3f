/*
 * Holds a list of transfer observers and a parallel list of display maps, where each map describes
 * the observer at the same index. setObservers must come first, because add and the listener setup
 * do nothing while the list is null. generateDownloadsAndSetListeners builds the maps and
 * updateList later refreshes them, dropping completed transfers from both lists together so the
 * indexes stay aligned. The two status checks differ: success needs every transfer COMPLETED,
 * while done also accepts canceled, pending-cancel and failed transfers.
 */
package com.valrotra.aws;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObserversWrapper {

    private static final String TAG = ObserversWrapper.class.getCanonicalName();

    private List<TransferObserver> observers;
    private ArrayList<HashMap<String, Object>> downloads = new ArrayList<>();

    ObserversWrapper() {
    }

    /**
     * Returns false for a null or empty list, so an unset wrapper never reports success.
     */
    public boolean isCompletedSuccessfully() {
        if (isEmptyOrNull()) {
            return false;
        }
        for (TransferObserver observer : observers) {
            if (observer.getState() != TransferState.COMPLETED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Treats PENDING_CANCEL as finished along with the end states, and reports false when there
     * are no observers.
     */
    public boolean isDone() {
        if (isEmptyOrNull()) {
            return false;
        }
        for (TransferObserver observer : observers) {
            if (observer.getState() != TransferState.COMPLETED &&
                    observer.getState() != TransferState.CANCELED &&
                    observer.getState() != TransferState.PENDING_CANCEL &&
                    observer.getState() != TransferState.FAILED) {
                return false;
            }
        }
        return true;
    }

    public boolean isEmptyOrNull() {
        return observers == null || observers.isEmpty();
    }

    /**
     * Detaches the listener from every observer so none keeps calling back after the wrapper is
     * discarded.
     */
    public void release() {
        if (observers != null && !observers.isEmpty()) {
            for (final TransferObserver observer : observers) {
                observer.cleanTransferListener();
            }
        }
    }

    public void setObservers(List<TransferObserver> observers) {
        this.observers = observers;
    }

    public void add(TransferObserver observer) {
        if (observers != null) {
            observers.add(observer);
        }
    }

    /**
     * Appends a map for each observer without clearing earlier ones, so clearDownloads must come
     * before a second call to keep the maps aligned with the observers. Only transfers that are
     * waiting or in progress get the listener.
     */
    public void generateDownloadsAndSetListeners(TransferListener listener) {
        if (observers != null) {
            for (final TransferObserver observer : observers) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                DownloadStatusActivity.fillMap(map, observer, false);
                downloads.add(map);
                if (TransferState.WAITING.equals(observer.getState())
                        || TransferState.WAITING_FOR_NETWORK.equals(observer.getState())
                        || TransferState.IN_PROGRESS.equals(observer.getState())) {
                    observer.setTransferListener(listener);
                }
            }
        }
    }

    public ArrayList<HashMap<String, Object>> getDownloads() {
        return downloads;
    }

    public void clearDownloads() {
        downloads.clear();
    }

    /**
     * Expects a map at every observer index, which means it must run after
     * generateDownloadsAndSetListeners.
     */
    public void updateList() {
        for (int i = 0; i < observers.size(); i++) {
            TransferObserver observer = observers.get(i);
            HashMap<String, Object> map = downloads.get(i);
            // Compares the state's string form, so only the COMPLETED state removes the pair.
            if (observer.getState().toString().equals("COMPLETED")) {
                observers.remove(i);
                downloads.remove(i);
                // the next entry has shifted into index i
                i--;
            } else {
                DownloadStatusActivity.fillMap(map, observer, false);
            }
        }
    }
}
