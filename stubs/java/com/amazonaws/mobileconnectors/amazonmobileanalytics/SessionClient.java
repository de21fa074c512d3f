// Stand-in for the AWS Mobile Analytics SDK's SessionClient: prints the session state.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class SessionClient {
    public void pauseSession() {
        System.out.println("analytics: session paused");
    }

    public void resumeSession() {
        System.out.println("analytics: session resumed");
    }
}
