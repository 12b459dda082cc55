package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the outside share SDK's entry point. Sharing goes through the platform's share
 * chooser (see OnekeyShare), so there is nothing to set up.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
