/*
 * Holds mutable static strings for the release base URL, a local-network base URL and the login
 * path.
 */
package com.example.baikuangtake_outshopedition.function.start.Http;

public class HttpApi {
    public static String WEB_URL_RELEASE = "https://merchant.example";
    public static String WEB_URL_Local = "http://192.168.1.130:8080";
    public static String LOGIN_URL = "/user/login";

}
