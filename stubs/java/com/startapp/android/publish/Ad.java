// Stand-in for the StartApp ad SDK (not rebuilt here): an ad and its loading state.
package com.startapp.android.publish;

import android.content.Context;

public class Ad {
    public enum AdState {
        UN_INITIALIZED, READY
    }

    protected final Context context;
    private AdState state = AdState.UN_INITIALIZED;
    private String errorMessage;

    public Ad(Context context) {
        this.context = context;
    }

    public void setState(AdState state) {
        this.state = state;
    }

    public boolean isReady() {
        return state == AdState.READY;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
