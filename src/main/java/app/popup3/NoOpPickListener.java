/*
 * Wheel-two listener whose onSelected ignores every selection. MccPicker shares the single
 * INSTANCE, so its second wheel triggers nothing.
 */
package app.popup3;

import app.popup.PickerDialog;

public final class NoOpPickListener implements PickerDialog.OnWheel2SelectedListener {
    public static final NoOpPickListener INSTANCE = new NoOpPickListener();

    public NoOpPickListener() {
    }

    @Override // app.popup.PickerDialog.OnWheel2SelectedListener
    public final void onSelected(int i, Object obj) {
    }
}
