/*
 * Reacts to a number picker's value change by acting on a PickerDialog held as a plain Object:
 * kinds 0 and 1 hide the dialog and show it again, kind 2 only hides it.
 */
package unnamed;

import app.main.ui.widget.picker.dialog.PickerDialog;
import com.shawnlin.numberpicker.NumberPicker;

public final class PickerChangeListener implements NumberPicker.OnValueChangeListener {

    // Selects which calls are made on the target when the picker value changes
    public final int kind;
    public final Object target;

    public PickerChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // The picker and both values are ignored; any kind other than 0, 1 or 2 throws
        // NullPointerException through throw null.
        switch (kind) {
            case 0: {
                ((PickerDialog) target).hide();
                ((PickerDialog) target).show();
                break;
            }
            case 1: {
                ((PickerDialog) target).hide();
                ((PickerDialog) target).show();
                break;
            }
            case 2: {
                ((PickerDialog) target).hide();
                break;
            }
            default:
                throw null;
        }
    }
}
