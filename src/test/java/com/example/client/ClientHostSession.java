package com.example.client;

import net.fabricmc.loader.launch.Launcher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Starts the stand-in client host; JUnit loads the test classes through its class loader, so the mixins apply. */
public class ClientHostSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            // Later calls to start return the same loader, so every session shares one host and
            // one hidden window.
            Thread.currentThread().setContextClassLoader(Launcher.start());
        } catch (Exception e) {
            throw new IllegalStateException("The client host did not start", e);
        }
    }
}
