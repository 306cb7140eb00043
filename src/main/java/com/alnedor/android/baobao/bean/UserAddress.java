/*
 * Holds one delivery address as flat fields: an id, the contact name and phone, the province, city
 * and area, the street address, and a default flag. Because it is Serializable, one whole address
 * can be written into an Intent or Bundle extra.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;

/**
 * One delivery address of the member /me/addresses/ list, parsed by fastjson in
 * AddressReturn.
 */
public class UserAddress implements Serializable {

    /**
     * Stays 0 when the JSON has no id.
     */
    private int id;
    private String contactName;
    private String tel;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * The property is defaults, read and written through isDefaults and setDefaults; default on
     * its own is a Java keyword and could not be the field's name.
     */
    private boolean defaults;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefaults() {
        return defaults;
    }

    public void setDefaults(boolean defaults) {
        this.defaults = defaults;
    }
}
