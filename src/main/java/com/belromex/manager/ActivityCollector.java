package com.belromex.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in order of creation (SwipeBackActivity adds and removes itself), and
 * the ways back to a screen further down: the activities above it are finished. Screens are told
 * apart by class name and, for SecondActivity, by its "type" extra (6 my orders, 10 product).
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    private static boolean isScreen(Activity activity, String className, int type) {
        return activity.getClass().getSimpleName().equals(className)
                && (type < 0 || activity.getIntent().getIntExtra("type", 0) == type);
    }

    /** Finishes the activities above the topmost such screen; false when there is none. */
    private static boolean backTo(String className, int type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (isScreen(activities.get(i), className, type)) {
                for (Activity above : new ArrayList<>(activities.subList(i + 1, activities.size()))) {
                    above.finish();
                }
                return true;
            }
        }
        return false;
    }

    /** Whether a SecondActivity of this type is open. */
    public static boolean isExistFragment(int type) {
        for (Activity activity : activities) {
            if (isScreen(activity, "SecondActivity", type)) {
                return true;
            }
        }
        return false;
    }

    /** Back to the open list of my orders (SecondActivity type 6). */
    public static void toExistMyFragemntActivity() {
        backTo("SecondActivity", 6);
    }

    /** Back to the open product page (SecondActivity type 10). */
    public static void toExistProductActivity() {
        backTo("SecondActivity", 10);
    }

    /** Back to the login screen after registering (LoginActivity.isRegister says so). */
    public static void resgsterToExistLoginActivity() {
        backTo("LoginActivity", -1);
    }

    /** Back to the account and security screen after a change of mobile number. */
    public static void backtoAccountannSecurity() {
        backTo("AccountSecurityActivity", -1);
    }

    /** Back to the home screen. */
    public static void toHomeActivity() {
        backTo("HomeActivity", -1);
    }
}
