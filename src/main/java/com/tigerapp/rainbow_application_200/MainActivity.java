/*
 * Builds the mixer screen at launch. It inflates the layout, then gives one BTService to both the
 * fragment and a MixerController that wraps it. Last, it passes on the requested mixer type.
 */
package com.tigerapp.rainbow_application_200;

import android.app.Activity;
import android.os.Bundle;

import app.mixer.MixerController;
import app.mixer.MixerFragment;
import com.tigerapp.rainbow_application_200.service.BTService;

/**
 * The start: shows the mixer for the processor type given in the launch intent's "mixerType".
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the layout's fragment tag creates the fragment's views here
        setContentView(R.layout.activity_main);
        MixerFragment fragment = (MixerFragment)getFragmentManager().findFragmentById(R.id.fragment_mixer);
        BTService btService = new BTService();
        fragment.setBtService(btService);
        fragment.setController(new MixerController(btService));
        // A missing "mixerType" extra yields 0, which the tests show as the message-only screen.
        fragment.setMixerType(getIntent().getIntExtra("mixerType", 0));
    }
}
