/*
 * Tracks the app's open activities in one static stack so they can be finished together, by class,
 * or down to the home screen. Activities enter through pushActivity, which also creates the stack
 * on first use. finishAll, finishActivity and popToHome finish entries and remove them, and
 * isActivityExists searches the stack by type. The lazily created singleton from getAppManager is
 * needed only for the instance method isActivityExists.
 */
package com.ralretec.banbantong;

import android.app.Activity;

import com.ralretec.banbantong.ui.HomeActivity;

import java.util.Stack;

public class AppManager {

    private static Stack<Activity> activityStack;
    private static volatile AppManager instance = null;

    /**
     * 结束所有Activity
     */
    public static void finishAll() {
        // Assumes pushActivity has run at least once, since the stack is created there; each
        // non-null entry is finished and the stack is then emptied.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 将Activity压入栈
     */
    public static void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 结束指定类的Activity
     */
    public static void finishActivity(Class<?> cls) {
        if (activityStack != null) {
            // Finishes matching activities and removes their entries from the stack.
            for (int i = 0; i < activityStack.size(); i++) {
                Activity activity = activityStack.get(i);
                if (activity != null && activity.getClass().equals(cls)) {
                    activity.finish();
                    activityStack.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 返回至主界面
     */
    public static void popToHome() {
        if (activityStack != null) {
            // Pops and finishes every activity above the first HomeActivity, then pushes that one
            // back so it stays on top. With no HomeActivity on the stack, the stack ends up empty.
            while (!activityStack.isEmpty()) {
                Activity activity = activityStack.pop();
                if (activity instanceof HomeActivity) {
                    activityStack.push(activity);
                    break;
                }
                activity.finish();
            }
        }
    }

    /**
     * 获取AppManager实例
     */
    public static AppManager getAppManager() {
        // Double-checked locking; instance is volatile so other threads see the fully built
        // object.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public boolean isActivityExists(Class<?> cls) {
        if (activityStack == null || cls == null) {
            return false;
        }
        for (Activity activity : activityStack) {
            // isInstance also matches subclasses of cls, unlike finishActivity, which needs the
            // exact class.
            if (cls.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }
}
