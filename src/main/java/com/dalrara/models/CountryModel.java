/*
 * One country entry. Only the name is read back, and RegisterActivity sends it as the country; id,
 * sortname and phonecode are set but have no getters here.
 */
package com.dalrara.models;

public class CountryModel {
    private String id;
    private String sortname;
    private String name;
    private String phonecode;

    public void setId(String id) {
        this.id = id;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }
}
