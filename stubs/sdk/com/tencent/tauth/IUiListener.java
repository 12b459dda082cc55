package com.tencent.tauth;

/**
 * Stand-in for the outside QQ SDK's answer listener: how a login or a user-info request ends.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
