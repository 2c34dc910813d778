/*
 * Phone subclass of MainActivity that adds no members and inherits everything.
 */
package com.pelvatix.viewdini.phone;

import com.pelvatix.viewdini.MainActivity;

public class MainActivityPhone extends MainActivity {
}
