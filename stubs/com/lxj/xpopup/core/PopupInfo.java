// Stand-in for XPopup's PopupInfo (com.lxj.xpopup): the options XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.Gravity;
import android.view.View;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput = false;
    /** When set, the popup opens just below this view. */
    public View atView = null;
    public int gravity = Gravity.CENTER;
}
