/*
 * Phone subclass of InitialActivity that adds no members and inherits everything.
 */
package com.pelvatix.viewdini.phone;

import com.pelvatix.viewdini.InitialActivity;

public class InitialActivityPhone extends InitialActivity {
}
