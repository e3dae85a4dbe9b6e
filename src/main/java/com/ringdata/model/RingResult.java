/*
 * Reply model of public fields; playing starts false and is the only field with accessors, while
 * data stays null when unset.
 */
package com.ringdata.model;

import java.util.List;

/** Page of ringtones from the content API (p/q_colres). */
public class RingResult {
    public List<Data> data;

    public static class Data {
        public String id;
        public String title;
        public String singer;
        public String imgurl;
        public String audiourl;
        public boolean playing;

        public boolean isPlaying() { return playing; }
        public void setPlaying(boolean playing) { this.playing = playing; }
    }
}
