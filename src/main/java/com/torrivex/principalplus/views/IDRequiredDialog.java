/*
 * Asks for an ID number in an alert dialog built around one inflated layout that is reused across
 * shows. Each showDialog detaches that layout from any earlier dialog, shows a new dialog, focuses
 * the field and forces the soft keyboard up. Submit runs validate, which shows a second alert when
 * the field is empty, so only non-empty input reaches the OnSubmitListener. The second overload
 * also shows an error text and takes a cancel handler.
 */
package com.torrivex.principalplus.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.utils.Validation;

public class IDRequiredDialog {
    private EditText IDNumberEdit;
    private TextView errorMessage;
    /**
     * Inflated once with no parent and reused for every dialog, so text typed earlier is still in
     * the field on the next show.
     */
    private View dialogView;
    private Context context;
    public IDRequiredDialog(LayoutInflater inflater, Context context){
        dialogView = inflater.inflate(R.layout.dialog_id_required, null);
        IDNumberEdit = dialogView.findViewById(R.id.id_number_edit);
        errorMessage = dialogView.findViewById(R.id.error_message);
        this.context = context;
    }

    public void showDialog(OnSubmitListener onSubmit){
        // Hides any error left visible by the overload that takes an error message.
        errorMessage.setVisibility(View.GONE);
        // A view can have only one parent, so it must leave the previous dialog before setView
        // places it in a new one.
        detachDialogView();
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.id_number_required))
                .setView(dialogView)
                .setPositiveButton(context.getString(R.string.submit),
                        (dialog, which) -> {
                            if (validate()){
                                onSubmit.onClick(IDNumberEdit.getText().toString());
                            }
                        })
                .setNegativeButton(context.getString(R.string.cancel),null)
                .setCancelable(false)
                .create().show();
        // Runs after show so the forced keyboard targets the ID field.
        IDNumberEdit.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    public void showDialog(OnSubmitListener onSubmit, DialogInterface.OnClickListener onCancel,String error){
        // A null error leaves errorMessage in whatever visibility it already had.
        if (error != null){
            errorMessage.setText(error);
            errorMessage.setVisibility(View.VISIBLE);
        }
        detachDialogView();
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.id_number_required))
                .setView(dialogView)
                .setPositiveButton(context.getString(R.string.submit),
                    (dialog, which) -> {
                        if (validate()){
                            onSubmit.onClick(IDNumberEdit.getText().toString());
                        }
                    })
                .setNegativeButton(context.getString(R.string.cancel),onCancel)
                .setCancelable(false)
                .show();
        IDNumberEdit.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Emptiness is decided by Validation.isEmpty on the raw field text. When it reports empty, an
     * alert is shown over the dialog and false blocks the submit callback.
     */
    private boolean validate() {
        if (new Validation().isEmpty(
                IDNumberEdit.getText().toString()
        )) {
            new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                    .setTitle(context.getString(R.string.register))
                    .setMessage(context.getString(R.string.required_fields_login))
                    .setPositiveButton(R.string.ok,null)
                    .setCancelable(false)
                    .show();
            return false;
        } else {
            return true;
        }
    }

    private void detachDialogView() {
        // The parent is null before the first show, and the instanceof check also covers that
        // case.
        if (dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
    }

    public interface OnSubmitListener {
        /**
         * Receives the field text exactly as typed.
         */
        void onClick(String idNumber);
    }
}
