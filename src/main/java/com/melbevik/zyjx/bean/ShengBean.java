/*
 * Represents one entry with province_id, province_name and a city list. It implements the
 * pickerview IPickerViewData interface so it can be placed in a picker, which reads its label
 * through getPickerViewText.
 */
package com.melbevik.zyjx.bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.ArrayList;
import java.util.List;

public class ShengBean implements IPickerViewData {
    private int province_id;
    private String province_name;
    private List<CityBean> city = new ArrayList<>();

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * Stores the given reference rather than a copy, so later changes to that list show up here.
     * Passing null makes getCity return null.
     */
    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    /**
     * Returns province_name as is, including null when no name was set.
     */
    @Override
    public String getPickerViewText() {
        return province_name;
    }
}
