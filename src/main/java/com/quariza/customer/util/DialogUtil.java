/*
 * Every dialog goes through keep before it is shown, and keep closes and forgets whatever dialog
 * is stored under the same id. The static map then lets a listener elsewhere close the current
 * dialog by its id. Because the car info dialog and the one-button message share 10086, opening
 * either one closes the other.
 */
package com.quariza.customer.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.quariza.customer.bean.NearCarBean;
import com.quariza.customer.view.widget.InfoAlertDialog;
import com.quariza.customer.view.widget.SingleSelectionDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the app's dialogs and keeps each under an id, so that a button inside can close it with
 * dismissDialog(id): 10002 single selection, 10086 car info and the one-button message.
 */
public class DialogUtil {

    private static final int ID_SINGLE_SELECTION = 10002;
    private static final int ID_ONE_BUTTON = 10086;

    private static final int THEME = android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;

    /**
     * Holds at most one dialog per id; entries leave only through dismissDialog, which keep also
     * calls.
     */
    private static final Map<Integer, Dialog> dialogs = new HashMap<>();

    private static void keep(int id, Dialog dialog) {
        dismissDialog(id);
        dialogs.put(id, dialog);
    }

    /**
     * The entry is dropped whether or not the dialog is still showing; with nothing stored under
     * id this does nothing.
     */
    public static void dismissDialog(int id) {
        Dialog dialog = dialogs.remove(id);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showInfoDialog(Context context, NearCarBean bean) {
        InfoAlertDialog dialog = new InfoAlertDialog(context, THEME, bean);
        keep(ID_ONE_BUTTON, dialog);
        dialog.show();
    }

    /**
     * Message with one button; the dialog stays until onConfirm closes it with dismissDialog(10086).
     */
    public static void showForOneButton(Context context, String message, View.OnClickListener onConfirm) {
        // The positive button gets no listener at build time. After show, the listener is put on
        // the button view itself, which replaces the dialog's own click handling, so a tap does
        // not close the dialog by itself. getButton returns null until show, so this order is
        // needed.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .create();
        keep(ID_ONE_BUTTON, dialog);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onConfirm);
    }

    public static void showSingleSelection(Context context, String cancel, String confirm, SingleSelectionDialog.ReasonCallBack callback) {
        SingleSelectionDialog dialog = new SingleSelectionDialog(context, THEME);
        dialog.setReasonCallBack(callback);
        keep(ID_SINGLE_SELECTION, dialog);
        dialog.show();
        dialog.setContent(cancel, confirm);
    }
}
