package app.model;

import com.melrivio.carshare.widgets.validation.ValidatedEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The validated fields of one form, checked together.
 */
public final class ValidationGroup {

    private final List<ValidatedEditText> fields = new ArrayList<>();

    public void register(ValidatedEditText field) {
        fields.add(field);
    }

    public boolean hasErrors() {
        for (ValidatedEditText field : fields) {
            if (!field.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows each field's error and moves the focus to the first invalid one.
     */
    public void showErrors() {
        ValidatedEditText first = null;
        for (ValidatedEditText field : fields) {
            field.showError();
            if (first == null && !field.isValid()) {
                first = field;
            }
        }
        if (first != null) {
            first.requestFocus();
        }
    }

    public void clear() {
        fields.clear();
    }
}
