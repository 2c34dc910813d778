package com.pelvatix.viewdini.ui.custom;

/**
 * The detail screens' name for the arrows: CustomDialog.show and CustomDialog.dismiss are
 * ArrowsHelper's.
 */
public final class CustomDialog extends ArrowsHelper {
}
