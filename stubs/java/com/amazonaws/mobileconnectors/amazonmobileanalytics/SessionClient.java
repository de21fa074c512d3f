// Stand-in for the AWS Mobile Analytics SDK's SessionClient: keeps and prints the session state.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class SessionClient {
    private boolean paused = true;

    public void pauseSession() {
        paused = true;
        System.out.println("analytics: session paused");
    }

    public void resumeSession() {
        paused = false;
        System.out.println("analytics: session resumed");
    }

    public boolean isPaused() {
        return paused;
    }
}
