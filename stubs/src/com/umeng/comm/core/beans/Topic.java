// Stand-in for the Umeng community SDK's Topic: a community topic, known by its id.
package com.umeng.comm.core.beans;

public class Topic {

    public String id;
}
