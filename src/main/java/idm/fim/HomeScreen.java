/*
 * Start menu with two buttons. One opens SelfPasswordReset and the other opens AdminPasswordReset,
 * and each press starts a new activity on top of this one.
 */
package idm.fim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class HomeScreen extends AppCompatActivity {

    private Button btn_self,btn_admin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        // Both ids must exist in activity_home_screen. If they don't, findViewById returns null
        // and setting the listeners below throws.
        btn_self = findViewById(R.id.btn_slfpwdrst);
        btn_admin = findViewById(R.id.btn_admnpwdrst);

        btn_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go_to_self  = new Intent(HomeScreen.this,SelfPasswordReset.class);
                startActivity(go_to_self);
            }
        });

        btn_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go_to_admin  = new Intent(HomeScreen.this,AdminPasswordReset.class);
                startActivity(go_to_admin);
            }
        });

    }
}
