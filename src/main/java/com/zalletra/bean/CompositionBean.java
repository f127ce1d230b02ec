/*
 * Holds three display strings for one writing-correction entry: a title, a class and a time. The
 * constructor sets all three at once, and the setters replace them one at a time.
 */
package com.zalletra.bean;

/**
 * 写作批改
 */
public class CompositionBean {

    private String tv_composition_title;
    private String tv_sd_class;
    private String tv_composition_time;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance must
     * be built with all three values.
     */
    public CompositionBean(String tv_composition_title, String tv_sd_class, String tv_composition_time) {
        this.tv_composition_title = tv_composition_title;
        this.tv_sd_class = tv_sd_class;
        this.tv_composition_time = tv_composition_time;
    }

    public String getTv_composition_title() {
        return tv_composition_title;
    }

    public void setTv_composition_title(String tv_composition_title) {
        this.tv_composition_title = tv_composition_title;
    }

    public String getTv_sd_class() {
        return tv_sd_class;
    }

    public void setTv_sd_class(String tv_sd_class) {
        this.tv_sd_class = tv_sd_class;
    }

    public String getTv_composition_time() {
        return tv_composition_time;
    }

    public void setTv_composition_time(String tv_composition_time) {
        this.tv_composition_time = tv_composition_time;
    }
}
