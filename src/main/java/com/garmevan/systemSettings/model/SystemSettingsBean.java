/*
 * Carries one settings row: a name as the key and up to three string parameters. Any parameter
 * that a setting does not use stays null.
 */
package com.garmevan.systemSettings.model;

/**
 * One row of the systemSet table: a setting name and up to three values.
 */
public class SystemSettingsBean {

    /**
     * Only set here, when a row is built; there is no getter.
     */
    private int id;
    private String name;
    private String param1;
    private String param2;
    private String param3;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }
}
