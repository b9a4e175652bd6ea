/*
 * Callback that receives a loaded alarm configuration of type T, a subtype of
 * QuatenusAlarmConfiguration.
 */
package com.quarotor.dal;

public interface IAlarmLoaderResult<T extends QuatenusAlarmConfiguration> {
    void onAlarmLoaderResult(T result);
}
