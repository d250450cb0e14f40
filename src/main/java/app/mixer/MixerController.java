/*
 * Passes each channel write straight to the BTService it was built with, which keeps the value
 * under its id.
 */
package app.mixer;

import com.tigerapp.rainbow_application_200.service.BTService;

/**
 * Writes the mixer's channel values to the service.
 */
public class MixerController {
    private final BTService btService;

    public MixerController(BTService btService) {
        this.btService = btService;
    }
    public void setValue(int id, int value) {
        btService.setValue(id, value);
    }
}
