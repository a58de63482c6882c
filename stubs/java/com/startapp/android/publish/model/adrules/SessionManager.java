// Stand-in for the StartApp ad SDK (not rebuilt here): the sessions and the ads displayed in the current one.
package com.startapp.android.publish.model.adrules;

import android.content.Context;

import com.startapp.android.publish.model.MetaDataRequest;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final List<AdDisplayEvent> displayed = new ArrayList<AdDisplayEvent>();
    private MetaDataRequest.RequestReason reason;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void startNewSession(Context context, MetaDataRequest.RequestReason reason) {
        this.reason = reason;
        displayed.clear();
    }

    public void addAdDisplayEvent(AdDisplayEvent event) {
        displayed.add(event);
    }
}
