/*
 * Works as a started service. onCreate registers a battery-change receiver, onStartCommand reads
 * the sticky battery broadcast and sends its level, and onDestroy unregisters the receiver.
 * lastLevel, set by every send, lets the receiver skip broadcasts whose whole percentage has not
 * changed, since ACTION_BATTERY_CHANGED also fires for other battery changes.
 */
package watch.richface.androidwear.cluster.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import watch.richface.shared.util.Sender;

/**
 * Sends the phone's battery level (percent) to the watch as KEY_PHONE_BATTERY_LEVEL: on each
 * start command, and whenever the level changes while the service runs.
 */
public class BatteryStatusService extends Service {

    /**
     * -1 is never a computed percentage, so the first broadcast after creation always sends.
     */
    private int lastLevel = -1;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = getLevel(intent);
            if (level != lastLevel) {
                sendLevel(level);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything. Each start command sends its level, even when it equals the last one sent.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            sendLevel(getLevel(battery));
        }
        // Asks the system to recreate the service if it is killed, so the receiver registered in
        // onCreate comes back with it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
    }

    private static int getLevel(Intent battery) {
        // Converts to a whole percentage with integer division: a level of 45 on a scale of 50
        // gives 45 * 100 / 50 = 90, and a level of 2 on a scale of 3 gives 66.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    private void sendLevel(int level) {
        lastLevel = level;
        Sender.sendData(this, "KEY_PHONE_BATTERY_LEVEL", level);
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, BatteryStatusService.class));
    }
}
