package com.pelvatix.viewdini;

import static org.junit.Assert.assertTrue;

import com.pelvatix.viewdini.phone.MainActivityPhone;
import com.pelvatix.viewdini.phone.SplashActivityPhone;

import org.junit.Test;

/**
 * The launcher starts the engine, init.lua and main.lua run, and main.lua opens the splash
 * screen. The splash screen then gives way to the main screen.
 */
public class AppStartTest extends AppTestCase {
    @Test
    public void launcherStartsTheEngineAndMainLuaOpensTheSplashScreen() throws Exception {
        InitialActivity launcher = startApp();
        assertTrue(app.isInitialized());
        SplashActivityPhone splash = startedActivity(SplashActivityPhone.class);
        assertTrue(launcher.isFinishing());
        savePicture(splash, "app-start");
    }

    @Test
    public void splashGivesWayToTheMainScreen() throws Exception {
        startApp();
        SplashActivityPhone splash = startedActivity(SplashActivityPhone.class);
        MainActivityPhone main = startedActivity(MainActivityPhone.class);
        assertTrue(splash.isFinishing());
        savePicture(main, "app-main");
    }
}
