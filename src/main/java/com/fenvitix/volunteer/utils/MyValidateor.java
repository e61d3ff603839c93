/*
 * Checks the text of an EditText as an email, a phone number or a password, trimming it first. On
 * failure it sets an error message on the field, focuses it and returns false; on success it
 * clears focus and returns true. The last value checked of each kind stays in a field.
 */
package com.fenvitix.volunteer.utils;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

public class MyValidateor {
    private Context context;
    private String email;
    private String phone;
    private String password;

    public MyValidateor(Context context) {
        this.context = context;
    }

    public boolean emailValidate(EditText editText) {
        email = editText.getText().toString().trim();
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editText.setError("Please enter a valid email address!");
            editText.requestFocus();
            return false;
        }
        editText.clearFocus();
        return true;
    }

    public boolean phoneValidate(EditText editText) {
        phone = editText.getText().toString().trim();
        // Patterns.PHONE is loose: besides digits it accepts spaces, dashes, parentheses and a
        // leading plus.
        if (phone.isEmpty() || !Patterns.PHONE.matcher(phone).matches()) {
            editText.setError("Please Enter a valid Phone number!");
            editText.requestFocus();
            return false;
        }
        editText.clearFocus();
        return true;
    }

    public boolean passwordValidate(EditText editText) {

        password = editText.getText().toString().trim();
        // Only the length is checked, after trimming: "abc" fails, "abcd" passes, and "  ab  "
        // fails because its spaces are trimmed away.
        if (password.length() < 4) {
            editText.setError("Password length at least 4 characters.");
            editText.requestFocus();
            return false;
        }
        editText.clearFocus();
        return true;
    }

}
