// Stand-in for XPopup's XPermission (com.lxj.xpopup): only the activity type the app refers to.
package com.lxj.xpopup.util;

import android.app.Activity;

/**
 * PermissionActivity here requests nothing when started, unlike XPopup's.
 */
public final class XPermission {

    /** The activity that asks for permissions; the app only calls Activity methods on it. */
    public static class PermissionActivity extends Activity {
    }
}
