package org.obretra.network;

/**
 * The {@link IWebServices} interface holds the web service URLs.
 */
public interface IWebServices {

    // base url; the system property obretra.base.url points it at another server, such as a local one
    public static final String	BASE_URL			= System.getProperty("obretra.base.url", "http://portal.sample-host.example/");

    // sep url
    public static final String SUB_DIR1 = BASE_URL + "WebService.asmx/";

    // URL separate
    public static final String URL_SEPARATOR						= "/";

    public static final String URL_USER_LOGIN                      = SUB_DIR1 + "validateLogin";
    public static final String URL_LOAD_QUESTIONS                   = SUB_DIR1 + "loadQuestion";
    public static final String URL_SUBMIT_QUIZ                   = SUB_DIR1 + "submitQuiz";
    public static final String URL_DASHBOARD                   = SUB_DIR1 + "getDashboard";
    public static final String URL_GET_SUBMIT_QUESTION                   = SUB_DIR1 + "submitQuestion";


    public static final String	URL_REGISTRATION			    = SUB_DIR1 + "Registration";
    public static final String	URL_GET_PASSWORD			    = SUB_DIR1 + "getPassword";
}
