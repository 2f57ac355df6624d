/*
 * Edits an EditTextPreference's text in a preference dialog, where the key argument names the
 * preference. The starting text comes from the preference or from the saved Bundle.
 * onBindDialogView shows it, and onDialogClosed writes the edit back only on a positive close that
 * the change listener accepts.
 */
package com.ixletro.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

public final class EditTextDialog extends PreferenceDialogFragmentCompat {

    private EditText editText;

    private CharSequence text;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a fresh fragment, so the preference's current text is read. After
        // recreation, the copy onSaveInstanceState stored under the same key is used.
        if (savedInstanceState == null) {
            EditTextPreference preference = (EditTextPreference) getPreference();
            text = preference.getText();
        } else {
            text = savedInstanceState.getCharSequence("EditTextPreferenceDialogFragment.text");
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("EditTextPreferenceDialogFragment.text", text);
    }

    @Override
    protected final void onBindDialogView(View view) {
        super.onBindDialogView(view);

        editText = view.findViewById(android.R.id.edit);
        // The dialog layout must contain a view with android.R.id.edit, or binding throws
        // IllegalStateException.
        if (editText == null) {
            throw new IllegalStateException("Dialog view must contain an EditText with id @android:id/edit");
        }

        editText.requestFocus();
        editText.setText(text);

        // Puts the cursor after the last character, e.g. at 5 for hello.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            String value = editText.getText().toString();
            EditTextPreference preference = (EditTextPreference) getPreference();
            // A false return from the change listener vetoes the edit and leaves the preference
            // text as it was.
            if (preference.callChangeListener(value)) {
                preference.setText(value);
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    protected final boolean needInputMethod() {
        // Tells the dialog base class to bring up the soft keyboard.
        return true;
    }

    public static EditTextDialog newInstance(String key) {
        final EditTextDialog fragment = new EditTextDialog();
        final Bundle args = new Bundle(1);
        // ARG_KEY is the base class's argument key; getPreference uses it to find the preference.
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }
}
