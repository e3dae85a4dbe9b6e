package com.data.bean;

import java.util.List;

/** Column tree from the content API (p/q_col_sub), for call shows and ringtones alike. */
public class SubCategoryResult {
    public Data data;

    public static class Data {
        public List<Col> cols;

        public static class Col {
            public String id;
            public String name;
            public boolean selected;
            public List<Col> cols;

            public boolean isSelected() { return selected; }
            public void setSelected(boolean selected) { this.selected = selected; }
        }
    }
}
