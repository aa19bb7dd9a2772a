/*
 * Keeps an app-wide record of open activities in a static stack: pullActivity pushes,
 * destoryActivity finishes and removes, and the lookups and bulk finishes walk it from the newest
 * screen down. Callers reach it through the singleton that newInstance creates on first use.
 */
package com.ixdetro.base.activity;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {
	
	/**
	 * Null until the first pullActivity, which is why the lookup methods test for null before
	 * reading it.
	 */
	private static Stack<Activity> activityStack; 
	private static ActivityManager instance;
	public static ActivityManager newInstance() {
		if(instance == null){
			instance = new ActivityManager();
		}
		return instance;
	}

	// 添加Activity到堆栈  
	public void pullActivity(Activity activity){
    if (activityStack == null) {  
    	activityStack = new Stack<Activity>();  
    }  
    activityStack.add(activity);  
  }

  // 获取当前Activity（堆栈中最后一个压入的）  
	public Activity currentActivity(){
    Activity activity = (activityStack==null || activityStack.empty())?null:activityStack.lastElement();  
    return activity;  
  }
	
	public boolean isTopVisibleActivity(Class<?> cls){
		if(currentActivity()==null){
			return false;
		}else{
			return currentActivity().getClass().getName().endsWith(cls.getName());
		}
	}
  
  public Activity getActivityByClass(Class<?> cls){
		if(activityStack!=null){
			// Walks from the top so that when several instances of a class are open, the most
			// recently pushed one is returned.
			for(int i=activityStack.size()-1;i>=0;i--){
				Activity activity=activityStack.get(i);
				if(activity.getClass().getName().equals(cls.getName())){
					return activity;
				}
			}
			return null;
		}else{
			return null;
		}
	}
	
  // 结束指定的Activity并将其移出堆栈  
	public void destoryActivity(Activity activity){
    if(activity != null){  
    	activity.finish();  
    	activityStack.remove(activity);  
    }  
  }
  
	/**
	 * 结束所有Activity
	 */
	public void destoryAllActivity(){
    for(int i=activityStack.size()-1;i>=0;i--){
    	destoryActivity(activityStack.get(i));
    }  
  }
	
	/**
	 * 从栈顶开始结束Activity，直到遇到指定类的Activity为止
	 * @param cls
	 */
	public void destoryAllActivityOfExceptOne(Class<?> cls){
		// Each pass finishes the current top and then reads the new top; if no activity of cls is
		// on the stack, every activity is finished and the loop stops once the stack is empty.
		Activity activity = currentActivity();
		while(activity != null && !activity.getClass().getName().equals(cls.getName())){
		  destoryActivity(activity);
		  activity = currentActivity();  
  	}
	}
}
