package com.sohu.aota.model;

/**
 * Holds three strings; second can only be set through the constructor, while first and third can
 * be replaced later.
 */
public final class AppIdentity {
   
    private String first;

    private String second;
    private String third;
    
    /**
     * Arguments run first, third, second; swapping the last two stores each value in the other's
     * field.
     */
    public AppIdentity(final String first, final String third, final String second){
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * @return the third
     */
    public final String getThird() {
        return third;
    }

    /**
     * @return the first
     */
    public final String getFirst() {
        return first;
    }

    /**
     * @param first
     *            the first to set
     */
    public final void setFirst(final String first) {
        this.first = first;
    }

    /**
     * @return the second
     */
    public final String getSecond() {
        return second;
    }

    /**
     * @param third
     *            the third to set
     */
    public final void setThird(final String third) {
        this.third = third;
    }
}
