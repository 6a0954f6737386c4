package np.com.softwel.swframe2d;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends an in-process "np.com.softwel.swframe2d.UPDATE" broadcast every 50 ms, 20 per second,
 * starting with no delay.
 */
public class UpdateTimer extends Service {


// Handler to update the UI every N milliseconds
    private Handler handler = new Handler();
    // Timer task
    private Timer timer = null;
    LocalBroadcastManager broadcastManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Create a new timer and start the task
        if (timer != null) {
            timer.cancel();
        } else {
            timer = new Timer();
        }
        // At a fixed rate, runs that fall behind are run back to back to catch up rather than
        // skipped.
        timer.scheduleAtFixedRate(new BroadcastTask(), 0, 50);
    }

    @Override
    public void onDestroy() {
        // Ends the timer's thread, which would otherwise keep posting broadcasts.
        timer.cancel();
        super.onDestroy();
    }

    class BroadcastTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread. Posting to the handler made with the
            // service moves the broadcast onto the main thread.
            handler.post(new Runnable() {
                public void run() {
                    Intent intent = new Intent("np.com.softwel.swframe2d.UPDATE");
                    broadcastManager.sendBroadcast(intent);

                }
            });
        }
    }

}
