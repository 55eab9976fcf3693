package com.caldenex.uilibrary.dialog.pndialog.listener;

/**
 * The positive (confirm) button of a XywyPNDialog was pressed.
 */
public interface PositiveDialogListener {
    void onPositive();
}
