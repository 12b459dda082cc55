/*
 * Callback that hands a single untyped result object to its implementer.
 */
package com.velvero.video.data;

public interface ICallbackResult {
    void OnBackResult(Object result);
}
