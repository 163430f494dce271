/*
 * Searches the identity service for each Person whose DisplayName starts with the typed text,
 * using the domain, user and password from the starting intent as Basic credentials. SearchTask
 * runs the blocking run_search in doInBackground, which fills the shared fields ResultCode and
 * JSONFromURL; onPostExecute then reads them on the main thread and opens ListUserInfo on a 200,
 * or a deny screen otherwise.
 */
package idm.fim;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;

public class UserSearch extends AppCompatActivity {

    EditText search;
    Button Search;
    String Domain_name,User_name,Pass_word;
    String JSONFromURL;
    /**
     * Stays empty when the request throws before a response arrives, which sends the user to the
     * deny screen.
     */
    String ResultCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("User Search");
        search = findViewById(R.id.edt_search);
        Search = findViewById(R.id.btn_search);

        Domain_name=getIntent().getStringExtra("domain");
        User_name=getIntent().getStringExtra("username");
        Pass_word=getIntent().getStringExtra("password");

        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed first, so input of only spaces, like "   ", gets the toast and sends no
                // request.
                if (search.getText().toString().trim().equals("")){

                    Toast.makeText(UserSearch.this, "Please enter the correct values!", Toast.LENGTH_SHORT).show();

                }else {

                    new SearchTask(search.getText().toString().trim()).execute();

                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:{

                // Up goes to AdminPasswordReset rather than finishing; CLEAR_TOP closes the
                // activities above it when it is already in the back stack.
                Intent intent = new Intent(this, AdminPasswordReset.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    String run_search(String name) throws IOException {

        // With domain CORP, user helpdesk and password s3cret this is CORP\helpdesk:s3cret;
        // NO_WRAP keeps the Base64 text free of line breaks, which would break the header.
        String credentials = Domain_name+"\\"+User_name+":"+Pass_word;

        String encoded = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

        // The whole path expression is URL-encoded for the query string; typing An gives
        // /Person[starts-with(DisplayName,'An')] before encoding.
        String filter = URLEncoder.encode("/Person[starts-with(DisplayName,'"+name+"')]", "UTF-8");

        Request request = new Request.Builder()
                .url(CommonUtils.FIM_URL+"?filter="+filter)
                .addHeader("Authorization","Basic "+encoded)
                .get()
                .build();
        Response response = SingleUserInfo.getOkHttpClient().newCall(request).execute();

        ResultCode = ""+response.code();

        // The body is returned whatever the status, so on a 401 JSONFromURL still gets the error
        // body, which the deny branch ignores.
        return response.body().string();}

    private class SearchTask extends AsyncTask<String, Void, Void> {

        String name;
        ProgressDialog progressDialog;

        SearchTask(String name) {
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(UserSearch.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                JSONFromURL = run_search(name);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();

            if (ResultCode.equals("200")){

                Intent go_to_list = new Intent(UserSearch.this,ListUserInfo.class);
                go_to_list.putExtra("JSON",JSONFromURL);
                go_to_list.putExtra("domain",Domain_name);
                go_to_list.putExtra("username",User_name);
                go_to_list.putExtra("password",Pass_word);
                startActivity(go_to_list);

            }else{

                Intent go_to_reset_unlock_succes = new Intent(UserSearch.this,ResetUnlockSuccess.class);
                go_to_reset_unlock_succes.putExtra("Success","deny");
                startActivity(go_to_reset_unlock_succes);

            }
            // ResultCode lives on the activity, so without this a later search whose request
            // throws would still see the old 200 and open the list.
            ResultCode = "";

            super.onPostExecute(aVoid);
        }
    }

}
