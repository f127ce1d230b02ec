// Stand-in for the Polyv SDK's Video (video player SDK): a video of the account, by id and title.
package com.easefun.polyvsdk;

public class Video {

    private final String vid;
    private final String title;

    public Video(String vid, String title) {
        this.vid = vid;
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }
}
