/*
 * Robolectric tests for the launch flow. A MAIN launch must open the input-method settings.
 * KeyboardSettingsWatcher must restart MainActivity only when the settings app is in front and
 * this package's keyboard is enabled. The host helper fakes ActivityManager and InputMethodManager
 * state before each watcher run.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.newxmoji.activity.MainActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * A null front leaves the task and process lists empty. Otherwise there is one task topped by
     * MainActivity and one process named front. The enabled flag decides whether the only enabled
     * IME is this package or other.ime.
     */
    void host(String front, boolean enabled) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        int n = front == null ? 0 : 1;
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = front;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.nCopies(n, task));
        shadowOf(am).setProcesses(Collections.nCopies(n, process));
        InputMethodInfo ime = new InputMethodInfo(enabled ? app.getPackageName() : "other.ime", "Ime", "Ime", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ime));
    }

    @Test
    public void launchOpensSettingsThenReturnsWhenKeyboardEnabled() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent carries ACTION_MAIN, so setup() runs onCreate down the
        // settings-and-watcher branch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        host("com.android.settings", true);
        Intent next = null;
        // The watcher fires on a Timer thread, so this polls up to 50 times at 100 ms, about 5
        // seconds, for the restart intent.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    @Test
    public void watcherIgnoresOtherAppOrDisabledKeyboard() {
        // Runs the watcher once for each of three states that must not restart: another app in
        // front, keyboard not enabled, and no running process.
        host("com.example.other", true);
        new KeyboardSettingsWatcher(app, true).run();
        host("com.android.settings", false);
        new KeyboardSettingsWatcher(app, true).run();
        host(null, true);
        new KeyboardSettingsWatcher(app, true).run();
        // These watchers were built on the application context, so their starts would land in its
        // queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
