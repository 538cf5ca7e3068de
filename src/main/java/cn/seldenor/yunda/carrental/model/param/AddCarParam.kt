/*
 * Holds the values for one car listing in a single mutable data class: user id and token, plate
 * and model id, equipment options, tracking device and SIM numbers, document and insurance images,
 * prices, handover coordinates and address, and city and area. Its only behavior is what Kotlin
 * generates for data classes: equals, hashCode, toString, copy and componentN.
 */
package cn.seldenor.yunda.carrental.model.param

/**
 * Every property is a var with a default, so the class can be built with no arguments and filled
 * in later. Only uid and zuo_wei_shu are Int, defaulting to 0; every other scalar is a String
 * defaulting to empty, including prices, coordinates and mileage, so nothing here checks them as
 * numbers. Each instance gets its own empty car_images list, but copy() is shallow, so a copy
 * shares that same list with the original.
 */
data class AddCarParam(var uid:Int = 0,     //用户ID
                       var token:String = "", // 用户令牌
                       var plate_number: String = "",//	车牌号
                       var car_model_id: String = "",//	品牌ID
                       var pai_liang: String = "",//	排量
                       var bian_su_xiang:String = "",//	变速箱
                       var zuo_wei_shu: Int = 0,//	座位数
                       var zhen_pi_zuo_yi: String = "",//	真皮座椅
                       var tian_chuang_pei_zhi:String = "",//	天窗配置
                       var dao_che_fu_zhu:String = "",//	倒车辅助
                       var qu_dong_fang_shi:String = "",//	驱动方式
                       var device_type:String = "",//	设备类型
                       var device_sn:String = "",//	设备卡号
                       var sim:String = "",//	sim卡号
                       var nian_jian:String = "",//	车辆年检
                       var che_jia_hao:String = "",//	车架号
                       var fa_dong_ji_hao:String = "",//	发动机号
                       var driver_license_positive:String = "",//	车辆证件正面
                       var driver_license_sideline:String = "",//	车辆证件侧面
                       var jiaoqiang_insurance_policy:String = "",//	交强险保单
                       var business_insurance_policy:String="",//  商业险保单
                       var che_liang_yan_se:String = "",//		车辆颜色
                       var you_xing:String = "",//		油型
                       var li_cheng_shu:String = "",//		里程数
                       var dao_hang_yi:String = "",//		导航仪
                       var xing_che_ji_lu_yi:String = "",//行车记录仪
                       var wai_jie_yin_yuan:String = "",//	外接音源
                       var er_tong_zuo_yi:String = "",//	儿童座椅
                       var bei_yong_yao_shi:String = "",//	备用钥匙
                       var day_price:String = "",//	日租金
                       var month_price:String = "",//	月租金
                       var jiao_che_lat:String = "",//	纬度
                       var jiao_che_lng:String = "",//	经度
                       var jiao_che_address:String = "",//地址
                       var che_liang_miao_shu:String = "",//车辆描述
                       var car_images:ArrayList<String> = arrayListOf(),//车辆照片,多张
                       var city_code:String = "",//			城市编码
                       var city:String = "",//城市
                       var area:String = ""//			区/县
)
