/*
 * Shows the result of a reset or unlock request, chosen by the "Success" extra. "reset" and
 * "unlock" each set a message and an icon. "deny" also shows a second message and hides the second
 * image. Any other value leaves the layout's default content. Next returns to HomeScreen with
 * clear-top, while Up just finishes this screen.
 */
package idm.fim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ResetUnlockSuccess extends AppCompatActivity {

    TextView success,success2;
    Button next;
    ImageView imageView1,imageView2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_unlock_success);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Request Status");
        success = findViewById(R.id.password_reset);
        success2 = findViewById(R.id.password_reset2);
        next = findViewById(R.id.btn_next);
        imageView1 = findViewById(R.id.img1);
        imageView2 = findViewById(R.id.img2);

        String result = getIntent().getStringExtra("Success");

        // The intent must carry a "Success" extra, because getStringExtra returns null when it is
        // absent. SingleUserInfo always sends "reset", "unlock" or "deny".
        if (result.equals("reset") ){

            success.setText("Password successfully reset!");
            imageView1.setBackgroundResource(R.drawable.rstpwdbtn);

        }else if(result.equals("unlock")){

            success.setText("Account Unlocked!");
            imageView1.setBackgroundResource(R.drawable.unlckbtn);

        }else if (result.equals("deny")){

            success.setText("Access Denied.");
            success2.setText("You do not have rights to do this Operation!");
            success2.setVisibility(View.VISIBLE);
            imageView1.setBackgroundResource(R.drawable.deny);
            imageView2.setVisibility(View.GONE);

        }


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent go_to_home  = new Intent(ResetUnlockSuccess.this,HomeScreen.class);
                // setFlags replaces any flags already on the intent with CLEAR_TOP alone. As a
                // result, the activities above an existing HomeScreen are finished.
                go_to_home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(go_to_home);

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                // finish() removes only this screen, so whichever activity started it shows again.
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
