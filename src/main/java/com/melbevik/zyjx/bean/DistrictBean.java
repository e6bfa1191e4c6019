/*
 * District id and name with setters, made selectable in a picker by implementing IPickerViewData.
 */
package com.melbevik.zyjx.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class DistrictBean implements IPickerViewData {
    private int district_id;
    private String district_name;

    public int getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    /**
     * Supplies district_name as the picker's label; a null name is returned as null.
     */
    @Override
    public String getPickerViewText() {
        return district_name;
    }
}
