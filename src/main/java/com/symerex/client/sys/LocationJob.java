/*
 * RunStatus for a location request, adding no members.
 */
package com.symerex.client.sys;

public interface LocationJob extends RunStatus
{

}
