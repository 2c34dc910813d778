/*
 * Phone subclass of SplashActivity that adds no members and inherits everything.
 */
package com.pelvatix.viewdini.phone;

import com.pelvatix.viewdini.SplashActivity;

public class SplashActivityPhone extends SplashActivity {
}
