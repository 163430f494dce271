/*
 * Collects a domain, username and password, rejects input that is blank or holds a space, and
 * starts UserSearch with the trimmed values as the "domain", "username" and "password" extras. The
 * fields are emptied on every resume, so coming back to this screen shows blank inputs. The Up
 * arrow goes back to HomeScreen instead of just finishing.
 */
package idm.fim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AdminPasswordReset extends AppCompatActivity {

    public EditText domain,username,password;
    Button Enter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_password_reset);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Windows Logon Domain Info");
        Enter = findViewById(R.id.btn_enter);
        domain = findViewById(R.id.edt_domain);
        username = findViewById(R.id.edt_username);
        password = findViewById(R.id.edt_password);

        Enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A value fails if it is empty after trimming or has a space anywhere in its raw
                // text. For example " bob" fails even though trimming would turn it into "bob",
                // because the contains check reads the untrimmed text.
                if (domain.getText().toString().trim().equals("")||username.getText().toString().trim().equals("")||password.getText().toString().trim().equals("")
                        ||domain.getText().toString().contains(" ")||username.getText().toString().contains(" ")||password.getText().toString().contains(" ")){

                    Toast.makeText(AdminPasswordReset.this, "Please enter the correct values!", Toast.LENGTH_SHORT).show();

                }else {

                    Intent go_to_search = new Intent(AdminPasswordReset.this,UserSearch.class);
                    go_to_search.putExtra("domain",domain.getText().toString().trim());
                    go_to_search.putExtra("username",username.getText().toString().trim());
                    go_to_search.putExtra("password",password.getText().toString().trim());
                    startActivity(go_to_search);

                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs straight after onCreate and whenever this screen comes back from
        // UserSearch, so earlier entries, including the password, are cleared each time.
        domain.setText("");
        username.setText("");
        password.setText("");

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:{

                Intent intent = new Intent(this, HomeScreen.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if HomeScreen is already in the back stack, every
                // activity above it is finished, including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }


            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
