/*
 * Holds a city's name, id and district list; the list reference is stored as given, so changes
 * made to it show through getAreas.
 */
package com.bigkoo.pickerview.districtchoose.model;

import java.util.List;

/**
 * 市，带下属的区/县
 */
public class City {
    private String name;
    private String id;
    private List<Area> areas;

    public City(String name, String id, List<Area> areas) {
        this.name = name;
        this.id = id;
        this.areas = areas;
    }

    public String getName() {
        return name;
    }

    public List<Area> getAreas() {
        return areas;
    }
}
