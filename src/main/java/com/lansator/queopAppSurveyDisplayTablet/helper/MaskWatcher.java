/*
 * Formats text as it is typed against a mask in which '#' marks a character the user enters and
 * any other character is a literal added automatically. It works as a TextWatcher that skips
 * deletions and its own edits, using two flags.
 */
package com.lansator.queopAppSurveyDisplayTablet.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

public class MaskWatcher extends Activity implements TextWatcher {
    private boolean isRunning = false;
    private boolean isDeleting = false;
    private final String mask;

    public MaskWatcher(String mask) {
       this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        isDeleting = count > after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // isRunning stops the watcher from reacting to its own append or insert, and deleted text
        // is left unformatted.
        if (isRunning || isDeleting) {
            return;
        }
        isRunning = true;

        int editLength = s.length();
        if (editLength < mask.length())
        {
            if (mask.charAt(editLength) != '#')
            	 s.append(mask.charAt(editLength)); 
            else if (editLength > 0 && mask.charAt(editLength - 1) != '#')
                s.insert(editLength - 1, mask, editLength - 1, editLength );
        }
        isRunning = false;
    }
}
