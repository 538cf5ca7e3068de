/*
 * Holds the car brand and model list answer: BaseBean's status plus data, whose vehicles list
 * carries one entry per brand or model. Entries have only a five-argument constructor, so each is
 * built with initial, name, logo, id and select given at once; every field also has a plain
 * setter. The list stays null until set.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of the car brand and model lists.
 */
public class CartypeBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<VehiclesBean> vehicles;

        public List<VehiclesBean> getVehicles() {
            return vehicles;
        }

        public void setVehicles(List<VehiclesBean> vehicles) {
            this.vehicles = vehicles;
        }

        /**
         * A brand or model; the first letter of initial sorts the brand list.
         */
        public static class VehiclesBean {
            private String initial;
            private String name;
            private String logo;
            private int id;
            /**
             * A picked flag carried in the entry, which setSelect can change after construction.
             */
            private boolean select;

            /**
             * No no-argument constructor exists, so building an entry by hand needs all five
             * values, for example new VehiclesBean("A", name, logo, 5, false).
             */
            public VehiclesBean(String initial, String name, String logo, int id, boolean select) {
                this.initial = initial;
                this.name = name;
                this.logo = logo;
                this.id = id;
                this.select = select;
            }

            public String getInitial() {
                return initial;
            }

            public void setInitial(String initial) {
                this.initial = initial;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
