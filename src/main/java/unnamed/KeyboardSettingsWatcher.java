/*
 * Polls, as a timer task, which app is in the foreground, and when that is the system settings app
 * while this package's input method is enabled, opens the main screen as a fresh task and stops
 * polling. Detection uses the first running-process entry on newer releases and the top task
 * otherwise, with a top-task retry if that throws.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.newxmoji.activity.MainActivity;

import java.util.List;
import java.util.TimerTask;

public class KeyboardSettingsWatcher extends TimerTask {
    Context context;
    ActivityManager activityManager;
   @SuppressLint("Instantiatable")
    public KeyboardSettingsWatcher(Context mContext, boolean z) {
        context = mContext;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void run() {
        String packageName = "com.android.settings";        
         try
         {
                 List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                 if(!taskInfo.isEmpty())
                 {
                    ComponentName componentInfo = taskInfo.get(0).topActivity;
                    // the comparison result is not used
                    componentInfo.getPackageName().equals(context.getPackageName());
                 }
                 // Above KITKAT_WATCH (API 20) the name is taken from the first running-process
                 // entry instead of the top task.
                 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) 
                 {
                     packageName = activityManager.getRunningAppProcesses().get(0).processName;
                 } else {
                   List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                   packageName = tasks.get(0).topActivity.getPackageName();
                 }
         } catch (Exception ex) {
                  try
                  {
                    // This fallback runs only when the block above throws. Its own failures are
                    // swallowed, and the run ends here.
                    @SuppressWarnings("deprecation")
                    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                    packageName = tasks.get(0).topActivity.getPackageName();
                  }
                  catch(Exception e)
                  {                     
                      return;
                 }
        }
        // Only the settings package triggers the switch; any other foreground package leaves the
        // task to fire again on its next run.
        if (packageName.equals("com.android.settings")) {
            boolean isInputMethodEnabled = isInputMethodEnabled(context);
            if (isInputMethodEnabled) {
                Intent intent = new Intent(context,MainActivity.class);
                // NEW_TASK lets the start work from a context that need not be an activity, and
                // CLEAR_TASK clears any existing task for the main screen first.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Cancelling ends further runs of this task, so the main screen opens only once.
                cancel();
            }
        }
    }

    private boolean isInputMethodEnabled(Context context) {
        // The enabled list is turned into one string, so any entry whose text contains this
        // package name counts as a match.
        boolean contains = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString().contains(context.getPackageName());
        return contains;
    }
}
