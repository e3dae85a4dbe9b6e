/*
 * Reply model with public fields and matching getters; loadCallShowList stops early when data is
 * null and otherwise shows its items, which VideoFeedActivity then pages through.
 */
package com.data.model;

import java.util.List;

/** Page of call-show videos from the content API (p/q_colres_vr). */
public class CallShowResponse {
    public List<DataDTO> data;

    public List<DataDTO> getData() { return data; }

    public static class DataDTO {
        public String id;
        public String nm;
        public String url;
        public String pvurl;
        /**
         * Starts false; only setSelected changes it.
         */
        public boolean selected;

        public String getId() { return id; }
        public String getNm() { return nm; }
        public String getUrl() { return url; }
        public String getPvurl() { return pvurl; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }
}
