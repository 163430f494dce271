/*
 * Launches the app's launcher activity under Robolectric and checks its two buttons: Admin starts
 * AdminPasswordReset, and Self starts SelfPasswordReset, whose WebView is then built and checked
 * for the portal address.
 */
package idm.fim;

import static idm.fim.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private HomeScreen launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("idm.fim");
        // Asserts that the manifest's launcher intent resolves to HomeScreen, so a change of
        // launcher activity fails here first.
        assertEquals(HomeScreen.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(HomeScreen.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsBothButtonsAndOpensAdminScreen() throws Exception {
        HomeScreen home = launch();
        assertEquals("Self Password Reset", text(home, R.id.btn_slfpwdrst));
        assertEquals("Admin Password Reset", text(home, R.id.btn_admnpwdrst));
        home.findViewById(R.id.btn_admnpwdrst).performClick();
        assertEquals(AdminPasswordReset.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selfButtonShowsPortalInWebView() throws Exception {
        // Set before the portal screen is built, because SelfPasswordReset reads SELF_URL in
        // onCreate; only the address handed to loadUrl is compared.
        CommonUtils.SELF_URL = "http://127.0.0.1:5291/default.aspx";
        HomeScreen home = launch();
        home.findViewById(R.id.btn_slfpwdrst).performClick();
        Intent self = shadowOf(home).getNextStartedActivity();
        assertEquals(SelfPasswordReset.class.getName(), self.getComponent().getClassName());

        // The recorded intent is replayed into a new activity, since Robolectric only records
        // starts and does not launch the next screen.
        SelfPasswordReset portal = Robolectric.buildActivity(SelfPasswordReset.class, self).setup().get();
        WebView webView = portal.findViewById(R.id.webview);
        assertEquals(CommonUtils.SELF_URL, shadowOf(webView).getLastLoadedUrl());
    }
}
