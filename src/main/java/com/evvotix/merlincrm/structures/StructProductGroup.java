/*
 * Holds a company number, a product group code and its description, starting as 0 and empty
 * strings.
 */
package com.evvotix.merlincrm.structures;

public class StructProductGroup {

    private int Company = 0;
    private String ProductGroup = "";
    private String Description = "";

    public StructProductGroup() {
        //Default constructor

    }


    //Getters & Setters

    public int getCompany() {
        return Company;
    }

    public void setCompany(int company) {
        this.Company = company;
    }

    public String getProductGroup() {
        return ProductGroup;
    }

    /**
     * The parameter is named productType, but its value is stored as ProductGroup and returned by
     * getProductGroup.
     */
    public void setProductGroup(String productType) {
        this.ProductGroup = productType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }
}
