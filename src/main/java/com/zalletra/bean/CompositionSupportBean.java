/*
 * Holds one entry of the support list: a title string, a time string and a boolean state, all set
 * through a three-argument constructor and changeable afterward through setters.
 */
package com.zalletra.bean;

/**
 * 他们为你加了油
 */

public class CompositionSupportBean {

    private String tv_composition_title;
    /**
     * A boolean, so it is false unless the constructor or setter passes true.
     */
    private boolean composition_state;
    private String tv_composition_time;

    /**
     * The argument order is title, time, state, which differs from the field declaration order, so
     * callers must pass the time second and the boolean last.
     */
    public CompositionSupportBean(String tv_composition_title, String tv_composition_time, boolean composition_state) {
        this.tv_composition_title = tv_composition_title;
        this.tv_composition_time = tv_composition_time;
        this.composition_state = composition_state;
    }

    public String getTv_composition_title() {
        return tv_composition_title;
    }

    public void setTv_composition_title(String tv_composition_title) {
        this.tv_composition_title = tv_composition_title;
    }

    public String getTv_composition_time() {
        return tv_composition_time;
    }

    public void setTv_composition_time(String tv_composition_time) {
        this.tv_composition_time = tv_composition_time;
    }

    /**
     * A boolean getter follows the is-prefix form, so the state is read through
     * isComposition_state rather than a get method.
     */
    public boolean isComposition_state() {
        return composition_state;
    }

    public void setComposition_state(boolean composition_state) {
        this.composition_state = composition_state;
    }
}
