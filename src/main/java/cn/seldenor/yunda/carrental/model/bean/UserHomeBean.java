/*
 * Holds the renter's home page data. The nested DataBean has three parts: a list of recommended
 * cars, a list of carousel items and at most one ongoing order. Each part is its own static nested
 * class, so a screen can take one list without touching the others. The ongoing order carries its
 * state and payment flags as ints and the amount due as text.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 租车首页数据（租客）：好车推荐、轮播推荐和进行中的订单（sharedRent/index）
 */
public class UserHomeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 首页内容
     */
    public static class DataBean {

        /**
         * Each entry carries one image string plus price, model, pai_liang and device_id, all as
         * text.
         */
        private List<GoodCarBean> good_car;
        /**
         * Each entry pairs an image with a title and a body for one carousel page.
         */
        private List<RecommendBean> recommend;
        /** 进行中的订单，无订单时为 null */
        private OrderBean order;

        public List<GoodCarBean> getGood_car() {
            return good_car;
        }

        public void setGood_car(List<GoodCarBean> good_car) {
            this.good_car = good_car;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * 推荐车辆
         */
        public static class GoodCarBean {

            /** 图片地址 */
            private String car_images;
            /**
             * Day price as text; it is not parsed here.
             */
            private String day_price;
            private String car_model;
            private String pai_liang;
            /**
             * Kept as text, not as a number like order_id.
             */
            private String device_id;

            public String getCar_images() {
                return car_images;
            }

            public void setCar_images(String car_images) {
                this.car_images = car_images;
            }

            public String getDay_price() {
                return day_price;
            }

            public void setDay_price(String day_price) {
                this.day_price = day_price;
            }

            public String getCar_model() {
                return car_model;
            }

            public void setCar_model(String car_model) {
                this.car_model = car_model;
            }

            public String getPai_liang() {
                return pai_liang;
            }

            public void setPai_liang(String pai_liang) {
                this.pai_liang = pai_liang;
            }

            public String getDevice_id() {
                return device_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }
        }

        /**
         * 轮播推荐
         */
        public static class RecommendBean {

            /**
             * Image, title and body are all plain strings with no format checks.
             */
            private String image;
            private String title;
            private String body;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }
        }

        /**
         * 进行中的订单
         */
        public static class OrderBean {

            /** 0 未取车 1 已取车 2 已还车 */
            private int state;
            /** 0 未支付 1 已支付 */
            private int pay_status;
            /**
             * An int, unlike the string ids elsewhere in this bean; it reads 0 if never set.
             */
            private int order_id;
            /** 应付金额，按字符串传给支付页 */
            private String price;

            /**
             * Because state and pay_status are primitive ints, an OrderBean whose fields were
             * never set reads state 0 and pay_status 0. By the codes above that is the same as
             * "not picked up" and "unpaid", so these fields alone cannot tell a missing value
             * apart.
             */
            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getPay_status() {
                return pay_status;
            }

            public void setPay_status(int pay_status) {
                this.pay_status = pay_status;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
