/*
 * Checks the update prompt the player screen runs at start. A Robolectric shadow replaces
 * AppUpdateManagerFactory.create, so every manager the app asks for is the FakeAppUpdateManager
 * held in FakeStore.store. The test stores a fresh fake before each Player.start and runs the main
 * looper so the check's posted work finishes. It then reads the latest toast and the fake's
 * immediate-flow flag.
 */
package com.galvador.hanuman.chalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The update check at start, with Play Core's own fake standing in for the Play Store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppUpdateCheckerTest.FakeStore.class, instrumentedPackages = "com.google.android.play.core.appupdate")
public class AppUpdateCheckerTest {
    @Implements(AppUpdateManagerFactory.class)
    public static class FakeStore {
        /**
         * Static because the shadowed factory method is static. A new fake is stored before each
         * start so one run's update state does not carry into the next.
         */
        static FakeAppUpdateManager store;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return store;
        }
    }

    @Test
    public void anAvailableUpdateToastsAndStartsTheImmediateFlow() {
        FakeStore.store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        Player.start(60000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(FakeStore.store.isImmediateFlowVisible());

        FakeStore.store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // Offers a version one above BuildConfig.VERSION_CODE, so the store reports a version
        // newer than the running build.
        FakeStore.store.setUpdateAvailable(BuildConfig.VERSION_CODE + 1);
        Player.start(60000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New Update Available ", ShadowToast.getTextOfLatestToast());
        assertTrue(FakeStore.store.isImmediateFlowVisible());
    }
}
