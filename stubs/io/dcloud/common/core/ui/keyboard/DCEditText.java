// Stand-in for DCloud's DCEditText, which can't be had: a plain EditText, only so com.vivo.push.compat compiles.
package io.dcloud.common.core.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class DCEditText extends EditText {

    public DCEditText(Context context) {
        super(context);
    }

    public DCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
