package com.amap.api.services.help;

/** Stand-in for AMap's input-tip query: keyword, city and the city limit. */
public class InputtipsQuery {
    private final String keyword, city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() { return keyword; }

    public String getCity() { return city; }

    public void setCityLimit(boolean cityLimit) { this.cityLimit = cityLimit; }

    public boolean getCityLimit() { return cityLimit; }
}
