/*
 * Shows a dialog with five radio options for the voice effect. It checks the option stored under
 * "voiceEffect" in the "preferences" shared preferences, and saves the chosen label when the apply
 * button is tapped. onCreateView must run first: it binds radioGroup, applyButton and preferences
 * and seeds voiceEffect, and onViewCreated's listeners then read and overwrite these. The stored
 * value is the radio button's visible text, so the case strings here and in SoundListAdapter must
 * match the layout's labels exactly.
 */
package com.mivitix.silviosounds;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

public final class FilterFragment extends DialogFragment {

    /* Custom vars */

    RadioGroup radioGroup;

    RelativeLayout applyButton;

    /**
     * Holds the selected effect label. It starts as the stored value and becomes the checked
     * button's text on every change, so tapping apply without touching the group saves the stored
     * value again.
     */
    String voiceEffect;

    /* Shared preferences */

    private SharedPreferences preferences;

    /* Use to return the newInstance of fragment */

    public static FilterFragment newInstance() {
        FilterFragment myFragment = new FilterFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter, container);

        this.radioGroup = rootView.findViewById(R.id.radio_group);
        this.applyButton = rootView.findViewById(R.id.btn_filter);

        this.preferences = this.getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);

        final RadioButton r = rootView.findViewById(R.id.option1);
        final RadioButton r2 = rootView.findViewById(R.id.option2);
        final RadioButton r3 = rootView.findViewById(R.id.option3);
        final RadioButton r4 = rootView.findViewById(R.id.option4);
        final RadioButton r5 = rootView.findViewById(R.id.option5);

        // When nothing has been saved yet, the default string is used, and that checks the first
        // option.
        this.voiceEffect = this.preferences.getString("voiceEffect", "Padr\u00e3o");

        // A stored value that matches no case leaves every button unchecked, while voiceEffect
        // keeps that value until the user picks an option.
        switch (this.voiceEffect) {
            case "Padr\u00e3o":
                r.setChecked(true);
                break;
            case "Silvinho":
                r2.setChecked(true);
                break;
            case "Dark Abravanel":
                r3.setChecked(true);
                break;
            case "Flash Silvio":
                r4.setChecked(true);
                break;
            case "Silvio maconheiro":
                r5.setChecked(true);
                break;
        }

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners

        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the id of the newly checked button, found in the dialog's root
                // view; the button's label text, not its id, is what gets stored.
                RadioButton rb = view.findViewById(checkedId);

                voiceEffect = rb.getText().toString();
            }

        });

        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("voiceEffect", voiceEffect);
                // commit blocks until the value is written, so the next sound tap after the dialog
                // closes reads the new effect.
                editor.commit();

                dismiss();
            }
        });
    }
}
