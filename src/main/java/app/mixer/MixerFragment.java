/*
 * Shows a mixer matrix for one selected output at a time: six output radio buttons pick a column,
 * and up to four input rows each hold an on/off label and a 0–100 level bar. Each input's stored
 * value is read from btService by an id taken from MixerIdTable at selectedOut * inputCount +
 * input, with bit 0 as the enable flag and the level times 256 above it. User changes are written
 * back only through controller.setValue. setMixerType draws the screen, so it must run after
 * onCreateView has filled the view fields and after setBtService.
 */
package app.mixer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.audio.control.tables.MixerIdTable;
import com.tigerapp.rainbow_application_200.R;
import com.tigerapp.rainbow_application_200.service.BTService;

public class MixerFragment extends Fragment {
    /**
     * One radio button per output; the index of each matches selectedOut and the array length sets
     * how many output buttons are created.
     */
    private static final int radioButtonIds[] = {
        R.id.rd_mixer_out1,
        R.id.rd_mixer_out2,
        R.id.rd_mixer_out3,
        R.id.rd_mixer_out4,
        R.id.rd_mixer_out5,
        R.id.rd_mixer_out6
    };
    /**
     * Only the first four entries are looked up, because initViews sizes its input arrays to four.
     */
    private static final int inputLayoutIds[] = {
            R.id.layout_mixer_in1,
            R.id.layout_mixer_in2,
            R.id.layout_mixer_in3,
            R.id.layout_mixer_in4,
            R.id.layout_mixer_in5,
            R.id.layout_mixer_in6
    };

    private MixerController controller;
    private BTService btService;
    /**
     * Zero-based output shown now, used as the row offset into the mixer id tables; 0 selects the
     * first output.
     */
    private int selectedOut = 0;
    /**
     * A value of 3 selects the four-input id table; any other value uses the two-input table.
     */
    private int mixerType;

    private TextView mixerMsgView;
    private LinearLayout inputAllLayout;
    private LinearLayout outputAllLayout;
    private TextView[] inLabelTexts;
    private ImageView[] inLabelIcons;
    private LinearLayout[] inLabelLayouts;
    private TextView[] inValueTexts;
    private RadioButton[] outRadioButtons;
    private LinearLayout[] inLayouts;
    private SeekBar[] inSeekBars;

    /**
     * Shared by the output radios and by all three parts of each input label; both blocks run on
     * every click, and each matches only its own views.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            {//output click
                // Choosing an output rechecks the radios and then reloads every visible input row
                // from the service for that output.
                int len = outRadioButtons.length;
                for (int i = 0; i < len; i++) {
                    if (v == outRadioButtons[i]) {
                        selectedOut = i;
                        refreshOutRadios();
                        refreshInputs();
                    }
                }
            }
            {//input click
                // The input count is also the table stride: with type 3, output 2 and input 1 the
                // id index is 2 * 4 + 1 = 9; with two inputs it is 2 * 2 + 1 = 5.
                int len = (mixerType == 3? 4: 2);
                for (int i = 0; i < len; i++) {
                    if ((v == inLabelLayouts[i]) || (v == inLabelTexts[i]) || (v == inLabelIcons[i])) {
                        int mixerId;
                        if(mixerType == 3)
                            mixerId = MixerIdTable.fourInputIds[selectedOut * len + i];
                        else
                            mixerId = MixerIdTable.twoInputIds[selectedOut * len + i];
                        int mixerValue = btService.getValue(mixerId);
                        // The label's selected state, not the stored bit, decides the direction of
                        // the toggle; only bit 0 changes, so the level bits read from the service
                        // are kept.
                        if(inLabelLayouts[i].isSelected()) {
                            mixerValue &= ~0x01;
                            inLabelLayouts[i].setSelected(false);
                        } else {
                            mixerValue |= 0x01;
                            inLabelLayouts[i].setSelected(true);
                        }
                        controller.setValue(mixerId, mixerValue);
                    }
                }
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // updateInput calls setProgress, which also fires this callback; the fromUser test
            // keeps a refresh from writing values back to the device.
            if(fromUser) {
                int len = (mixerType == 3? 4: 2);
                for (int i = 0; i < len; i++) {
                    if(seekBar == inSeekBars[i]) {
                        int mixerId;
                        int mixerValue;
                        if(mixerType == 3)
                            mixerId = MixerIdTable.fourInputIds[selectedOut * len + i];
                        else
                            mixerId = MixerIdTable.twoInputIds[selectedOut * len + i];

                        // Keeps the current enable bit and puts the level above it: progress 75
                        // while enabled gives 75 * 256 + 1 = 19201. Only bit 0 of the old value
                        // survives.
                        if((btService.getValue(mixerId) & 0x01) > 0)
                            mixerValue = progress * 256 + 1;
                        else
                            mixerValue = progress * 256;

                        controller.setValue(mixerId, mixerValue);
                        // The number beside the bar is updated here at once rather than waiting
                        // for a refresh.
                        inValueTexts[i].setText(String.format("%d", progress));
                    }
                }
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mixer, container, false);
        initViews(view);
        return view;
    }
    @Override
    public void onDestroy() {
        controller = null;
        super.onDestroy();
    }

    /**
     * Resolves and wires every view; setMixerType and the listeners rely on these fields not being
     * null.
     */
    private void initViews(View view) {
        mixerMsgView = (TextView)view.findViewById(R.id.tv_mixer_msg);
        inputAllLayout = (LinearLayout)view.findViewById(R.id.layout_mixer_in_all);
        outputAllLayout = (LinearLayout)view.findViewById(R.id.layout_mixer_out_all);
        {
            outRadioButtons = new RadioButton[radioButtonIds.length];
            for(int i = 0; i < radioButtonIds.length; i++) {
                outRadioButtons[i] = (RadioButton)view.findViewById(radioButtonIds[i]);
                // Output labels read as the resource text followed by 1 to 6.
                outRadioButtons[i].setText(getResources().getString(R.string.mixer_out) + (i + 1));
                outRadioButtons[i].setOnClickListener(clickListener);
            }
        }
        {
            // Four input slots are always created, even for two-input types; refreshInputs hides
            // the last two when they are not used.
            inLayouts = new LinearLayout[4];
            inLabelLayouts = new LinearLayout[4];
            inLabelIcons = new ImageView[4];
            inLabelTexts = new TextView[4];
            inValueTexts = new TextView[4];
            inSeekBars = new SeekBar[4];
            for(int i = 0; i < inValueTexts.length; i++) {
                inLayouts[i] = (LinearLayout)view.findViewById(inputLayoutIds[i]);

                // Every input row uses the same child ids, so each lookup is scoped to that row's
                // layout.
                inLabelLayouts[i] = (LinearLayout)inLayouts[i].findViewById(R.id.layout_mixer_in_label);
                inLabelLayouts[i].setOnClickListener(clickListener);

                inLabelIcons[i] = (ImageView)inLayouts[i].findViewById(R.id.iv_mixer_in_label);
                inLabelIcons[i].setOnClickListener(clickListener);

                inLabelTexts[i] = (TextView)inLayouts[i].findViewById(R.id.tv_mixer_in_label);
                inLabelTexts[i].setOnClickListener(clickListener);
                inLabelTexts[i].setText(getResources().getString(R.string.mixer_in) + (i + 1));

                inValueTexts[i] = (TextView)inLayouts[i].findViewById(R.id.tv_mixer_in_value);
                inSeekBars[i] = (SeekBar)inLayouts[i].findViewById(R.id.seekbar_mixer);
                // The 0–100 range matches the clamp applied in updateInput.
                inSeekBars[i].setMax(100);
                inSeekBars[i].setProgress(0);
                inSeekBars[i].setOnSeekBarChangeListener(seekBarListener);
            }
        }
    }
    /**
     * position must be below the active input count, or the index would fall into the next
     * output's entries of the table.
     */
    private void updateInput(int position) {
        int mixerId;
        if(mixerType == 3)
            mixerId = MixerIdTable.fourInputIds[selectedOut * 4 + position];
        else
            mixerId = MixerIdTable.twoInputIds[selectedOut * 2 + position];
        // bit 0 marks the input as enabled, the level is stored in the upper byte
        int mixerValue = btService.getValue(mixerId);
        if((mixerValue & 0x01) > 0)
            inLabelLayouts[position].setSelected(true);
        else
            inLabelLayouts[position].setSelected(false);
        // The level is the value divided by 256, so 19201 gives 75; stored levels above 100 are
        // shown as 100.
        int progress = mixerValue / 256;
        if(progress > 100)
            progress = 100;
        inSeekBars[position].setProgress(progress);
        inValueTexts[position].setText(String.format("%d", progress));
    }
    /**
     * Relabels and shows or hides the third and fourth rows for the current type, then reloads
     * only the rows in use.
     */
    private void refreshInputs() {
        int len;
        if(mixerType == 3) {
            inLabelTexts[0].setText(getResources().getString(R.string.mixer_in) + "1");
            inLabelTexts[1].setText(getResources().getString(R.string.mixer_in) + "2");
            inLayouts[2].setVisibility(View.VISIBLE);
            inLayouts[3].setVisibility(View.VISIBLE);
            len = 4;
        }
        else {
            inLabelTexts[0].setText(getResources().getString(R.string.mixer_bt_l));
            inLabelTexts[1].setText(getResources().getString(R.string.mixer_bt_r));
            // INVISIBLE keeps the hidden rows' space in the layout, unlike GONE.
            inLayouts[2].setVisibility(View.INVISIBLE);
            inLayouts[3].setVisibility(View.INVISIBLE);
            len = 2;
        }
        for(int i = 0; i < len; i++) {
            updateInput(i);
        }
    }
    /**
     * Exactly one radio ends up checked, the one at selectedOut.
     */
    private void refreshOutRadios() {
        for(int i = 0; i < outRadioButtons.length; i++) {
            if(i == selectedOut)
                outRadioButtons[i].setChecked(true);
            else
                outRadioButtons[i].setChecked(false);
        }
    }

    public void setBtService(BTService btService) {
        this.btService = btService;
    }
    public void setController(MixerController controller) {
        this.controller = controller;
    }
    /**
     * Types 2, 3 and 7 show the matrix; any other type shows the message view instead, though both
     * refresh calls still run.
     */
    public void setMixerType(int mixerType) {
        this.mixerType = mixerType;
        if((mixerType == 3) || (mixerType == 2) || (mixerType == 7)) {
            mixerMsgView.setVisibility(View.GONE);
            outputAllLayout.setVisibility(View.VISIBLE);
            inputAllLayout.setVisibility(View.VISIBLE);
        }
        else {
            mixerMsgView.setVisibility(View.VISIBLE);
            outputAllLayout.setVisibility(View.GONE);
            inputAllLayout.setVisibility(View.GONE);
        }
        refreshOutRadios();
        refreshInputs();
    }
}
