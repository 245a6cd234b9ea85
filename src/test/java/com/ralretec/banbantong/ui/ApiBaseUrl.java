package com.ralretec.banbantong.ui;

import android.app.Application;
import android.content.res.Resources;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.config.ApiConstants;
import com.sun.net.httpserver.HttpServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Points the app's api_base_url setting at a test's local server, and back, rebuilding the URLs as
 * the app builds them.
 */
final class ApiBaseUrl {

    private ApiBaseUrl() {
    }

    /** Gives the app resources whose api_base_url is the server's address; returns the ones it had. */
    static Resources pointAt(HttpServer server) {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        Resources appResources = app.getResources();
        Resources local = new Resources(appResources.getAssets(), appResources.getDisplayMetrics(),
                appResources.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.api_base_url ? base : super.getString(id);
            }
        };
        ReflectionHelpers.setField(app.getBaseContext(), "mResources", local);
        new ApiConstants();
        return appResources;
    }

    /** Gives the app back the resources pointAt took. */
    static void restore(Resources appResources) {
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getBaseContext(), "mResources", appResources);
        new ApiConstants();
    }
}
