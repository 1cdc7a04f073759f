// Stand-in for Xiaomi push's notification builder fq, which can't be had: a plain Notification.Builder, only so com.vivo.push.compat compiles.
package com.xiaomi.push;

import android.app.Notification;
import android.content.Context;

public class fq extends Notification.Builder {

    public fq(Context context) {
        super(context);
    }
}
