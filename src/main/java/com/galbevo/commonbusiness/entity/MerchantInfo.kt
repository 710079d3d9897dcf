/*
 * Holds one merchant's profile as an immutable value: identity and contact data, settlement card
 * details, VIP and payment-channel switches, and lists of fee and device entries. Every property
 * is a read-only val, so a changed record is made with copy rather than by mutation. The class
 * does no work of its own beyond what Kotlin's data class generates.
 */
package com.galbevo.commonbusiness.entity

import com.galbevo.commonbase.entity.CommonEnum
import java.io.Serializable

/**
 * Java serialization of this object fails at runtime with NotSerializableException unless
 * CommonEnum, BasicInfoVo, CardVoBean, InfoCostList, DeviceItem and DeviceCostListBean are
 * Serializable too. auditStatus is the only parameter with a default (0), and later parameters
 * have none, so a caller who omits it must pass those later arguments by name. deviceTypes is the
 * only nullable property, so readers must null-check it.
 */
data class MerchantInfo(
    val code: String,
    val idCardNo: String,
    val isBind: Boolean,
    val isVip: Boolean,
    val level: CommonEnum,
    val merchantId: String,
    val merchantName: String,
    val phone: String,
    val registerTime: String,
    val realName: String,
    val sn: String,
    val recPhone: String,

    //交易大额开启
    val isOpenFilter: Boolean,
    //商户类型升级功能开关
    val openMerchantTypeUpgrade: Boolean,

    val isSuperVip: Boolean,
    val isOpenVip: Boolean,  // 是否开打赏金代还服务
    val accountException: Boolean,  // 是否有异常账户
    val isSVipOpenDeduct: Boolean,  // 签约划扣状态  (boolean)
    val iSVipChange: Boolean,  // 是否季度调价 （boolean）
    val isDualMode: Boolean,  // 登录模式 ISVip 且未修改过为双模式
    val isAutoRenewal: Boolean,  // 是否自动续费 （boolean）
    val sVipOpenDeductAmount:Long,  // 划扣金额
    val sVipOpenDeductName:String,  // 划扣服务（SVip标签） 如：您已成功参与
    val vipValidityPeriod:String,  // VIP有效期时间
    val isMandatoryOpenVip: Boolean,  // 是否必须开通超级会员  (boolean)
    val settleCardNo: String,   //结算卡号
    val source: CommonEnum,   //商户来源
    val merchantType: CommonEnum,   //商户类型
    val settleBankName: String,   //结算卡银行名称
    val avatarImgUrl: String,  // 头像
    val isHistoryOpenVip: Boolean,
    val isOpenBToC: Boolean,
    val isOpenCToB: Boolean,
    val isHaveScanCode: Boolean,
    val licenseName: String,
    val licenseRegNo: String,
    val personName: String,
    val tripartiteStatus: Int,
    val isOpenUnionQuick: Boolean,
    val isHavePayPwd: Boolean,
    val isOpenQrCode: Boolean,//是否开通二维码 应付账款 二维码主扫
    val isOpenZfbCToB: Boolean,//支付宝主扫快捷（微信/支付宝闪付/中信小额快捷/银联绑卡快捷/博士花快捷）
    val isOpenUnionCToB: Boolean,//	银联主扫
    val isOpenUnionBigCToB: Boolean,//	中信闪付大额快捷
    val isOpenWxCToB: Boolean,//微信主扫
    val isOpenFace: Boolean,

    val auditStatus: Int = 0,
    val id: String,
    val name: String,
    val subjectName: String,

    //额外的产品字段
    val isCompanySettle: Boolean,   //是否是单位结算


    val isOrgTop: Boolean,    //获取是否top机构
    val status: Boolean,

    val settleAccountFlag: Boolean,   // 是否设置关闭了结算账户、分润账户   false 是显示，true是关闭
    val profitAccountFlag: Boolean,
    val account: String,

    val orgNatureType: Int,
    val accountType: Int,    //账户类型 boss组织类型 - 城市代理：4，地区代理：5，公司代理：6',

    val basicInfoVo: BasicInfoVo,
    val cardVo: CardVoBean,

    val basicInfoCostList: List<InfoCostList>,
    val deviceTypes:List<DeviceItem>?,
    val posInfoCostList: List<InfoCostList>,
    val deviceCostList: List<DeviceCostListBean>,     //刷卡费列表
) : Serializable {
}
