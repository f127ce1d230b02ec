// Stand-in for the Umeng community SDK's CommUser: a community user.
package com.umeng.comm.core.beans;

public class CommUser {

    public String id;
    public String name;
    public String iconUrl;
    public Source source;
}
