package com.lanmero.shuttlebus.session;

/**
 * App-wide constants.
 */
public final class Constants {

    /**
     * Where the backend and its web pages are. The base URL comes from the System property
     * shuttlebus.baseUrl (default http://127.0.0.1:8090/, the stand-in backend) and ends with "/";
     * the page URLs are read once, when this class loads.
     */
    public static final class ApiConfig {

        public static String getBaseUrl() {
            return System.getProperty("shuttlebus.baseUrl", "http://127.0.0.1:8090/");
        }

        /**
         * Pages under this prefix are the app's own site and get language and token appended.
         */
        public static String webUrl = getBaseUrl();

        public static String personalCenterUrl = webUrl + "h5/personal.html";

        public static String messageCenterUrl = webUrl + "h5/message.html";

        public static String handBookUrl = webUrl + "h5/handbook.html";

        public static String faqUrl = webUrl + "h5/faq.html";
    }

    /**
     * eventType values of a verification-code request (user/verif-code).
     */
    public static final class CodeType {

        public static final String forgetPasswordType = "forgetPassword";

        public static final String updatePhoneType = "updatePhone";
    }
}
