/*
 * Drives SingleUserInfo's reset and unlock buttons for Bob Brown against the local identity
 * service that TestSupport starts before each test, then checks what the service recorded and what
 * ResetUnlockSuccess shows. The helpdesk account holds the reset-and-unlock right; the viewer
 * account does not.
 */
package idm.fim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.security.KeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class ResetUnlockTest extends TestSupport {

    /** Presses a button of SingleUserInfo for Bob Brown and opens the status screen that it starts. */
    private ResetUnlockSuccess press(int button, String username, String password) throws Exception {
        Intent person = credentials(new Intent().putExtra("ObjectID", "4d3e"), username, password);
        SingleUserInfo single = Robolectric.buildActivity(SingleUserInfo.class, person).setup().get();
        single.findViewById(button).performClick();
        // The request runs on an AsyncTask, so the helper idles the main looper until the status
        // screen's start is recorded.
        Intent status = nextStartedActivity(single);
        assertEquals(ResetUnlockSuccess.class.getName(), status.getComponent().getClassName());
        return Robolectric.buildActivity(ResetUnlockSuccess.class, status).setup().get();
    }

    @Test
    public void resetIsRecordedAndReportedAndNextGoesHome() throws Exception {
        ResetUnlockSuccess status = press(R.id.reset_password, "helpdesk", "s3cret");
        // The Success extra names the outcome: reset, unlock or deny, and each test checks the
        // text shown for its value.
        assertEquals("reset", status.getIntent().getStringExtra("Success"));
        assertTrue(service.wasReset("4d3e"));
        assertFalse(service.wasUnlocked("4d3e"));
        assertEquals("Password successfully reset!", text(status, R.id.password_reset));

        status.findViewById(R.id.btn_next).performClick();
        Intent home = shadowOf(status).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        // Masked so only CLEAR_TOP is checked, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void unlockIsRecordedAndReported() throws Exception {
        ResetUnlockSuccess status = press(R.id.unlock_account, "helpdesk", "s3cret");
        assertEquals("unlock", status.getIntent().getStringExtra("Success"));
        assertTrue(service.wasUnlocked("4d3e"));
        assertFalse(service.wasReset("4d3e"));
        assertEquals("Account Unlocked!", text(status, R.id.password_reset));
    }

    @Test
    public void accountWithoutTheRightIsDenied() throws Exception {
        // The viewer's password is correct but the account lacks the right, so the service answers
        // 403 and the screen reports a denial.
        ResetUnlockSuccess status = press(R.id.reset_password, "viewer", "v1ew");
        assertEquals("deny", status.getIntent().getStringExtra("Success"));
        assertFalse(service.wasReset("4d3e"));
        assertEquals("Access Denied.", text(status, R.id.password_reset));
        // On denial a second message is shown and the second image is hidden.
        assertEquals(View.VISIBLE, status.findViewById(R.id.password_reset2).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.img2).getVisibility());
    }

    @Test
    public void untrustedCertificateGetsNoCredentials() throws Exception {
        // Replaces the plain HTTP service from the @Before method; the @After method then stops
        // the HTTPS one now held in service.
        stopService();
        startService(selfSigned());
        // press still requires a status screen to start; the assertion below requires that no
        // reset reached the service.
        press(R.id.reset_password, "helpdesk", "s3cret");
        assertFalse(service.wasReset("4d3e"));
    }

    /** A TLS context with a self-signed certificate that keytool makes. */
    private static SSLContext selfSigned() throws Exception {
        File store = new File("target/untrusted.p12");
        // Deleted first because keytool refuses to generate a key pair under an alias that already
        // exists in the store, which a previous run would leave.
        store.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-storepass", "changeit", "-keystore", store.getPath()).inheritIO().start().waitFor();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(store, "changeit".toCharArray()), "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl;
    }
}
