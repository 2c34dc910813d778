/*
 * Declares a package-private interface with no members, so implementing it adds no obligations.
 */
package com.pelvatix.viewdini.ui;

interface MarkerInterface
{


}
