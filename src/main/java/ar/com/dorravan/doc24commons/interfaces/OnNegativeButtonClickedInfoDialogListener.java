/*
 * Called by InfoDialogFragment after its negative button removes the dialog.
 */
package ar.com.dorravan.doc24commons.interfaces;

public interface OnNegativeButtonClickedInfoDialogListener {
    void onClickNegative();
}
