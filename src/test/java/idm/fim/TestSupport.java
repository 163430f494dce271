package idm.fim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import identity.IdentityService;

import org.junit.After;
import org.junit.Before;

import javax.net.ssl.SSLContext;

/** Helpers of the tests; those that extend it get the identity service's stand-in for each test. */
public abstract class TestSupport {

    IdentityService service;

    /** The stand-in on loopback, with three people and two accounts, the app pointed at it. */
    @Before
    public void startService() throws Exception {
        startService(null);
    }

    /** Over HTTPS where ssl is given. */
    void startService(SSLContext ssl) throws Exception {
        service = new IdentityService(ssl);
        service.addPerson("7f1a", "Ann", "Smith", "Ann Smith", "asmith", "E100", "ann@corp.example");
        service.addPerson("9c2b", "Andrew", "Jones", "Andrew Jones", "ajones", "E200", "andrew@corp.example");
        service.addPerson("4d3e", "Bob", "Brown", "Bob Brown", "bbrown", "E300", "bob@corp.example");
        service.addAccount("CORP", "helpdesk", "s3cret", true);
        service.addAccount("CORP", "viewer", "v1ew", false);
        CommonUtils.FIM_URL = service.url();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** AsyncTask posts onPostExecute to the main looper: idle it until the next activity starts. */
    static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(25);
        }
        throw new AssertionError("no activity started");
    }

    static Intent credentials(Intent intent, String username, String password) {
        return intent.putExtra("domain", "CORP").putExtra("username", username).putExtra("password", password);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
