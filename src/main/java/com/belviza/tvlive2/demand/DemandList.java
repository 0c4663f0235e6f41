package com.belviza.tvlive2.demand;

import java.util.List;

/**
 * Groups Demand entries under a card name; toString returns fixed text with no field values.
 */
public class DemandList {
    private String card_name;
    private List<Demand> data_list;
    public String getCard_name() {
        return card_name;
    }
    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }
    public List<Demand> getData_list() {
        return data_list;
    }
    public void setData_list(List<Demand> data_list) {
        this.data_list = data_list;
    }
    @Override
    public String toString() {
        return "MovieList [card_name=]";
    }

}
