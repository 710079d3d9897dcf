/*
 * Callback interface that reports a selected item by its index.
 */
package app.popup2;

public interface ItemSelectListener {

    void onItemSelected(int index);

}
