/*
 * Shows a radio choice whose saved value, "yes" or "no" under "state_anim" (default "no"), sets
 * the initial check. Any change saves the new value and closes the dialog at once.
 */
package com.melvolor.significadodossonhos;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

/**
 * Dialog to turn the letter badges' animation on ("yes") or off ("no"), saved as "state_anim".
 */
public class RadioDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setTheme(preferences.getBoolean("is_checked", false) ? R.style.DialogThemeLeftDark : R.style.DialogThemeLeftLight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_dialog);
        setTitle(R.string.anim);

        RadioGroup group = findViewById(R.id.anim_group);
        // The saved value is checked before the listener is attached, so this initial check
        // neither writes the preference nor finishes the dialog.
        group.check("yes".equals(preferences.getString("state_anim", "no")) ? R.id.anim_on : R.id.anim_off);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // apply updates the in-memory preferences at once and writes the file in the
                // background.
                preferences.edit().putString("state_anim", checkedId == R.id.anim_on ? "yes" : "no").apply();
                finish();
            }
        });
    }
}
