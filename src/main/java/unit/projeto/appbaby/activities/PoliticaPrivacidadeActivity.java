/*
 * Shows the privacy policy by loading an HTML page bundled as a raw resource into a WebView.
 */
package unit.projeto.appbaby.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import unit.projeto.appbaby.R;

public class PoliticaPrivacidadeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_politica_privacidade);

        WebView browser = findViewById(R.id.politica_privacidade_text);
        // The android_res path reads the page from the app's own res/raw folder, so no network is
        // needed.
        browser.loadUrl("file:///android_res/raw/politica_privacidade.html");
    }
}
