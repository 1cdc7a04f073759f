// Stand-in for the uni-app host's page instance (DCloud), which can't be had: it holds the host's context.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    /** The host page, normally its Activity. */
    public Context getContext() {
        return context;
    }
}
