// Stand-in for the AWS Mobile Analytics SDK's EventClient: records events and prints each one (no upload).
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private final List<AnalyticsEvent> pending = new ArrayList<>();

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        pending.add(event);
        System.out.println("analytics: recorded " + event);
    }

    /** Nothing is sent off the machine: the pending events are printed as submitted and dropped. */
    public synchronized void submitEvents() {
        System.out.println("analytics: submitted " + pending.size() + " event(s)");
        pending.clear();
    }
}
