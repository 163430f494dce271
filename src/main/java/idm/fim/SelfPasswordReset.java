/*
 * Shows the self-service password reset portal at CommonUtils.SELF_URL in a WebView with
 * JavaScript on; the Up arrow finishes the activity.
 */
package idm.fim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SelfPasswordReset extends AppCompatActivity {

    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_password_reset);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Self Password Reset");

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links on the portal would be handed to another app; a plain one
        // keeps every page load inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(CommonUtils.SELF_URL);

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
}
