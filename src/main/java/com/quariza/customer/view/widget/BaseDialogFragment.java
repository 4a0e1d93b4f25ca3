/*
 * Base for dialogs shown as a full-width sheet at the bottom of the screen. Subclasses inflate
 * their own content and call initBar, overriding getChoice so the sure button reports their
 * selection, or they call sure directly.
 */
package com.quariza.customer.view.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quariza.customer.R;

/**
 * Bottom choice dialog. Subclasses build their content; a choice goes to the OnSureListener and
 * closes the dialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public interface OnSureListener {
        void doSure(Object item);
    }

    private OnSureListener onSureListener;

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar so only the subclass's view shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, after super.onStart, when the dialog and its window exist; this makes it
        // span the screen width and sit at the bottom.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Wires the cancel and sure buttons of layout_dialog_choose_bar; sure reports getChoice().
     */
    protected void initBar(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure(getChoice());
            }
        });
    }

    protected Object getChoice() {
        // Subclasses that do not override this report null.
        return null;
    }

    protected void sure(Object item) {
        // The dialog is dismissed before the listener runs; with no listener, the choice is simply
        // dropped.
        dismiss();
        if (onSureListener != null) {
            onSureListener.doSure(item);
        }
    }
}
