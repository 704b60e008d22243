/*
 * IntentService that, each time it is started, decides whether Google Fit data is asked from the
 * phone through Sender or gathered on the watch by GoogleFitUpdateService. startJobNow queues the
 * work, and onHandleIntent runs the decision on the service's worker thread.
 */
package watch.richface.androidwear.cluster.job;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import watch.richface.androidwear.cluster.util.WearDeviceUtil;
import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.util.Sender;

public class GoogleFitUpdateJob extends IntentService {

    public static final String TAG = "GoogleFitUpdateJob";


    public GoogleFitUpdateJob() {
        super("GoogleFitUpdateJob");
    }

    public static void startJobNow(Context context) {
        context.startService(new Intent(context, GoogleFitUpdateJob.class));
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        requestForGoogleFitUpdate();
    }

    /**
     * Non-Wear-2 devices always ask the phone. On Wear 2 the local service is used when
     * isPlayStoreOnPhone is false or the phone lacks the app, and the phone is asked only when
     * both checks pass.
     */
    private void requestForGoogleFitUpdate() {
        if (WearDeviceUtil.isWear2()) {
            if (!WearDeviceUtil.isPlayStoreOnPhone(this)) {
                GoogleFitUpdateService.startServiceFromWear(this);
            } else {
                if (WearConnectionHelper.getInstance(true).checkIfPhoneHasApp(this)) {
                    Sender.sendRequestForGoogleFitData(this);
                } else {
                    GoogleFitUpdateService.startServiceFromWear(this);
                }
            }

        } else {
            Sender.sendRequestForGoogleFitData(this);
        }
    }
}
