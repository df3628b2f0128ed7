/*
 * Holds a pick list's name, description and values; setters return this so calls chain, such as
 * new PickListPojo().setName(n).setValues(v), and the values list is kept as passed.
 */
package com.renlavex.sapio.commons.exemplar.config.importexport.pojo;

import java.util.List;

public class PickListPojo {
    
    private String name;
    private String description;
    private List<String> values;
    
    public PickListPojo() {
    
    }
    
    public String getName() {
        return name;
    }
    
    public PickListPojo setName(String name) {
        this.name = name;
        return this;
    }
    
    public String getDescription() {
        return description;
    }
    
    public PickListPojo setDescription(String description) {
        this.description = description;
        return this;
    }
    
    public List<String> getValues() {
        return values;
    }
    
    public PickListPojo setValues(List<String> values) {
        this.values = values;
        return this;
    }
}
