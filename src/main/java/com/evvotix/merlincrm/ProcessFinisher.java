package com.evvotix.merlincrm;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public final class ProcessFinisher {

    private final Context context;
    private final LastActivityManager lastActivityManager;

    public ProcessFinisher(final Context context,
                           final LastActivityManager lastActivityManager) {
        this.context = context;
        this.lastActivityManager = lastActivityManager;
    }

    /**
     * Finalize the application.
     * We call the System.exit
     */
    public void endApplication() {

        killProcessAndExit();
    }

    /**
     * Finish all activities, using the LastActivityManager
     * @param mainThread The main applicative thread
     */
    public void finishAllActivities(final Thread mainThread) {
        final List<Activity> activities = lastActivityManager.getLastActivities();
        
        // We track if we had a activity not in the good thread to know if we need
        // to wait or not
        boolean hadActivitiesOnOtherThreads = false;
        
        for (final Activity activity: activities) {
            final boolean hasToRunOnAnotherThread = mainThread != activity.getMainLooper().getThread();
            // If we have to run on another thread, we set the hadActivitiesOnOtherThreads
            hadActivitiesOnOtherThreads = hadActivitiesOnOtherThreads || hasToRunOnAnotherThread;
            final Runnable runnable = new Runnable() {
                public void run() {
                    activity.finish();
                }
            };
            
            // Perform the finish action directly or depending the thread
            if (hasToRunOnAnotherThread) {
                activity.runOnUiThread(runnable);
            } else {
                runnable.run();
            }
        }
        // If there is any activity that need to be closed in another thread, 
        // wait x ms for them to be closed.
        if (hadActivitiesOnOtherThreads) {
            lastActivityManager.waitForAllActivitiesDestroy(100);
        }
        lastActivityManager.clearLastActivities();
    }
    
    public void finishLastActivity(Thread mainThread) {
        final Activity activity = lastActivityManager.getLastActivity();
        if (activity != null) {
            final boolean hasToRunOnAnotherThread = mainThread != activity.getMainLooper().getThread();
            final Runnable runnable = new Runnable() {
                public void run() {
                    activity.finish();
                }
            };
            
            // Perform the finish action directly or depending the thread
            if (hasToRunOnAnotherThread) {
                activity.runOnUiThread(runnable);
            } else {
                runnable.run();
            }
            // Remove the activity from the stack of activities
            lastActivityManager.removeActivity(activity);
        }
        
    }
    
    /**
     * Kill the current process and force exit without cleaning up.
     */
    private void killProcessAndExit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
