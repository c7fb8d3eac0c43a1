/*
 * Holds push credentials set once in the constructor; with no getters or setters, its fields can
 * only be read by reflection, as Gson does.
 */
package com.garmevan.login.model;

/**
 * Push service credentials: {"apikey":..,"secretkey":..,"servertype":..}.
 */
public class BodyBean {

    private String apikey;
    private String secretkey;
    private int servertype;

    public BodyBean(String apikey, String secretkey, int servertype) {
        this.apikey = apikey;
        this.secretkey = secretkey;
        this.servertype = servertype;
    }
}
