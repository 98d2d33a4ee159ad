/*
 * Holds the values of one saved design as plain get and set pairs, or stands for an ad cell in a
 * template list by carrying a native ad instead. The setters store what they are given, with no
 * checks or conversion, so numbers such as the ratio and the seek value stay in the text form they
 * had in the table.
 */
package com.cyrilia.nameon.cake.alltype;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** A saved design (a row of the template table), or an ad cell in a template list (TEMP_PATH "admob"). */
public class TemplateInfo {

    /**
     * This is the table row's key, which the editor receives under "resourceName" to reopen the
     * design; it is 0 until it is set.
     */
    private int TEMPLATE_ID;
    /**
     * THUMB_URI locates the design's saved preview picture.
     */
    private String THUMB_URI;
    private String FRAME_NAME;
    private String FRAME_URL;
    /**
     * RATIO is kept as text, just as it passes through the chooser screens' "ratio" extra.
     */
    private String RATIO;
    private String PROFILE_TYPE;
    /**
     * SEEK_VALUE is stored as a string even when it holds a slider position, so callers have to
     * parse it themselves.
     */
    private String SEEK_VALUE;
    private String TYPE;
    /**
     * TEMP_PATH doubles as the marker for an ad cell: when it reads "admob", UnifiedNativeAdl
     * holds the ad to show rather than any design data.
     */
    private String TEMP_PATH;
    private String TEMPCOLOR;
    private String OVERLAY_NAME;
    /**
     * OVERLAY_OPACITY and OVERLAY_BLUR are plain ints with no range enforced here; they hold
     * whatever the editor saved.
     */
    private int OVERLAY_OPACITY;
    private int OVERLAY_BLUR;
    /**
     * This is null for real designs and set only for ad cells; the name is spelled as it stands in
     * the getter and setter.
     */
    private UnifiedNativeAd UnifiedNativeAdl;

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public String getTHUMB_URI() {
        return THUMB_URI;
    }

    public void setTHUMB_URI(String THUMB_URI) {
        this.THUMB_URI = THUMB_URI;
    }

    public String getFRAME_NAME() {
        return FRAME_NAME;
    }

    public void setFRAME_NAME(String FRAME_NAME) {
        this.FRAME_NAME = FRAME_NAME;
    }

    public String getFRAME_URL() {
        return FRAME_URL;
    }

    public void setFRAME_URL(String FRAME_URL) {
        this.FRAME_URL = FRAME_URL;
    }

    public String getRATIO() {
        return RATIO;
    }

    public void setRATIO(String RATIO) {
        this.RATIO = RATIO;
    }

    public String getPROFILE_TYPE() {
        return PROFILE_TYPE;
    }

    public void setPROFILE_TYPE(String PROFILE_TYPE) {
        this.PROFILE_TYPE = PROFILE_TYPE;
    }

    public String getSEEK_VALUE() {
        return SEEK_VALUE;
    }

    public void setSEEK_VALUE(String SEEK_VALUE) {
        this.SEEK_VALUE = SEEK_VALUE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getTEMP_PATH() {
        return TEMP_PATH;
    }

    public void setTEMP_PATH(String TEMP_PATH) {
        this.TEMP_PATH = TEMP_PATH;
    }

    public String getTEMPCOLOR() {
        return TEMPCOLOR;
    }

    public void setTEMPCOLOR(String TEMPCOLOR) {
        this.TEMPCOLOR = TEMPCOLOR;
    }

    public String getOVERLAY_NAME() {
        return OVERLAY_NAME;
    }

    public void setOVERLAY_NAME(String OVERLAY_NAME) {
        this.OVERLAY_NAME = OVERLAY_NAME;
    }

    public int getOVERLAY_OPACITY() {
        return OVERLAY_OPACITY;
    }

    public void setOVERLAY_OPACITY(int OVERLAY_OPACITY) {
        this.OVERLAY_OPACITY = OVERLAY_OPACITY;
    }

    public int getOVERLAY_BLUR() {
        return OVERLAY_BLUR;
    }

    public void setOVERLAY_BLUR(int OVERLAY_BLUR) {
        this.OVERLAY_BLUR = OVERLAY_BLUR;
    }

    public UnifiedNativeAd getUnifiedNativeAdl() {
        return UnifiedNativeAdl;
    }

    public void setUnifiedNativeAdl(UnifiedNativeAd UnifiedNativeAdl) {
        this.UnifiedNativeAdl = UnifiedNativeAdl;
    }
}
