// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase is not served here).
package com.google.firebase.remoteconfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's remote settings. The values that the console would publish are the JSON object in the
 * class path resource remote_config.json, read once by the single instance. A value that is itself
 * JSON (an array or object) is handed over as its JSON text, as the console stores such values.
 */
public class FirebaseRemoteConfig {
    private static final String VALUES_RESOURCE = "remote_config.json";
    private static FirebaseRemoteConfig instance;

    private final JSONObject values;

    private FirebaseRemoteConfig(JSONObject values) {
        this.values = values;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(readValues());
        }
        return instance;
    }

    /** "" for a key that has no value, like the library. */
    public String getString(String key) {
        Object value = values.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    private static JSONObject readValues() {
        InputStream in = FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream(VALUES_RESOURCE);
        if (in == null) {
            // The library reads no such file, and a missing one never fails there: its values come
            // from fetched and activated configs or from in-app defaults.
            throw new IllegalStateException(VALUES_RESOURCE + " is not on the class path");
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = stream.read(buffer); n != -1; n = stream.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + VALUES_RESOURCE, e);
        }
    }
}
