/*
 * Holds shared constants as members of a companion object, so callers read them as Extras.NAME
 * without creating an instance. There are integer request codes numbered 2001 to 2006, and string
 * keys for passing a location, an address, a description, an image list, a car id and an order id.
 */
package cn.seldenor.yunda.carrental.common

class Extras {

    /**
     * The request codes run consecutively from 2001, one per action, so no two are equal. The
     * RESULT_ and PARAM_ keys for the description and the image list hold the same strings, so
     * either name reads the same extra.
     */
    companion object {

        /**
         * 选择品牌
         */
        const val REQUEST_SELECT_BRAND = 2001
        /**
         * 设置地址
         */
        const val REQUEAST_SET_ADDRESS = 2002

        /**
         * 设置车辆说明
         */
        const val REQUEAST_SET_CAR_DESCRIPTION = 2003

        /**
         * 拍照
         */
        const val REQUEAST_TAKE_PHOTO = 2004

        /**
         * 从相册选择照片
         */
        const val REQUEAST_SELECT_FROM_ALBUM = 2005

        /**
         * 添加车辆
         */
        const val REQUEAST_ADD_CAR = 2006

        /**
         * 位置参数
         */
        const val RESULT_POI_ITEM = "poiItem"
        /**
         * 地址
         */
        const val RESULT_ADDRESS = "address"


        /**
         * 车辆说明参数
         */
        const val RESULT_DESCRIPTION = "description"
        /**
         * 车辆照片集合
         */
        const val RESULT_IMAGE_LIST = "imageList"

        /**
         * 车辆描述信息
         */
        const val PARAM_DESCRIPTION = "description"

        /**
         * 车辆照片集合
         */
        const val PARAM_IMAGE_LIST = "imageList"

        /**
         * 车辆id
         */
        const val PARAM_CAR_ID = "carId"

        /**
         * 订单id
         */
        const val PARAM_ORDER_ID = "orderId"
    }
}
