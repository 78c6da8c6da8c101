/*
 * Each of the SDK's dialog layouts is inflated and laid out at a fixed pixel size, then its view
 * tree is walked recursively. Every view with an id must have height and lie inside the window
 * unless a ScrollView or AbsListView holds it. Text and hint colours must contrast with white, and
 * each colour placeholder icon needs a readable word beside it. The four-argument check measures
 * and lays out the root, then starts the recursive check at offset 0,0, which adds each child's
 * left and top on the way down.
 */
package com.fensatia.gamesdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.webkit.WebView;

import com.fensatia.game.oversea.demo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's dialog layouts at the sizes the code sets (BaseDialog: 80% of the shorter side square;
 * switch and auto-login 80% x 50%), on the default screen: every view the code looks up lies inside
 * the window or in a scrolling container, its text reads on its background, and each icon has its word.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {
    /**
     * This is set at the start of the test, and id() and inflate() read it for resources and the
     * inflater.
     */
    private MainActivity a;

    @Test
    public void everyControlFitsAndReads() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each login form is placed into a fresh login_child layout at fensatia_ll_login_control,
        // matching the parent's width, before the whole layout is checked.
        for (String child : new String[]{"fensatia_login_phonenum", "fensatia_login_account", "fensatia_register_account"}) {
            View login = inflate("fensatia_login_child");
            ((ViewGroup) login.findViewById(id("id", "fensatia_ll_login_control"))).addView(inflate(child),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            check(child, login, 256, 256);
        }
        for (String d : new String[]{"quick", "save_screenshots", "help", "modify_password", "bind_phone", "bind_card",
                "agreement", "pay", "discount_pay", "loading"}) {
            check(d, inflate("fensatia_dialog_" + d), 256, 256);
        }
        check("switch", inflate("fensatia_dialog_switch_login"), 256, 160);
        check("auto", inflate("fensatia_dialog_auto_login"), 256, 160);
        check("history", inflate("fensatia_list_login_history"), 240, 40);
    }

    private int id(String type, String name) {
        // getIdentifier returns 0 for an unknown name, and inflating id 0 throws
        // Resources.NotFoundException, so a misspelled layout fails the test.
        return a.getResources().getIdentifier(name, type, a.getPackageName());
    }

    private View inflate(String layout) {
        return a.getLayoutInflater().inflate(id("layout", layout), null);
    }

    private void check(String name, View root, int w, int h) {
        // EXACTLY specs force the root to exactly w by h whatever its own layout params say, much
        // as a dialog window of fixed size does.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        check(name, root, root, 0, 0, w, h, false);
    }

    private void check(String name, View root, View v, int x, int y, int w, int h, boolean scrolls) {
        // The label used in failure messages: the resource entry name when the view has a positive
        // id, otherwise toString().
        String at = name + ": " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString());
        if (v.getId() != View.NO_ID && v != root && !(v instanceof WebView)) { // Robolectric lays no WebView out
            assertTrue(at + " has no height", v.getHeight() > 0);
            // x and y are offsets from the root, summed from each ancestor's left and top. For
            // example, a view at left 10 inside a group at left 20 gets x = 30; a width of 230
            // then ends at 260, past a 256 window, and fails unless scrolls is true.
            assertTrue(at + " lies outside the window", scrolls || x >= 0 && y >= 0 && x + v.getWidth() <= w && y + v.getHeight() <= h);
        }
        // A TextView whose parent has exactly two children, the first an ImageView, is an icon's
        // word. It is skipped here because its contrast is checked against the icon colour below.
        if (v instanceof TextView && !(v.getParent() instanceof ViewGroup && ((ViewGroup) v.getParent()).getChildAt(0) instanceof ImageView
                && ((ViewGroup) v.getParent()).getChildCount() == 2)) {
            // Text must reach a ratio of 3 against white; hints need only 2.
            assertTrue(at + " text", contrast(((TextView) v).getCurrentTextColor(), Color.WHITE) >= 3);
            assertTrue(at + " hint", contrast(((TextView) v).getCurrentHintTextColor(), Color.WHITE) >= 2);
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof ColorDrawable) { // an icon placeholder
            // The word is taken as the placeholder's sibling at index 1. It must be non-empty and
            // reach 4.5 against the placeholder's own colour.
            TextView word = (TextView) ((ViewGroup) v.getParent()).getChildAt(1);
            assertFalse(at + " has no word", word.getText().toString().isEmpty());
            assertTrue(at + " word", contrast(word.getCurrentTextColor(), ((ColorDrawable) ((ImageView) v).getDrawable()).getColor()) >= 4.5);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // Once any ancestor scrolls, the flag stays true for the whole subtree.
                check(name, root, c, x + c.getLeft(), y + c.getTop(), w, h,
                        scrolls || g instanceof ScrollView || g instanceof AbsListView);
            }
        }
    }

    /** WCAG contrast of a colour (its alpha laid over bg) against bg. */
    private static double contrast(int fg, int bg) {
        float al = Color.alpha(fg) / 255f;
        // The foreground is first flattened onto the background channel by channel as fg × a + bg
        // × (1 − a); for example, black at alpha 128 (a ≈ 0.502) over white gives about 127 grey.
        int over = Color.rgb((int) (Color.red(fg) * al + Color.red(bg) * (1 - al)),
                (int) (Color.green(fg) * al + Color.green(bg) * (1 - al)), (int) (Color.blue(fg) * al + Color.blue(bg) * (1 - al)));
        double l1 = Color.luminance(over), l2 = Color.luminance(bg);
        // The ratio runs from 1 for equal colours to 21 for black on white, since (1 + 0.05) / (0
        // + 0.05) = 21.
        return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
    }
}
