/*
 * Holds the couple's names, wedding and home wedding times, addresses and map location for an
 * invitation card, as private strings with a getter and setter each. Nothing is checked or
 * converted, so every field is null until set. Being Serializable with only String fields, a
 * filled object can be put in an Intent or Bundle as one extra.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

/**
 * The couple and wedding details a new card is saved with (home_wedding_time is the day alone).
 */
public class NeedSubmitCardUserInfo implements Serializable {
    /**
     * The invitation's id; null while not set, as for every field here.
     */
    private String invite_id;
    private String groom_name;
    private String bride_name;
    private String wedding_time;
    private String home_wedding_time;
    /**
     * The wedding address, the feast address and address_detail are three separate fields, each
     * set on its own.
     */
    private String wedding_address;
    private String feast_address;
    private String address_detail;
    /**
     * Longitude and latitude are held as text, not numbers, so no rounding or format is applied
     * here.
     */
    private String lng;
    private String lat;
    private String poiid;

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getGroom_name() {
        return groom_name;
    }

    public void setGroom_name(String groom_name) {
        this.groom_name = groom_name;
    }

    public String getBride_name() {
        return bride_name;
    }

    public void setBride_name(String bride_name) {
        this.bride_name = bride_name;
    }

    public String getWedding_time() {
        return wedding_time;
    }

    public void setWedding_time(String wedding_time) {
        this.wedding_time = wedding_time;
    }

    public String getHome_wedding_time() {
        return home_wedding_time;
    }

    public void setHome_wedding_time(String home_wedding_time) {
        this.home_wedding_time = home_wedding_time;
    }

    public String getWedding_address() {
        return wedding_address;
    }

    public void setWedding_address(String wedding_address) {
        this.wedding_address = wedding_address;
    }

    public String getFeast_address() {
        return feast_address;
    }

    public void setFeast_address(String feast_address) {
        this.feast_address = feast_address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }
}
