/*
 * Starts HomeActivity on a card without the app folder and checks three things: the introduction
 * dialog shows, the sample asset is copied byte for byte, and each home button opens its screen,
 * which then starts. A second start must show no dialog.
 */
package cn.norbevio;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.norbevio.dialog.IntroductionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends IWordTestBase {

    @Test
    public void startShowsIntroductionOnceCopiesSampleAndOpensEachScreen() throws Exception {
        // Removes the folder that setUpDevice made, so the copy checked below is HomeActivity's
        // own work.
        external("iWord").delete();
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));

        assertTrue(ShadowDialog.getLatestDialog() instanceof IntroductionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        try (InputStream asset = app.getAssets().open("simple.xml")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(external("iWord/simple.xml").toPath()));
        }

        Class<?>[] screens = { TagActivity.class, PlanActivity.class, ReportActivity.class,
                SettingActivity.class, HelpActivity.class, AboutActivity.class };
        // The content view's first child holds the buttons, in the same order as screens.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // A button added to the home screen fails this check until its screen is added to screens.
        assertEquals(screens.length, buttons.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            assertTrue(screen.getWindow().getDecorView().isShown());
        }

        // The dialog record is reset, so a null latest dialog means the second start showed none.
        ShadowDialog.reset();
        start(HomeActivity.class, intent(HomeActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
