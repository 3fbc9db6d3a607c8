package com.bramenix.cutmusic.bean;

import java.util.List;

/**
 * The "data" object of a catalogue q_col_sub reply: the sub-columns (classes) of a column.
 */
public class KuYinClassBean {

    private List<ClassItemBean> cols;

    public List<ClassItemBean> getCols() {
        return cols;
    }

    /**
     * One class: its id is the column id for the list requests, its name is shown on the tab.
     */
    public static class ClassItemBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }
    }
}
