/*
 * Holds company, name and type strings plus int price and number, each with a getter and a setter,
 * so an instance can be built field by field. The setters do no checks, so price and number start
 * at 0 and accept any int, negatives included.
 */
package com.melbevik.zyjx.bean;

public class ShouhouListBean {
    private String company;
    private String name;
    private String type;
    private int price;
    private int number;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
