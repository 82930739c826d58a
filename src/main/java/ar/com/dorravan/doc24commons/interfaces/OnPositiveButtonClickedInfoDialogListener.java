/*
 * Called by InfoDialogFragment after its positive button removes the dialog.
 */
package ar.com.dorravan.doc24commons.interfaces;

public interface OnPositiveButtonClickedInfoDialogListener {
    void onClickPositive();
}
