/*
 * Gives every screen the server addresses from string resources. getApiUrl, getServerUrl and
 * getBaseApiUrl all return what getBaseUrl returns, so changing api_base_url moves every caller at
 * once.
 */
package mx.gob.taltetra.turismo.turismoags;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. It gives the servers' addresses, read from res/values: the tourism
 * API's base URL, which ends in "/" so that paths starting with "api/" can be appended, and the
 * directory's form service URL.
 */
public class BaseActivity extends AppCompatActivity {

    public String getBaseUrl() {
        return getString(R.string.api_base_url);
    }

    public String getApiUrl() {
        return getBaseUrl();
    }

    public String getServerUrl() {
        return getBaseUrl();
    }

    public String getBaseApiUrl() {
        return getBaseUrl();
    }

    public String getServiceUrl() {
        return getString(R.string.directory_service_url);
    }
}
