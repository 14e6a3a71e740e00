/*
 * Tracks the app's activities by registering lifecycle callbacks on the Application passed to the
 * constructor. Every lifecycle event is appended to a short shared text log through AppendLog.
 * Created activities are pushed onto a weak stack, and the most recently created one is also held
 * by a weak reference. Destroy events remove the activity from the stack under its lock and
 * notify, which lets waitForAllActivitiesDestroy block until the stack empties or its timeout
 * passes.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class LastActivityManager 
{
	/**
	 * Static, so the log is shared by all instances and outlives any one of them.
	 */
	public static LinkedList <String> ActivityLog = new LinkedList<String>();
	private final WeakStack<Activity> activityStack = new WeakStack<Activity>();
    private WeakReference<Activity> lastActivityCreated = new WeakReference<Activity>(null);
    private String LastName="";
 
    public LastActivityManager(Application application)
    {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override public void onActivityStopped(Activity activity) { 
            		AppendLog(activity.getLocalClassName()," stopped"); 
                	synchronized (this) {
                		notify(); }
            }

            @Override public void onActivityStarted(Activity activity) { 
            		AppendLog(activity.getLocalClassName()," started");            	
            }
            @Override public void onActivityResumed(Activity activity) { 
            		AppendLog(activity.getLocalClassName()," resumed");
            }
            @Override public void onActivityPaused(Activity activity) { 
            		AppendLog(activity.getLocalClassName()," paused");
            }
            
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            
            @Override
            public void onActivityDestroyed(Activity activity) { 
            	AppendLog(activity.getLocalClassName()," destroyed");
                // Locking the stack is what lets this notify wake a thread blocked in
                // waitForAllActivitiesDestroy.
                synchronized (activityStack) { 
                    activityStack.remove(activity);
                    activityStack.notify();
                }
            }
            
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            	activityStack.add(activity);
            	LastActivityManager.this.lastActivityCreated = new WeakReference<Activity>(activity);
            	AppendLog(activity.getLocalClassName()," created");
            }
        });
    }
    
	/**
	 * Consecutive events from the same activity are merged into one entry, so Main created then
	 * started gives the entry \nMain: created, started. A different name starts a new entry, and
	 * the oldest entry is dropped first once more than 25 are held, so the log keeps at most 26
	 * entries.
	 */
	public void AppendLog (String name, String event) {
    	if (name == null)
    		return;
    	
    	if(!name.equals(LastName)) {
    		if (ActivityLog.size() > 25) {
    			ActivityLog.removeFirst();
    		}
    		ActivityLog.add("\n" + name + ":" + event);

    	}
    	else { 
    		if (ActivityLog.size() > 0) {
	    		String curLog = ActivityLog.getLast();
	    		curLog = curLog + "," + event;
	    		ActivityLog.set(ActivityLog.size()-1, curLog);
    		}
    	}
    	LastName = name;
    }
    
    public Activity getLastActivity() {
        return activityStack.peek();
    }
 
    public Activity getCurrentActivity() {
        return lastActivityCreated.get();
    }   
 
    public List<Activity> getLastActivities() {
        return new ArrayList<Activity>(activityStack);
    }
 
    public boolean removeActivity(Activity activity) {
        if (activityStack.contains(activity))
        {
            activityStack.remove(activity);
 
            // If the stack is now empty, lastActivityCreated keeps pointing at its previous
            // activity.
            if (activityStack.size() > 0)
                lastActivityCreated = new WeakReference<Activity>(activityStack.peek());
 
            return true;
        }
        return false;
    }
 
    public void clearLastActivities() {
        activityStack.clear();
    }
 
    public void waitForAllActivitiesDestroy(int timeout)
    {
        synchronized (activityStack)
        {
            long start = System.currentTimeMillis();
            long now = start;
 
            // Each wait lasts only for what remains of the timeout, so with 5000 ms and 1200 ms
            // already gone, wait gets 3800. The loop condition keeps that argument positive, since
            // wait(0) would block with no limit, and a timeout of 0 returns at once.
            while (!activityStack.isEmpty() && (start + timeout > now))
            {
                try {
                    activityStack.wait(start - now + timeout);
                } catch (InterruptedException ignored) {}
 
                now = System.currentTimeMillis();
            }
        }
    }

}
