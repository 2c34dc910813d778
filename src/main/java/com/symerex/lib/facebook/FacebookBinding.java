/*
 * Abstract base that builds the Facebook script table. Each call to a() creates new function
 * objects for authorize, logout, dialog, canshownativeshare and shownativeshare, and each of them
 * holds this binding. A subclass supplies the platform implementation through
 * createImplementation. The subclass must also set platform before any result is scheduled,
 * because the handlers and LogoutTask reach the scheduler through it.
 */
package com.symerex.lib.facebook;

import com.symerex.client.sys.AppComponents;

import org.luaj.vm2.j;
import org.luaj.vm2.lib.ac;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public abstract class FacebookBinding
        extends ac {

    final FacebookImplementation implementation;
    /**
     * This field is null until a subclass sets it, and the scheduling code dereferences
     * platform.scheduler without checking it.
     */
    protected AppComponents platform = null;
    protected abstract FacebookImplementation createImplementation();

    public FacebookBinding() {
        super();
        // This call runs inside the base constructor, before any subclass constructor body, so an
        // override must not depend on the subclass's own fields.
        implementation = createImplementation();
    }

    private j createFunction(int index) {
        j fn;
        switch (index) {
            case 0:
                fn = new AuthorizeFunction(this);
                break;
            case 1:
                fn = new LogoutFunction(this);
                break;
            case 2:
                fn = new DialogFunction(this);
                break;
            case 3:
                fn = new CanShareFunction(this);
                break;
            case 4:
                fn = new ShareFunction(this);
                break;
            default:
                // never happens
                fn = (j) P;
                break;
        }

        return fn;
    }

    @Override
    public final s a() {
        // create table for FB
        o fbObj = new o();
        fbObj.a("authorize", createFunction(0));
        fbObj.a("logout", createFunction(1));
        fbObj.a("dialog", createFunction(2));
        fbObj.a("canshownativeshare", createFunction(3));
        fbObj.a("shownativeshare", createFunction(4));

        return fbObj;
    }
}
