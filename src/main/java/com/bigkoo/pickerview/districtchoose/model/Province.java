/*
 * Holds a province's name, id and city list; the list reference is stored as given, so changes
 * made to it show through getCities.
 */
package com.bigkoo.pickerview.districtchoose.model;

import java.util.List;

/**
 * 省（直辖市/自治区），带下属的市
 */
public class Province {
    private String name;
    private String id;
    private List<City> cities;

    public Province(String name, String id, List<City> cities) {
        this.name = name;
        this.id = id;
        this.cities = cities;
    }

    public String getName() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }
}
