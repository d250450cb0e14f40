/*
 * Drives the mixer screen through MainActivity under Robolectric and checks the output buttons,
 * input labels, levels and enabled states. Each test launches a fresh activity with start, then
 * finds views by output number or by input row and a child id. Levels are checked after switching
 * outputs away and back, so each assertion shows what was stored and reloaded, not what a widget
 * still holds.
 */
package app.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tigerapp.rainbow_application_200.MainActivity;
import com.tigerapp.rainbow_application_200.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MixerFragmentTest {
    /**
     * Indexed from 0, while the helpers take numbers from 1, so out(1) reads outIds[0].
     */
    private static final int outIds[] = {
        R.id.rd_mixer_out1, R.id.rd_mixer_out2, R.id.rd_mixer_out3,
        R.id.rd_mixer_out4, R.id.rd_mixer_out5, R.id.rd_mixer_out6
    };
    private static final int inIds[] = {
        R.id.layout_mixer_in1, R.id.layout_mixer_in2, R.id.layout_mixer_in3, R.id.layout_mixer_in4
    };

    private Activity activity;

    /**
     * With null the extra is left out, so MainActivity falls back to 0; setup takes the activity
     * through create, start and resume.
     */
    private void start(Integer mixerType) {
        Intent intent = new Intent();
        if(mixerType != null)
            intent.putExtra("mixerType", mixerType);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
    private RadioButton out(int n) {
        return (RadioButton)activity.findViewById(outIds[n - 1]);
    }
    private View row(int n) {
        return activity.findViewById(inIds[n - 1]);
    }
    /**
     * Each row repeats the same child ids, so the lookup is limited to that row.
     */
    private View rowPart(int n, int id) {
        return row(n).findViewById(id);
    }
    private String text(int n, int id) {
        return ((TextView)rowPart(n, id)).getText().toString();
    }
    private String level(int n) {
        return text(n, R.id.tv_mixer_in_value);
    }
    private boolean enabled(int n) {
        return rowPart(n, R.id.layout_mixer_in_label).isSelected();
    }
    private void drag(int n, int progress) {
        SeekBar bar = (SeekBar)rowPart(n, R.id.seekbar_mixer);
        // Calls the listener directly with fromUser true, because only a user's change writes a
        // value.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }
    // choosing an output reloads its inputs from the service
    private void choose(int n) {
        out(n).performClick();
    }

    @Test
    public void startShowsSixOutputsAndFourInputs() {
        start(3);
        for(int i = 1; i <= 6; i++)
            assertEquals("Out " + i, out(i).getText().toString());
        assertTrue(out(1).isChecked());
        for(int i = 1; i <= 4; i++) {
            assertEquals("In " + i, text(i, R.id.tv_mixer_in_label));
            assertEquals(100, ((SeekBar)rowPart(i, R.id.seekbar_mixer)).getMax());
            assertEquals("0", level(i));
        }
    }

    @Test
    public void mixerTypeChoosesTheLayout() {
        start(3);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_mixer_msg).getVisibility());
        assertEquals(View.VISIBLE, row(4).getVisibility());

        // Type 2 relabels the first two rows and hides rows 3 and 4 while keeping their space.
        start(2);
        assertEquals("BT L", text(1, R.id.tv_mixer_in_label));
        assertEquals("BT R", text(2, R.id.tv_mixer_in_label));
        assertEquals(View.INVISIBLE, row(3).getVisibility());
        assertEquals(View.INVISIBLE, row(4).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_mixer_in_all).getVisibility());

        // No extra gives type 0, which hides outputs and inputs and shows the message instead.
        start(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_mixer_msg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_mixer_out_all).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_mixer_in_all).getVisibility());
    }

    @Test
    public void tapsToggleTheInputAndKeepTheLevel() {
        start(3);
        // Level 40 is set first, so the toggle must change only the enabled state and leave the
        // level alone.
        drag(2, 40);
        rowPart(2, R.id.layout_mixer_in_label).performClick();
        assertTrue(enabled(2));
        // Switching away and back reloads row 2 from the service, which proves the toggle was
        // stored.
        choose(2);
        choose(1);
        assertTrue(enabled(2));
        assertEquals("40", level(2));

        rowPart(2, R.id.tv_mixer_in_label).performClick();
        choose(2);
        choose(1);
        assertFalse(enabled(2));
        assertEquals("40", level(2));
    }

    @Test
    public void draggingALevelWritesItWithTheEnableBit() {
        start(7);
        // Enables row 1 first, so the later drag writes a level together with the enable bit.
        rowPart(1, R.id.iv_mixer_in_label).performClick();
        drag(1, 40);
        assertEquals("40", level(1));
        // a change that is not the user's writes nothing
        ((SeekBar)rowPart(1, R.id.seekbar_mixer)).setProgress(70);
        choose(2);
        choose(1);
        // Still 40 after the reload, so the setProgress(70) was never stored.
        assertEquals("40", level(1));
        assertTrue(enabled(1));
    }

    @Test
    public void eachOutputKeepsItsOwnLevels() {
        start(3);
        // Level 30 goes to output 1 only, so output 2 starts row 1 at 0.
        drag(1, 30);
        choose(2);
        assertFalse(out(1).isChecked());
        assertTrue(out(2).isChecked());
        assertEquals("0", level(1));
        drag(4, 50);
        choose(1);
        assertEquals("30", level(1));
        // The 50 in row 4 belongs to output 2, so output 1 still shows 0 there.
        assertEquals("0", level(4));
        choose(2);
        assertEquals("50", level(4));
    }
}
