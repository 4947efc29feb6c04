/*
 * Chooses the college API host once, when the class loads, from ApiConfig.isOfficialHost(), and
 * fixes the degree save URL to that host.
 */
package com.peltebex.halomerchant.common;

public class CollegeApiConfig {
    private static String TEST_API_BASE = "http://collegeapi-test.example";
    private static String PROD_API_BASE = "http://college-api.example";
    public static String API_BASE = ApiConfig.isOfficialHost() ? PROD_API_BASE : TEST_API_BASE;

    public static final String DEGREE_SAVE_URL = API_BASE + "/v3/degree/save";
}
