/*
 * Each afterTextChanged call stores the text and replaces the one pending notifier on a
 * main-looper Handler, so a burst of edits ends in a single listener call carrying the final text.
 */
package com.quariza.customer.util;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports the text once typing has paused for DELAY milliseconds, on the UI thread.
 */
public class DelayedTextWatcher implements TextWatcher {

    private static final long DELAY = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextChangedListener listener;
    /**
     * Latest text, copied in afterTextChanged; the notifier reads it when it fires, not when it
     * was posted.
     */
    private CharSequence text;

    private final Runnable notifier = new Runnable() {
        @Override
        public void run() {
            listener.onTextChanged(text);
        }
    };

    public DelayedTextWatcher(TextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        text = s.toString();
        // Removing the earlier post restarts the wait: "a" at 0 ms and "b" at 300 ms report "ab"
        // once, at 800 ms.
        handler.removeCallbacks(notifier);
        handler.postDelayed(notifier, DELAY);
    }

    public interface TextChangedListener {
        void onTextChanged(CharSequence text);
    }
}
