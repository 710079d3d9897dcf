/*
 * Stateless singleton second-wheel listener with an empty callback, so a second-wheel pick in
 * TwoLinePickPresenter starts no further load.
 */
package app.auth.popup;

import app.popup.PickerDialog;

public final class NoopTwoLineListener implements PickerDialog.OnWheel2SelectedListener {
   public static final NoopTwoLineListener INSTANCE;

   @Override
   public void onSelected(int index, Object item) {
   }

   static {
      NoopTwoLineListener listener = new NoopTwoLineListener();
      INSTANCE = listener;
   }
}
