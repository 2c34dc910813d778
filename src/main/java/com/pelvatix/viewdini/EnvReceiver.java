/*
 * Subclass with no members that places the library's environment receiver in this app's package.
 */
package com.pelvatix.viewdini;

public class EnvReceiver extends com.symerex.client.luaj.android.EnvReceiver {
}
