/*
 * Shows one user's details from intent extras and lets the operator reset that user's password or
 * unlock the account. Both actions send an HTTP PUT with a JSON flag to FIM_URL plus the user's
 * ObjectID. Each button runs an AsyncTask that shows a progress dialog and builds a
 * ResetUnlockClient from the forwarded domain, username and password, then sends the request on a
 * background thread. The client writes the HTTP status into the shared ResultCode field, and
 * onPostExecute reads it on the main thread. "200" opens ResetUnlockSuccess as a success, while
 * any other code, or no response at all, opens it as "deny".
 */
package idm.fim;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.tls.OkHostnameVerifier;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SingleUserInfo extends AppCompatActivity {

    TextView f_name,l_name,dp_name,acc_name,emp_id,e_mail;
    Button Reset,Unlock;
    String firstname,lastname,displayname,accountname,employeeid,email,ObjectID,Domain_name,User_name,Pass_word;
    String JSONFromURL;
    /**
     * Written by ResetUnlockClient after a response and read by both tasks. It starts as "" and is
     * set back to "" after each result, and "" never equals "200".
     */
    String ResultCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_user_information);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("User Information");

        f_name = findViewById(R.id.first_name);
        l_name = findViewById(R.id.last_name);
        dp_name = findViewById(R.id.dp_name);
        acc_name = findViewById(R.id.account_name);
        emp_id  = findViewById(R.id.employee_id);
        e_mail = findViewById(R.id.Email);
        Reset=findViewById(R.id.reset_password);
        Unlock=findViewById(R.id.unlock_account);

        Intent ii = getIntent();
        firstname = ii.getStringExtra("FirstName");
        lastname = ii.getStringExtra("LastName");
        displayname = ii.getStringExtra("DisplayName");
        accountname = ii.getStringExtra("AccountName");
        employeeid = ii.getStringExtra("EmployeeId");
        email = ii.getStringExtra("Email");
        ObjectID = ii.getStringExtra("ObjectID");

        // Each TextView keeps its layout label and has the value appended. A missing extra is
        // concatenated as the text "null".
        f_name.setText(f_name.getText().toString()+" "+firstname);
        l_name.setText(l_name.getText().toString()+" "+lastname);
        dp_name.setText(dp_name.getText().toString()+" "+displayname);
        acc_name.setText(acc_name.getText().toString()+" "+accountname);
        emp_id.setText(emp_id.getText().toString()+" "+employeeid);
        e_mail.setText(e_mail.getText().toString()+" "+email);

        // Forwarded by ListUserInfo and used for Basic authentication on both requests.
        Domain_name=getIntent().getStringExtra("domain");
        User_name=getIntent().getStringExtra("username");
        Pass_word=getIntent().getStringExtra("password");

        Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click creates a new task, because an AsyncTask instance can be executed
                // only once.
                new ResetTask(SingleUserInfo.this).execute();

            }
        });

        Unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new UnlockTask(SingleUserInfo.this).execute();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds an OkHttpClient whose checks all delegate to the defaults. Certificate chains go
     * through the default TrustManagerFactory, and host names go through OkHttp's own verifier.
     * Any setup exception is rethrown unchecked. Since ResetUnlockClient calls this in its field
     * initializer, the exception surfaces when the client is constructed inside doInBackground.
     */
    public static OkHttpClient getOkHttpClient() {
        try {
            // Create a trust manager that validates certificate chains as the platform does
            final TrustManagerFactory platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default store of trusted
            // certificate authorities.
            platform.init((KeyStore) null);
            // Takes the first manager and casts it to X509TrustManager. If the cast fails, the
            // ClassCastException is caught below and rethrown.
            final X509TrustManager platformTrust = (X509TrustManager) platform.getTrustManagers()[0];
            final TrustManager[] trustCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                            platformTrust.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                            platformTrust.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return platformTrust.getAcceptedIssuers();
                        }
                    }
            };

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers means no client certificate is offered. The delegating wrapper is
            // the only trust manager installed.
            sslContext.init(null, trustCerts, new SecureRandom());

            // Create an ssl socket factory with that manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setSslSocketFactory(sslSocketFactory);
            okHttpClient.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            });

            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * Holds the credentials for one request and gets its own new OkHttpClient per instance. Both
     * run methods block on the network, so they must be called off the main thread, as
     * doInBackground does.
     */
    public class ResetUnlockClient {

        OkHttpClient client=getOkHttpClient();

        ResetUnlockClient(String Domain,String Uname,String Pass){

            this.Domain=Domain;
            this.Uname=Uname;
            this.Pass=Pass;

        }

        String Domain,Uname,Pass;

        String run_reset(String url) throws IOException {

            // The Basic user part is domain backslash user. For example, domain "CORP", user
            // "admin" and password "pw" give "CORP\admin:pw" before Base64 encoding.
            String credentials = Domain+"\\"+Uname+":"+Pass;

            // NO_WRAP keeps the encoded value on one line, so the Authorization header holds no
            // line breaks.
            String encoded = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

            // This flag attribute is the only difference from run_unlock. Both methods send a PUT
            // to the same resource URL.
            String json = "{\"ResetUserPwd\":\"Yes\"}";
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);

            Log.e("TESTTEST",body.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization","Basic "+encoded)
                    .addHeader("Content-Type", "application/json")
                    .put(body)
                    .build();
            // execute() blocks until the response arrives. An IOException leaves this method
            // before ResultCode is assigned.
            Response response = client.newCall(request).execute();

            // Stored as text so onPostExecute can compare it with "200". For example, a 403 status
            // becomes "403" and is treated as deny.
            ResultCode = ""+response.code();
            Log.e("RESULT CODE RESET",ResultCode);

            return response.body().string();}

        /**
         * Same request as run_reset except for the UnlockUserAcct flag and the log tags.
         */
        String run_unlock(String url) throws IOException {

            String credentials = Domain+"\\"+Uname+":"+Pass;

            String encoded = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

            String json = "{\"UnlockUserAcct\":\"Yes\"}";
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);

            Log.e("TESTTEST2",body.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization","Basic "+encoded)
                    .addHeader("Content-Type", "application/json")
                    .put(body)
                    .build();
            Response response = client.newCall(request).execute();

            ResultCode = ""+response.code();
            Log.e("RESULT CODE UNLOCK",ResultCode);

            return response.body().string();}

    }

    /**
     * Runs run_reset on a background thread, then opens ResetUnlockSuccess with "reset" on status
     * 200 or "deny" otherwise. The context is only used to create the progress dialog.
     */
    private class ResetTask extends AsyncTask<String, Void, Void> {

        public Context ctx;
        ProgressDialog progressDialog;

        ResetTask(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            // setCanceledOnTouchOutside(false) stops a tap outside the dialog from closing it
            // while the request is running.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Concatenating with "" turns a null field into the text "null" instead of passing
            // null.
            ResetUnlockClient client = new ResetUnlockClient("" + Domain_name, "" + User_name, "" + Pass_word);

            String response = null;
            try {
                // The target is FIM_URL + ObjectID + "/". For example, ObjectID "abc" gives
                // ".../v1/resources/abc/".
                response = client.run_reset(CommonUtils.FIM_URL+ObjectID+"/");
            } catch (IOException e) {
                // After an IOException, response stays null and ResultCode keeps its cleared value
                // "", so the result goes to the deny branch.
                e.printStackTrace();
            }

            Log.e("RESPONSE---->", "" + response);

            JSONFromURL = response;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();

            // AsyncTask runs onPostExecute on the main thread after doInBackground has finished,
            // so this reads the status that run_reset wrote.
            if (ResultCode.equals("200")){

                Intent go_to_reset_unlock_succes = new Intent(SingleUserInfo.this,ResetUnlockSuccess.class);
                go_to_reset_unlock_succes.putExtra("Success","reset");
                // Cleared before the next screen starts, so an old "200" cannot make a later
                // failed request count as success.
                ResultCode = "";
                startActivity(go_to_reset_unlock_succes);

            }else{

                Intent go_to_reset_unlock_succes = new Intent(SingleUserInfo.this,ResetUnlockSuccess.class);
                go_to_reset_unlock_succes.putExtra("Success","deny");
                ResultCode = "";
                startActivity(go_to_reset_unlock_succes);

            }

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Same flow as ResetTask but calls run_unlock and reports "unlock" on status 200.
     */
    private class UnlockTask extends AsyncTask<String, Void, Void> {

        public Context ctx;
        ProgressDialog progressDialog;

        UnlockTask(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            ResetUnlockClient client = new ResetUnlockClient("" + Domain_name, "" + User_name, "" + Pass_word);

            String response = null;
            try {
                // Uses the same URL as ResetTask; only the JSON flag in the body differs.
                response = client.run_unlock(CommonUtils.FIM_URL+ObjectID+"/");
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.e("RESPONSE---->", "" + response);

            JSONFromURL = response;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();

            // The same status check as ResetTask: exactly "200" counts as unlocked, and any other
            // value, including "" after an IOException, leads to "deny".
            if (ResultCode.equals("200")){

                Intent go_to_reset_unlock_succes = new Intent(SingleUserInfo.this,ResetUnlockSuccess.class);
                go_to_reset_unlock_succes.putExtra("Success","unlock");
                ResultCode = "";
                startActivity(go_to_reset_unlock_succes);

            }else{

                Intent go_to_reset_unlock_succes = new Intent(SingleUserInfo.this,ResetUnlockSuccess.class);
                go_to_reset_unlock_succes.putExtra("Success","deny");
                ResultCode = "";
                startActivity(go_to_reset_unlock_succes);

            }

            super.onPostExecute(aVoid);
        }
    }

}
