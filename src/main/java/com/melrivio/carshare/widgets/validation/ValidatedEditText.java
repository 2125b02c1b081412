package com.melrivio.carshare.widgets.validation;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import app.model.FieldValidator;

/**
 * An input field that checks its text against a FieldValidator and shows the validator's error.
 */
public class ValidatedEditText extends AppCompatEditText {

    private FieldValidator validator = FieldValidator.NO_VALIDATION;

    public ValidatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValidator(FieldValidator validator) {
        this.validator = validator;
    }

    public void setValue(String value) {
        setText(value);
    }

    public boolean isValid() {
        return validator.isValid(getText());
    }

    /**
     * Shows the validator's error on an invalid field and clears it on a valid one.
     */
    public void showError() {
        setError(isValid() ? null : getContext().getString(validator.errorResId));
    }
}
