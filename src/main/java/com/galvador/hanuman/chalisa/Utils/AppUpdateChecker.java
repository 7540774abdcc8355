/*
 * Asks Google Play through the Play Core library whether a newer build of the app is published. If
 * one is, it shows a short toast and starts the immediate, full-screen update flow on the given
 * activity. The check is asynchronous: updateChecker registers a success listener on the info task
 * and returns at once, and the listener later writes the shared availability flag.
 */
package com.galvador.hanuman.chalisa.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

/**
 * this class is used to check update from google playstore and initiate the update process
 */
public class AppUpdateChecker {
    private Context context;
    private Activity activity;
    private boolean isupdateavailable = false;
    //    variables for the in-app-update implemeentation
    private static final int MY_REQUEST_CODE = 853;

    public AppUpdateChecker(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }



    /**
     * Returns the flag as it stands when the listener is registered. The field starts false and
     * only a completed info task changes it, so the answer from one check shows up in a later
     * call's return value.
     */
    public boolean updateChecker() {
//        local inapp update declaration and checking for updates methods
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    isupdateavailable = true;
                    Toast.makeText(context, "New Update Available ", Toast.LENGTH_SHORT).show();
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                activity,
                                MY_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    isupdateavailable = false;
                }
            }
        });

        return isupdateavailable;
    }

}
