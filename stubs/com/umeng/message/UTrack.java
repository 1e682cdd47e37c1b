// Stand-in for the push library's message tracking (outside code): keeps what it is sent.
package com.umeng.message;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UTrack {
    private static UTrack instance;

    private final List<UMessage> clicked = new ArrayList<>();
    private final List<UMessage> dismissed = new ArrayList<>();

    public static synchronized UTrack getInstance() {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /**
     * In this stub a click is only kept in a list; the push library sends it to its server.
     */
    public synchronized void trackMsgClick(UMessage msg) {
        clicked.add(msg);
    }

    public synchronized void trackMsgDismissed(UMessage msg) {
        dismissed.add(msg);
    }

    public synchronized List<UMessage> getClickedMessages() {
        return Collections.unmodifiableList(new ArrayList<>(clicked));
    }

    public synchronized List<UMessage> getDismissedMessages() {
        return Collections.unmodifiableList(new ArrayList<>(dismissed));
    }
}
