/*
 * Holds an integer type, required by the only constructor and changeable later, plus
 * hidePlayBackType, which stays 0 unless its setter is called.
 */
package com.ralredor.tvcore.entity;

public class NewProductEvent {

    public int hidePlayBackType = 0;
    public int type;
    public int getHidePlayBackType() {
        return hidePlayBackType;
    }

    public int getType() {
        return type;
    }

    public void setHidePlayBackType(int hidePlayBackType) {
        this.hidePlayBackType = hidePlayBackType;
    }

    public void setType(int type) {
        this.type = type;
    }


    public NewProductEvent(int type) {
        this.type = type;
    }

}
