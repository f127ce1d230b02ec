// Stand-in for the Polyv SDK's client (video player SDK): no server. getVideoList pages through
// the videos held in memory, which only a test's own call (addTestVideo) puts there.
package com.easefun.polyvsdk;

import java.util.ArrayList;
import java.util.List;

public class PolyvSDKClient {

    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();
    private static final List<Video> VIDEOS = new ArrayList<Video>();

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    /** page counts from 1; size videos per page. */
    public ArrayList<Video> getVideoList(int page, int size) {
        ArrayList<Video> list = new ArrayList<Video>();
        synchronized (VIDEOS) {
            int from = Math.max(0, (page - 1) * size);
            for (int i = from; i < VIDEOS.size() && i < from + size; i++) {
                list.add(VIDEOS.get(i));
            }
        }
        return list;
    }

    /** Test hook: adds a video to the account. */
    public static void addTestVideo(Video video) {
        synchronized (VIDEOS) {
            VIDEOS.add(video);
        }
    }

    /** Test hook: removes every video. */
    public static void clearTestVideos() {
        synchronized (VIDEOS) {
            VIDEOS.clear();
        }
    }
}
