/*
 * Builds the request queue lazily on first use and reads youtube.api.url only then, so the
 * property must be set before the first request. The rewriting stack swaps the API prefix for the
 * property's value and leaves other URLs alone.
 */
package talrera.tube.playing.volley;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The Application: holds the one Volley RequestQueue. When the system property youtube.api.url is
 * set, requests for the YouTube Data API go to that address instead.
 */
public class AppController extends Application {
    private static final String API_URL = "https://www.googleapis.com/youtube/v3/";
    /**
     * Set in onCreate; getInstance returns null before the Application has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            final String apiUrl = System.getProperty("youtube.api.url");
            HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    if (apiUrl != null && originalUrl.startsWith(API_URL)) {
                        // With the property P, the API prefix plus videos?part=snippet becomes P
                        // followed by videos?part=snippet, so P needs its trailing slash.
                        return apiUrl + originalUrl.substring(API_URL.length());
                    }
                    return originalUrl;
                }
            });
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(stack));
            // start launches Volley's dispatcher threads; AppTestBase stops the queue after each
            // test.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
