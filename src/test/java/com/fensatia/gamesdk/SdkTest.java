/*
 * Shared base for Robolectric tests. Before each test it starts one in-process SdkServer on a free
 * port if none exists yet, publishes its address through the fensatia.server system property, and
 * clears static fields of the listed SDK classes so that no object held there carries over from an
 * earlier test. After each test it runs the main looper until the HTTP client has no calls
 * running. Subclasses use await in the same way, to pump the main looper until their own condition
 * holds.
 */
package com.fensatia.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import com.fensatia.gamesdk.net.BzHttpUtil;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import sdkserver.SdkServer;

/**
 * Base of the tests: one stand-in server for the run, the code pointed at it through the
 * fensatia.server setting, and the SDK's singletons cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /**
     * Started by the first pointAtServer call and never stopped here, so later tests reuse it.
     */
    protected static SdkServer server;

    /**
     * Classes whose static fields pointAtServer resets by reflection. Each name must load through
     * Class.forName, or every test fails with ClassNotFoundException before its body runs.
     */
    private static final String[] SINGLETONS = {
            "app.sdk.core.SdkManager", "com.fensatia.gamesdk.BzAPI", "com.fensatia.gamesdk.connect.BzConnectSDK",
            "com.fensatia.gamesdk.connect.BzLoginControl", "com.fensatia.gamesdk.connect.BzControlCenter",
            "com.fensatia.gamesdk.utils.PermissionsUtils", "com.fensatia.game.sdk.plugin.FensatiaUser",
            "com.fensatia.game.sdk.plugin.FensatiaPay", "com.fensatia.game.sdk.plugin.FensatiaCore",
            "com.fensatia.game.sdk.BzPluginFactory", "com.fensatia.gamesdk.base.BzBaseInfo"};

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, and base() then reports the real one.
            server = SdkServer.start(0);
        }
        // Set before every test, so code reading the property sees this server's address.
        System.setProperty("fensatia.server", server.base());
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                // Only static, non-final, non-primitive, non-String fields are cleared. Final
                // fields cannot be set this way, primitive fields reject null, and String fields
                // keep their values.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive() && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Lets the requests still under way answer within this test, not in the next one's start. */
    @After
    public void settle() throws Exception {
        Field f = BzHttpUtil.class.getDeclaredField("mOkHttpClient");
        f.setAccessible(true);
        // The client is read by reflection from the BzHttpUtil instance, and its dispatcher counts
        // the calls still in flight.
        Dispatcher d = ((OkHttpClient) f.get(BzHttpUtil.getInstance())).dispatcher();
        await(() -> d.runningCallsCount() == 0);
    }

    /** Runs the main looper until cond holds (the http answers arrive on OkHttp's threads). */
    protected static void await(BooleanSupplier cond) {
        // The ten-second limit is measured in wall-clock time, and the loop polls every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs callbacks that the HTTP threads posted to the main looper, so cond can
            // change between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle after cond holds runs anything posted in the same pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean toastIs(String text) {
        // text.equals is used so that a null latest toast (none shown) gives false instead of
        // throwing.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }
}
