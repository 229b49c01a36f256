/*
 * Attaches text watchers to EditText fields. One clears a field's error marker as soon as its text
 * changes. The other moves focus to a second field on every edit, but keeps focus on the edited
 * field when the edit leaves it empty.
 */
package org.obretra.common;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * This class provides helper methods to manage the EditText inside activity.
 *
 */
public class TextViewUtils {

    /**
     * Each call adds another watcher rather than replacing one, so calling it twice on the same
     * field registers two listeners.
     */
    public static void setTextChangeListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, deletions included, removes the message set through setError, so a
                // validation error disappears as soon as the user starts correcting the input.
                editText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public static void setTextChangeListenerForOTP(final EditText editText,final EditText toFocusEditText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This runs on every change, deletions included, so focus first jumps to
                // toFocusEditText.
                toFocusEditText.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(editable.toString())){
                    // afterTextChanged runs after onTextChanged for the same edit, so emptying the
                    // field pulls focus back here and overrides the jump just made.
                    editText.requestFocus();
                }
            }
        });
    }

}
