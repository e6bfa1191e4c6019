/*
 * A city entry with an id, a name and a list of districts, usable as a picker item.
 */
package com.melbevik.zyjx.bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.ArrayList;
import java.util.List;

public class CityBean implements IPickerViewData {
    private int city_id;
    private String city_name;
    private List<DistrictBean> district = new ArrayList<>();

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public List<DistrictBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<DistrictBean> district) {
        // Replaces the district list by reference, so later changes to the passed list show
        // through getDistrict.
        this.district = district;
    }

    @Override
    public String getPickerViewText() {
        // The picker shows the city name, so a null city_name gives the picker null text.
        return city_name;
    }
}
