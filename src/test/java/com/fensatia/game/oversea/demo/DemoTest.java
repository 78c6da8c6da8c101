package com.fensatia.game.oversea.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensatia.gamesdk.SdkTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DemoTest extends SdkTest {

    /** D1: the demo asks for its permission, inits against the server and says so. */
    @Test
    public void startsAndInits() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> toastIs("初始化成功"));
        System.out.println("Demo screen:\n" + describe(a.getWindow().getDecorView(), ""));
    }

    /** What the screen holds, one view a line (the README's start command prints it). */
    public static String describe(View v, String indent) {
        StringBuilder s = new StringBuilder(indent + v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof TextView) s.append(" \"").append(((TextView) v).getText()).append('"');
        s.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(describe(((ViewGroup) v).getChildAt(i), indent + "  "));
            }
        }
        return s.toString();
    }
}
