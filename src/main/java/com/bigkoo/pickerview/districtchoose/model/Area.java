/*
 * Holds one district's fields; only the name and the code can be read back.
 */
package com.bigkoo.pickerview.districtchoose.model;

/**
 * 区/县
 */
public class Area {
    private String id;
    private String code;
    private String name;
    private String parentId;
    private String level;

    public Area(String id, String code, String name, String parentId, String level) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.parentId = parentId;
        this.level = level;
    }

    /**
     * This shorter form sets just the name and the code, leaving id, parentId and level null.
     */
    public Area(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
