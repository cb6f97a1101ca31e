/*
 * An edit text that hides the soft keyboard when Back is pressed, catching the key before the
 * input method sees it.
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import android.support.v7.widget.AppCompatEditText;

import com.velsavex.corephoto.log.L;

public class IMEEditText extends AppCompatEditText {
    public IMEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        L.d("IMEEditText", "onKeyPreIme()");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
        // Returning false leaves the key unconsumed, so Back still reaches the input method and
        // the normal key handling.
        return false;
    }
}
