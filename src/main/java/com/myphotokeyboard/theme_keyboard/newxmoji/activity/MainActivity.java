/*
 * When launched with the MAIN action, opens the system input-method settings and starts a
 * KeyboardSettingsWatcher on a Timer that runs every 500 ms. Other intent actions just show the
 * activity.
 */
package com.myphotokeyboard.theme_keyboard.newxmoji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Timer;

import unnamed.KeyboardSettingsWatcher;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            // The first run is after 500 ms, then every 500 ms on the Timer's own thread, not the
            // UI thread.
            new Timer().schedule(new KeyboardSettingsWatcher(this, true), 500, 500);
        }
    }
}
