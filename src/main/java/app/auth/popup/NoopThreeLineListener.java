/*
 * Stateless singleton third-wheel listener with an empty callback, so a third-wheel pick in
 * ThreeLinePickPresenter starts no further load.
 */
package app.auth.popup;

public final class NoopThreeLineListener implements ThreeLinePickerDialog.OnThirdWheelSelectedListener {
   public static final NoopThreeLineListener INSTANCE;

   @Override
   public void onItemSelected(int index, Object item) {

   }

   static {
      NoopThreeLineListener listener = new NoopThreeLineListener();
      INSTANCE = listener;
   }
}
