package com.galbevo.xfhb.entity

/**
 * des  新费率大盘设置
 */
data class RateBean(

    var plainDebitCreditNowAmount : Int =0       ,//    int    普通用户信用卡当前金额
    var plainNormalCreditRate     :    Int =0    ,//  int    普通用户信用卡当前结算费率 单位：%
    var vipNormalCreditRate     :    Int =0    ,//  int    vip用户信用卡当前结算费率 单位：%
    var vipDebitCreditNowAmount     :  Int =0    ,//  int    vip用户信用卡当前金额
    var plainNormalCloudRate     :      Int =0       ,//  int    普通用户云闪付当前结算费率 单位：%
    var vipNormalCloudRate     :     Int =0     ,//   int    vip用户云闪付当前结算费率 单位：%
    var vipNormalCloudNowAmount     :  Long =0   ,//   long    vip用户云闪付当前结算金额
    var plainNormalCloudAmount     :  Long =0     ,//  long    普通用户云闪付当前结算金额
)
