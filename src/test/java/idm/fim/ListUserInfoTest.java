/*
 * Feeds ListUserInfo a fixed two-person JSON through its intent, checks the rows it shows, then
 * taps the second row and builds SingleUserInfo from the intent that tap starts. The class does
 * not extend TestSupport, so no identity service runs during these checks.
 */
package idm.fim;

import static idm.fim.TestSupport.credentials;
import static idm.fim.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListUserInfoTest {

    /**
     * Ann's record lacks FirstName, LastName, EmployeeID and Email, while Andrew's is complete, so
     * the detail checks use index 1.
     */
    private static final String JSON = "[{\"ObjectID\":\"7f1a\",\"DisplayName\":\"Ann Smith\",\"AccountName\":\"asmith\"},"
            + "{\"ObjectID\":\"9c2b\",\"FirstName\":\"Andrew\",\"LastName\":\"Jones\",\"DisplayName\":\"Andrew Jones\","
            + "\"AccountName\":\"ajones\",\"EmployeeID\":\"E200\",\"Email\":\"andrew@corp.example\"}]";

    @Test
    public void rowsShowThePeopleAndATapOpensTheDetails() {
        ListUserInfo listScreen = Robolectric.buildActivity(ListUserInfo.class,
                credentials(new Intent().putExtra("JSON", JSON), "helpdesk", "s3cret")).setup().get();
        ListView list = listScreen.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 1, Andrew Jones.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Display Name: Andrew Jones", ((TextView) row.findViewById(R.id.dp_name)).getText().toString());
        assertEquals("Account Name: ajones", ((TextView) row.findViewById(R.id.account_name)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent details = shadowOf(listScreen).getNextStartedActivity();
        assertEquals(SingleUserInfo.class.getName(), details.getComponent().getClassName());
        // 9c2b is Andrew's ObjectID, showing that the tap at index 1 picked the second JSON entry.
        assertEquals("9c2b", details.getStringExtra("ObjectID"));
        assertEquals("helpdesk", details.getStringExtra("username"));
        assertEquals("s3cret", details.getStringExtra("password"));

        // Started from the recorded intent, since Robolectric only records the start; each label
        // is the field name followed by the value from the JSON.
        Activity single = Robolectric.buildActivity(SingleUserInfo.class, details).setup().get();
        assertEquals("First Name: Andrew", text(single, R.id.first_name));
        assertEquals("Last Name: Jones", text(single, R.id.last_name));
        assertEquals("Display Name: Andrew Jones", text(single, R.id.dp_name));
        assertEquals("Account Name: ajones", text(single, R.id.account_name));
        assertEquals("Employee ID: E200", text(single, R.id.employee_id));
        assertEquals("Email: andrew@corp.example", text(single, R.id.Email));
    }
}
