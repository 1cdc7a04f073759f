// Stand-in for DCloud's uni-app UniModule, which can't be had: the base of a module the uni-app host creates.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** The host sets mUniSDKInstance, then calls the module's @UniJSMethod methods. */
public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
