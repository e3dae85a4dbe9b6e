/*
 * Handles binding to the ZUI device-id service: on connect it puts the service proxy into the
 * holder and notifies the holder's callback, and on disconnect it clears the proxy.
 */
package device.id.sdk.zui.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.repackage.com.zui.deviceidservice.IDeviceidInterface;

public class ConnectionHandler implements ServiceConnection {
    //服务连接持有者
    public final DeviceIdServiceHolder holder;

    public ConnectionHandler(DeviceIdServiceHolder holder){
        this.holder = holder;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The proxy is stored before the callback runs, so the callback can already use
        // holder.service.
        holder.service = IDeviceidInterface.Stub.a(iBinder);
        if(holder.callback != null){
            //服务连接成功
            holder.callback.onResult("Deviceid Service Connected",holder);
        }
    }

    /**
     * 服务丢失
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        holder.service = null;
    }
}
