/*
 * Exercises the sign-in screen and UserSearch against the local identity service that TestSupport
 * starts: a value with a space is refused, a valid sign-in hands its credentials on, a search
 * lists matches, a wrong password is denied and blank text gets a toast.
 */
package idm.fim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSearchTest extends TestSupport {

    /**
     * Builds UserSearch signed in as helpdesk with the given password, types the text and presses
     * Search; any request runs on an AsyncTask, so callers wait with nextStartedActivity.
     */
    private UserSearch search(String password, String text) {
        UserSearch search = Robolectric.buildActivity(UserSearch.class,
                credentials(new Intent(), "helpdesk", password)).setup().get();
        type(search, R.id.edt_search, text);
        search.findViewById(R.id.btn_search).performClick();
        return search;
    }

    @Test
    public void signInRefusesAValueWithASpaceAndHandsTheRestToSearch() {
        AdminPasswordReset signIn = Robolectric.buildActivity(AdminPasswordReset.class).setup().get();
        type(signIn, R.id.edt_domain, "CORP");
        type(signIn, R.id.edt_username, "help desk");
        type(signIn, R.id.edt_password, "s3cret");
        signIn.findViewById(R.id.btn_enter).performClick();
        assertEquals("Please enter the correct values!", ShadowToast.getTextOfLatestToast());
        // No activity starts after the refusal, so the next recorded start below is the one from
        // the corrected sign-in.
        assertNull(shadowOf(signIn).getNextStartedActivity());

        type(signIn, R.id.edt_username, "helpdesk");
        signIn.findViewById(R.id.btn_enter).performClick();
        Intent search = shadowOf(signIn).getNextStartedActivity();
        assertEquals(UserSearch.class.getName(), search.getComponent().getClassName());
        // Joined the way UserSearch joins them for the Basic header, to check all three extras at
        // once.
        assertEquals("CORP\\helpdesk:s3cret", search.getStringExtra("domain") + "\\"
                + search.getStringExtra("username") + ":" + search.getStringExtra("password"));
    }

    @Test
    public void searchListsThePeopleWhoseNameStartsWithTheText() throws Exception {
        // "An" matches Ann Smith and Andrew Jones but not Bob Brown, in the order TestSupport
        // added them.
        Intent list = nextStartedActivity(search("s3cret", "An"));
        assertEquals(ListUserInfo.class.getName(), list.getComponent().getClassName());
        assertEquals("helpdesk", list.getStringExtra("username"));
        assertEquals("s3cret", list.getStringExtra("password"));
        UserInformationModel[] found = new com.google.gson.Gson().fromJson(list.getStringExtra("JSON"), UserInformationModel[].class);
        assertEquals(2, found.length);
        assertEquals("Ann Smith", found[0].getDisplayName());
        assertEquals("Andrew Jones", found[1].getDisplayName());
    }

    @Test
    public void searchWithWrongCredentialsIsDenied() throws Exception {
        // The service answers 401 to the wrong password; any status but 200 makes UserSearch open
        // the deny screen.
        Intent status = nextStartedActivity(search("wrong", "An"));
        assertEquals(ResetUnlockSuccess.class.getName(), status.getComponent().getClassName());
        assertEquals("deny", status.getStringExtra("Success"));
    }

    @Test
    public void emptySearchGivesTheToast() {
        UserSearch search = search("s3cret", "   ");
        assertEquals("Please enter the correct values!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
