/*
 * Shared state for the ZUI binding: the connection, the service proxy that ConnectionHandler sets
 * and clears, and the callback it notifies.
 */
package device.id.sdk.zui.impl;

import android.content.Context;
import android.content.ServiceConnection;

import org.repackage.com.zui.deviceidservice.IDeviceidInterface;

/**
 * 
 * 基础获取设备ID类
 */
public class DeviceIdServiceHolder {
    public Context context = null;
    public ServiceConnection connection ;
    public IDeviceidInterface service;
    public interface Callback<T> {
        void onResult(T result, DeviceIdServiceHolder holder);
    }
    public Callback callback = null;

}
