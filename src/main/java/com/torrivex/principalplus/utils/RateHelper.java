package com.torrivex.principalplus.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.torrivex.principalplus.R;

/**
 * The dialogs of the app rating: asks whether the user likes the app, collects the reason of a
 * dislike and sends a like on to the store page.
 */
public class RateHelper {

    public interface OnAppRateSelectedListener {
        void onLike();

        void onDislike(String comment);
    }

    /**
     * Asks whether the user enjoys the app. Yes reports a like; no asks for the reason first.
     */
    public static void showRateDialog(final Context context, final OnAppRateSelectedListener listener) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.app_name))
                .setMessage("Are you enjoying " + context.getString(R.string.app_name) + "?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLike();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDislikeDialog(context, listener);
                    }
                })
                .show();
    }

    /**
     * Thanks the user for a like and offers the app's store page.
     */
    public static void showLikeDialog(final Context context) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.app_name))
                .setMessage("Thank you! Would you rate us in the Play Store?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage(context);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Asks what the user dislikes and reports the text (trimmed, possibly empty) as the dislike.
     */
    public static void showDislikeDialog(final Context context, final OnAppRateSelectedListener listener) {
        final EditText reason = new EditText(context);
        reason.setHint("Tell us what we can do better");

        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.app_name))
                .setView(reason)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDislike(reason.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
