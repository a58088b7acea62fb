/*
 * Plain holder that is not mapped to a table, pairing an integer value with a PunchCard; its
 * toString prints only the value and leaves out the card.
 */
package com.valdalor.v1.model;

public class PunchPoint {

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
    
    public PunchCard getPunchCard() {
        return punch_card;
    }

    public void setPunchCard(PunchCard punch_card) {
        this.punch_card = punch_card;
    }
    
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("value=").append(value);
        return sb.toString();
    }
    

    private int value;
    
    private PunchCard punch_card;
}
