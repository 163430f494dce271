/*
 * Parses the "JSON" extra with Gson into a list of UserInformationModel and shows it through
 * InfoList. A tap opens SingleUserInfo with that user's fields plus the domain, username and
 * password extras this screen received. The adapter and the click handler share the listOfUsers
 * field, so a ListView position indexes it directly.
 */
package idm.fim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ListUserInfo extends AppCompatActivity {

    String JSON = "";
    ArrayList<UserInformationModel> listOfUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_user_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Search Results");

        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with a "JSON" extra.
        JSON = getIntent().getExtras().getString("JSON");
        final ListView list = findViewById(R.id.listview);

        // The anonymous TypeToken subclass keeps the generic List<UserInformationModel> type at
        // runtime. The string should be a JSON array of user objects, and Gson returns null for a
        // null or empty string.
        listOfUsers = new Gson().fromJson(JSON,new TypeToken<List<UserInformationModel>>() {}.getType());

        InfoList infoList=new InfoList(ListUserInfo.this,listOfUsers);
        list.setAdapter(infoList);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                UserInformationModel U_info = listOfUsers.get(position);

                Intent ii = new Intent(ListUserInfo.this,SingleUserInfo.class);
                ii.putExtra("FirstName",U_info.getFirstName());
                ii.putExtra("LastName",U_info.getLastName());
                ii.putExtra("DisplayName",U_info.getDisplayName());
                ii.putExtra("AccountName",U_info.getAccountName());
                ii.putExtra("EmployeeId",U_info.getEmployeeID());
                ii.putExtra("Email",U_info.getEmail());
                ii.putExtra("ObjectID",U_info.getObjectID());

                // The credentials are passed on unchanged from this screen's own intent, because
                // SingleUserInfo uses them to authenticate its requests.
                ii.putExtra("domain",getIntent().getStringExtra("domain"));
                ii.putExtra("username",getIntent().getStringExtra("username"));
                ii.putExtra("password",getIntent().getStringExtra("password"));

                startActivity(ii);

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:{

                Intent intent = new Intent(this, UserSearch.class);
                // Clear-top returns to an existing UserSearch in the back stack and finishes this
                // screen on the way.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }


            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
