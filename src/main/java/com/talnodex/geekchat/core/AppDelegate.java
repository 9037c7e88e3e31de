package com.talnodex.geekchat.core;

import android.content.Context;

import com.talnodex.geekchat.core.rest.ApiConstants;
import com.talnodex.geekchat.core.utils.logs.Logger;

import javax.inject.Inject;

/**
 * Gives the core classes the application context, the logger and the app's constants without
 * passing them around. The application sets it up with init() and injects the logger right after.
 */
public class AppDelegate {

    private static AppDelegate INSTANCE;

    @Inject
    Logger logger;

    private final Context context;
    private final Constants constants;

    private AppDelegate(Context context) {
        this.context = context;
        this.constants = new Constants();
    }

    public static void init(Context context) {
        INSTANCE = new AppDelegate(context.getApplicationContext());
    }

    public static AppDelegate getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public Logger getLogger() {
        return logger;
    }

    public Constants getConstants() {
        return constants;
    }

    /**
     * The hosts come from the system properties geekchat.api.host and geekchat.socket.host (with
     * scheme, no trailing slash), by default https:// and ApiConstants.HOSTNAME. The public image
     * URLs live under the API host.
     */
    public static final class Constants {
        private static final String DEFAULT_HOST = "https://" + ApiConstants.HOSTNAME;

        private final String apiHost = System.getProperty("geekchat.api.host", DEFAULT_HOST);
        private final String apiSocketHost = System.getProperty("geekchat.socket.host", DEFAULT_HOST);

        public String getApiHost() {
            return apiHost;
        }

        public String getApiSocketHost() {
            return apiSocketHost;
        }

        public String getCommunityId() {
            return "5c0ffee0c0ffee0c0ffee001";
        }

        public String getS3PublicUrl() {
            return apiHost + "/s3";
        }

        /**
         * One %s for the image id; ids carry their own "_thumb" or "_full" suffix.
         */
        public String getS3PublicFormatUrl() {
            return apiHost + "/s3/%s.jpg";
        }

        /**
         * One %s for the swag sku.
         */
        public String getS3PublicFormatSwagUrlPng() {
            return apiHost + "/s3/swags/%s.png";
        }

        public String getS3PublicFormatSwagThumbUrl() {
            return apiHost + "/s3/swags/%s_thumb.png";
        }

        public String getSupportEmail() {
            return "support@company.example";
        }

        public String getHelpAndFaqUrl() {
            return "http://company.example/faq.html";
        }

        public String getTermOfUseUrl() {
            return "http://company.example/terms.html";
        }
    }
}
