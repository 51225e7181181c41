/*
 * Wraps one version code string, set in the constructor and read or replaced through its
 * accessors.
 */
package com.belrobex.binthanimarine.models;

public class Version {
    private String version_code;

    public Version(String version_code){
        this.version_code=version_code;
    }

    public String getVersion_code() {return version_code;}

    public void setVersion_code(String version_code) {
        this.version_code=version_code;
    }

}
