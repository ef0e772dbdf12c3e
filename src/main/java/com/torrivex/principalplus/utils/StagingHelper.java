/*
 * Turns repeated taps on a view into a hidden switch into test or demo mode. The caller gets the
 * listener from getOnClickListener, which also sets the preferences, context, label and callback
 * that the listener reads, so it must be called before any tap. Taps add to a count as long as
 * each follows the previous one within 2.5 seconds. The fifth and sixth taps show a countdown
 * toast, and the seventh opens a dialog offering TEST or DEMO. Once IS_STAGING is set, taps are
 * ignored.
 */
package com.torrivex.principalplus.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.torrivex.principalplus.R;

public class StagingHelper {

    private int stagingPressCount = 0;
    private SharedPreferencesManager spm;
    private Context context; // Activity context!
    private TextView modeText;
    private OnModeChangeListener listener;

    /**
     * Created with the constructing thread's Looper, so the helper must be built on a thread that
     * has one, such as the main thread.
     */
    private Handler stagingHandler = new Handler();
    private Runnable stagingRunnable;
    private Toast stagingToast = null;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // used for testing and demoing only
            // no need to translate any below text
            if(!spm.getBoolean(SharedPreferencesManager.IS_STAGING, false)) {
                stagingPressCount +=1;
                // Each tap cancels the pending reset and schedules a new one, so the count only
                // builds up while taps come less than 2.5 seconds apart.
                stagingHandler.removeCallbacks(stagingRunnable);
                stagingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        stagingPressCount =0; };

                };
                stagingHandler.postDelayed(stagingRunnable, 2500);

                if(stagingPressCount >= 5 && stagingPressCount <7) {
                    if(stagingToast != null) stagingToast.cancel();
                    // Example: the fifth tap says 2 taps away and the sixth says 1; the previous
                    // toast is cancelled so they don't queue.
                    stagingToast = Toast.makeText(context, "You are " + ( 7-stagingPressCount ) + " taps away from entering TEST/DEMO mode", Toast.LENGTH_SHORT);
                    stagingToast.show();

                }

                // Counts past seven show nothing until the 2.5-second reset, which can happen
                // after choosing DEMO, because that choice leaves IS_STAGING false.
                if(stagingPressCount == 7) {
                    if(stagingToast != null) stagingToast.cancel();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View dialogLayout = inflater.inflate(R.layout.dialog_mode, null);

                    // Not cancelable, so it closes only through Cancel, which resets the count, or
                    // through a mode button.
                    final Dialog dialog = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                            .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    stagingPressCount = 0;
                                }
                            })
                            .setView(dialogLayout)
                            .setMessage("Please select in which mode you would like to operate in:")
                            .setCancelable(false)
                            .create();
                    dialogLayout.findViewById(R.id.test_button).setOnClickListener((View view1) -> {
                        Toast.makeText(context, "You are now in TEST mode", Toast.LENGTH_SHORT).show();
                        // The flag is written before the listener runs, so the listener already
                        // sees test mode in preferences.
                        spm.set(SharedPreferencesManager.IS_STAGING, true);
                        listener.onStaging();
                        dialog.dismiss();
                        modeText.setVisibility(View.VISIBLE);
                        modeText.setText("TEST MODE");
                    });
                    dialogLayout.findViewById(R.id.demo_button).setOnClickListener((View view12) -> {
                        Toast.makeText(context, "You are now in DEMO mode", Toast.LENGTH_SHORT).show();
                        spm.set(SharedPreferencesManager.DEMO_ENABLED, true);
                        listener.onDemo();
                        dialog.dismiss();
                        modeText.setVisibility(View.VISIBLE);
                        modeText.setText("DEMO MODE");
                    });
                    dialog.show();
                }
            }
        }
    };

    /**
     * Stores the collaborators that the shared listener reads; calling it again replaces them for
     * every view using that listener.
     */
    public View.OnClickListener getOnClickListener(Context context, TextView modeText, OnModeChangeListener listener) {
        spm = SharedPreferencesManager.getInstance(context);
        this.context = context;
        this.modeText = modeText;
        this.listener = listener;
        return onClickListener;
    }

    public interface OnModeChangeListener {
        void onDemo();
        void onStaging();
    }

}
