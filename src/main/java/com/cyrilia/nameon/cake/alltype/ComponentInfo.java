/*
 * Carries one COMPONENT_INFO row between DatabaseHandler and the screens. getComponentInfoList
 * fills one object per row, and insertComponentInfoRow writes each getter to the column of the
 * same name, with ORDER going to ORDER_. No value is checked, and any field left unset stays 0 or
 * null.
 */
package com.cyrilia.nameon.cake.alltype;

/** A sticker of a saved design (a row of the component table). */
public class ComponentInfo {

    /**
     * Must be the id returned when the design's TEMPLATES row was inserted, because that value is
     * the only link between the tables.
     */
    private int TEMPLATE_ID;
    /**
     * The sort key when reading back; the shipped designs give their sticker 2, after their texts'
     * 0 and 1.
     */
    private int ORDER;
    /**
     * Compared exactly with the type passed to getComponentInfoList; shipped rows use STICKER.
     */
    private String TYPE;
    /**
     * Position and size are stored as given; a shipped sticker sits at 220,440 with WIDTH and
     * HEIGHT 200.
     */
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    private float ROTATION;
    /**
     * Holds an asset path for shipped stickers, such as birthdaysticker/sticker_1.png.
     */
    private String RES_ID;
    /**
     * Shipped stickers use colored here, with STC_COLOR 0, STC_OPACITY 100 and STC_HUE 0.
     */
    private String COLORTYPE;
    private int STC_COLOR;
    private int STC_OPACITY;
    private int STC_HUE;
    /**
     * Free text; shipped stickers hold "0,0".
     */
    private String FIELD_TWO;
    /**
     * STKR_PATH and STKR_URL are empty strings in shipped rows.
     */
    private String STKR_PATH;
    private String STKR_URL;

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public int getORDER() {
        return ORDER;
    }

    public void setORDER(int ORDER) {
        this.ORDER = ORDER;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getCOLORTYPE() {
        return COLORTYPE;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        this.COLORTYPE = COLORTYPE;
    }

    public int getSTC_COLOR() {
        return STC_COLOR;
    }

    public void setSTC_COLOR(int STC_COLOR) {
        this.STC_COLOR = STC_COLOR;
    }

    public int getSTC_OPACITY() {
        return STC_OPACITY;
    }

    public void setSTC_OPACITY(int STC_OPACITY) {
        this.STC_OPACITY = STC_OPACITY;
    }

    public int getSTC_HUE() {
        return STC_HUE;
    }

    public void setSTC_HUE(int STC_HUE) {
        this.STC_HUE = STC_HUE;
    }

    public String getFIELD_TWO() {
        return FIELD_TWO;
    }

    public void setFIELD_TWO(String FIELD_TWO) {
        this.FIELD_TWO = FIELD_TWO;
    }

    public String getSTKR_PATH() {
        return STKR_PATH;
    }

    public void setSTKR_PATH(String STKR_PATH) {
        this.STKR_PATH = STKR_PATH;
    }

    public String getSTKR_URL() {
        return STKR_URL;
    }

    public void setSTKR_URL(String STKR_URL) {
        this.STKR_URL = STKR_URL;
    }
}
