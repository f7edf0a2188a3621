/*
 * Shows five print settings, filled from the preferences with a fixed default for any absent key:
 * copies, tape cut, half cut, print speed and density. onCreate must build the custom action bar
 * through Action before it wires the Save and back views, because those fields are found there.
 * Save checks copies, writes all five values to the preferences and hands the same values back in
 * the result Intent. Back finishes with no result set, which Android reports to the caller as
 * RESULT_CANCELED.
 */
package com.obdetro.cormeton.dapmer.demo;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.BaseActivity;

/**
 * Edits the print settings, starting from the "lwprintsample" preferences that the print
 * screens write. Save stores them there and returns them as result extras under the same keys.
 */
@SuppressWarnings("deprecation")
public class PrintSettingsActivity extends BaseActivity {

    private static final String PRINT_SETTING_NAME = "lwprintsample";
    private static final String KEY_PARAMETER_COPIES = "ParameterKeyCopies";
    private static final String KEY_PARAMETER_TAPECUT = "ParameterKeyTapeCut";
    private static final String KEY_PARAMETER_HALFCUT = "ParameterKeyHalfCut";
    private static final String KEY_PARAMETER_PRINTSPEED = "ParameterKeyPrintSpeed";
    private static final String KEY_PARAMETER_DENSITY = "ParameterKeyDensity";

    /**
     * Tape cut choices; the position is the stored value.
     */
    private static final String[] TAPE_CUTS = {"Each label", "After the job", "No cut"};
    /**
     * Densities run from MIN_DENSITY to MAX_DENSITY; a position plus MIN_DENSITY is the value.
     */
    private static final int MIN_DENSITY = -5;
    /**
     * With -5 and 5 the density spinner has 11 entries: position 0 is -5, position 5 is 0 and
     * position 10 is 5.
     */
    private static final int MAX_DENSITY = 5;

    /**
     * These three are taken from the action bar's custom view in Action, not from the content
     * layout.
     */
    ImageView ActionMenu;
    TextView txt_save;
    TextView txt_title;
    EditText edtCopies;
    Spinner spnTapeCut;
    CheckBox chkHalfCut;
    CheckBox chkPrintSpeed;
    Spinner spnDensity;

    public PrintSettingsActivity() {
        super(R.string.demo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_settings);
        // Must run before the listeners below are set on txt_save and ActionMenu, which stay null
        // until Action assigns them.
        Action();

        edtCopies = findViewById(R.id.edt_copies);
        spnTapeCut = findViewById(R.id.spn_tape_cut);
        chkHalfCut = findViewById(R.id.chk_half_cut);
        chkPrintSpeed = findViewById(R.id.chk_print_speed);
        spnDensity = findViewById(R.id.spn_density);

        spnTapeCut.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, TAPE_CUTS));
        String[] densities = new String[MAX_DENSITY - MIN_DENSITY + 1];
        for (int i = 0; i < densities.length; i++) {
            densities[i] = String.valueOf(MIN_DENSITY + i);
        }
        spnDensity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, densities));

        // The same defaults as the print screens' setPrintSettingsValues.
        SharedPreferences pref = getSharedPreferences(PRINT_SETTING_NAME, Context.MODE_PRIVATE);
        edtCopies.setText(String.valueOf(pref.getInt(KEY_PARAMETER_COPIES, 1)));
        // The stored tape cut is the spinner position itself, so the default 0 selects "Each
        // label".
        spnTapeCut.setSelection(pref.getInt(KEY_PARAMETER_TAPECUT, 0));
        chkHalfCut.setChecked(pref.getBoolean(KEY_PARAMETER_HALFCUT, true));
        chkPrintSpeed.setChecked(pref.getBoolean(KEY_PARAMETER_PRINTSPEED, false));
        // Subtracting MIN_DENSITY turns a stored density back into a position: the default 0 gives
        // position 5, and a stored -5 gives position 0.
        spnDensity.setSelection(pref.getInt(KEY_PARAMETER_DENSITY, 0) - MIN_DENSITY);

        txt_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });
        ActionMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stores the settings and returns them; copies must be a whole number of at least 1.
     */
    private void save() {
        int copies;
        try {
            // Surrounding spaces are trimmed, so " 3 " reads as 3; empty text, letters or a number
            // beyond int range throw and fall back to 0, which the check below rejects.
            copies = Integer.parseInt(edtCopies.getText().toString().trim());
        } catch (NumberFormatException e) {
            copies = 0;
        }
        // On a bad count nothing is stored and the screen stays open.
        if (copies < 1) {
            Toast.makeText(getApplicationContext(), "Copies must be 1 or more", Toast.LENGTH_SHORT).show();
            return;
        }
        int tapeCut = spnTapeCut.getSelectedItemPosition();
        boolean halfCut = chkHalfCut.isChecked();
        boolean printSpeed = chkPrintSpeed.isChecked();
        // Position 8, for example, gives density 3.
        int density = spnDensity.getSelectedItemPosition() + MIN_DENSITY;

        SharedPreferences.Editor editor = getSharedPreferences(PRINT_SETTING_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_PARAMETER_COPIES, copies);
        editor.putInt(KEY_PARAMETER_TAPECUT, tapeCut);
        editor.putBoolean(KEY_PARAMETER_HALFCUT, halfCut);
        editor.putBoolean(KEY_PARAMETER_PRINTSPEED, printSpeed);
        editor.putInt(KEY_PARAMETER_DENSITY, density);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a screen that reads them right after sees the new values.
        editor.apply();

        // The extras use the preference keys, so the caller reads each value under the same key it
        // would use with the preferences.
        Intent result = new Intent();
        result.putExtra(KEY_PARAMETER_COPIES, copies);
        result.putExtra(KEY_PARAMETER_TAPECUT, tapeCut);
        result.putExtra(KEY_PARAMETER_HALFCUT, halfCut);
        result.putExtra(KEY_PARAMETER_PRINTSPEED, printSpeed);
        result.putExtra(KEY_PARAMETER_DENSITY, density);
        setResult(RESULT_OK, result);
        finish();
    }

    private void Action() {
        ActionBar ac = getActionBar();

        ac.setCustomView(R.layout.actionbarhome);

        ac.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ActionMenu = ac.getCustomView().findViewById(
                R.id.side_Menu);
        txt_save = ac.getCustomView().findViewById(
                R.id.txt_save);
        txt_save.setText("Save");

        txt_title = ac.getCustomView().findViewById(
                R.id.actiontitle);
        txt_title.setText("Print Settings");
        txt_title.setVisibility(View.VISIBLE);

        ActionMenu.setImageDrawable(getResources().getDrawable(
                R.drawable.back));
    }
}
