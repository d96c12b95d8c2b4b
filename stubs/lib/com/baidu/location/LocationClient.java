// Stand-in for the Baidu location SDK LocationClient: start() and requestLocation() hand the registered listeners, on the
// main looper, a fix from system properties yue.lat, yue.lng, yue.city, yue.addr (defaults: central Beijing).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is stored but never read, so each start or requestLocation gives one fix; the SDK
     * repeats fixes every scanSpan milliseconds when scanSpan is 1000 or more.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) return 1;
        deliver();
        return 0;
    }

    private void deliver() {
        handler.post(new Runnable() {
            public void run() {
                if (!started) return;
                BDLocation location = new BDLocation();
                location.latitude = Double.parseDouble(System.getProperty("yue.lat", "39.915"));
                location.longitude = Double.parseDouble(System.getProperty("yue.lng", "116.404"));
                location.radius = 10f;
                location.city = System.getProperty("yue.city", "北京市");
                location.addrStr = System.getProperty("yue.addr", "北京市东城区东长安街");
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
