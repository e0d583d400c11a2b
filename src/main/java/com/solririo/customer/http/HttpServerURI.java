/*
 * Holds the server endpoints as static string constants, nearly all formed by appending a path to
 * BASEURL. BASEURL is computed through a method call, so neither it nor any constant derived from
 * it is a compile-time constant. They are evaluated once, when the class is first initialized, and
 * are read at run time rather than inlined into the classes that use them. GO_WECHAT and
 * HttpMultipartMode are plain literals and are inlined. The class declares no methods and serves
 * only as a holder of values.
 */
package com.solririo.customer.http;

import android.text.TextUtils;

import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;

public class HttpServerURI {
	/**
	 * Ends with code=, so a complete request needs the authorization code appended. Because it is
	 * a literal, it is copied into every class that reads it, so editing it means recompiling
	 * those classes.
	 */
	public static final String GO_WECHAT =	 "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&grant_type=authorization_code&code=";
	/**
	 * Its value is its own name, and it does not depend on BASEURL.
	 */
	public static final String HttpMultipartMode="HttpMultipartMode";
	
	
	/**
	 * The literal is not empty, so isEmpty returns false and the literal is used. The string
	 * resource is read only if the literal is empty; in that case BasicApplication.mAppcontext
	 * must already be set when this class first loads, or class initialization fails.
	 */
	public static final String BASEURL=(TextUtils.isEmpty("https://wap.dining-service.example"))?BasicApplication.mAppcontext.getString(R.string.BASEURL):"https://wap.dining-service.example";
	
	/**
	 * Paths in this block begin with a slash, so this value is BASEURL followed by
	 * /services/auth/jsonLogout.do.
	 */
	public static final String LOGOUT = BASEURL + "/services/auth/jsonLogout.do";
	
	public static final String INDEXINFO = BASEURL + "/services/jsonIndexInfo.do";
	public static final String LIST = BASEURL + "/services/jsonListShops.do";//附近列表
	/**
	 * The unbinding paths mirror BIND_WECHAT and BIND_QQ below and differ only in the Unbinding
	 * versus Binding segment.
	 */
	public static final String UNBIND_WECHAT = BASEURL + "/services/auth/jsonUnbindingWechat.do";
	public static final String UNBIND_QQ = BASEURL + "/services/auth/jsonUnbindingQq.do";
	/**
	 * Same path as LOGIN_QQ_OR_WECHAT, so both constants resolve to the same endpoint.
	 */
	public static final String JSONMEMBERLOGIN = BASEURL + "/services/common/jsonLogin.do";
	public static final String GET_EAMIL_CODE = BASEURL + "/services/auth/jsonEmailCode.do";
	/**
	 * Same value as BIND_EMAIL. Changing one path does not change the other, so both must be
	 * edited together to stay aligned.
	 */
	public static final String CHANGE_EAMIL = BASEURL + "/services/auth/modifyMemberEmail.do";
	public static final String LOGIN_QQ_OR_WECHAT = BASEURL + "/services/common/jsonLogin.do"; 
	public static final String GET_UPTIME_EMAIL = BASEURL + "/services/auth/jsonEmailFromCache.do"; 
	public static final String BIND_QQ = BASEURL + "/services/auth/jsonBindingQq.do"; 
	public static final String BIND_WECHAT = BASEURL + "/services/auth/jsonBindingWechat.do"; 
	/**
	 * Resolves to the same URL as UPDATITLE further down.
	 */
	public static final String UPDATE_USER_HEAD_IMG = BASEURL+"/services/auth/modifyMemberHeader.do";//上传头像路径
	public static final String GET_MY_VOUCHER = BASEURL+"/services/auth/jsonListMemberCoupons.do";//获取优惠券列表
	public static final String BIND_EMAIL = BASEURL+"/services/auth/modifyMemberEmail.do";//用户绑定邮箱
	public static final String CHECK_OLD_EMAIL = BASEURL+"/services/auth/validateEmail.do";//验证用户旧邮箱
	public static final String GET_MY_COMMENTS = BASEURL+"/services/auth/jsonListMemberComments.do";//获取我的评论
	public static final String GET_MY_COLLET =	 BASEURL+"/services/auth/jsonListMemberCollections.do";//获取我的收藏
	
	public static final String MODIFYMESSAGESTATE=BASEURL+"/services/auth/modifyMessageState.do";//改变消息状态
	public static final String GET_MY_NOTICE = BASEURL+"/services/auth/jsonListMemberMessages.do";//获取列表消息
	public static final String DELETE_MY_COLLET =BASEURL+"/services/auth/deleteMemberCollection.do";//删除收藏
	public static final String GET_MY_BROWSE = BASEURL+"/services/auth/jsonListMemberViewRecord.do";//获取我的店铺足迹
	public static final String DELETE_MY_BROWSE =BASEURL+"/services/auth/jsonRemoveMemberViewRecord.do";//删除店铺足迹
	public static final String GET_USER_INFO =BASEURL+"/services/auth/jsonMemberInfo.do";
	/**
	 * Ends with orderId=, so the order id must be appended to form the full query.
	 */
	public static final String CONSUMECODE =BASEURL+"/services/auth/jsonConsumeCode.do?orderId=";
	public static final String MY_INTEGRAL_STATEMENT=BASEURL+"/services/auth/jsonListMemberPoints.do";//我的积分
	
	public static final String GET_SHOPS_BYIDS =BASEURL+"/services/jsonListShopsByIds.do";//批量获取店铺信息
	public static final String GET_MY_EVALUATION_MERCHANT =BASEURL+"/services/auth/jsonListMemberCollections";//获取我的评论店铺列表
	public static final String STRINGTELCODE=BASEURL+"/services/common/jsonSendSmsCode.do";//发送短信验证码
	public static final String STRLOGINCODE=BASEURL+"/services/common/sendLoginSmsCode.do";//手机号短信验证码登录
	public static final String TRADE_STATEMENT=BASEURL+"/services/auth/jsonListMemberTransRecords.do";
	public static final String REFUND_STATEMENT=BASEURL+"/services/auth/jsonMemberRefundDetail.do";//退款交易明细
	//绑定手机信息
	public static final String BIND_PHONE_GET_CODE= BASEURL+"/services/common/jsonSendIndentitySmsCode.do";//绑定手机获取验证码
	public static final String FORGET_PWD_GET_CODE= BASEURL+"/services/common/sendForgetPassWordSmsCode.do";//忘记密码获取验证码
	public static final String BIND_PHONE_GET_OLD= BASEURL+"/services/common/jsonSendModifySmsCode.do";//验证旧手机号
	//搜索
	public static final String SEARCH_HOT_KEY_WORDS = BASEURL+ "/services/jsonSearchHistory.do";
	public static final String LENOVO_SEARCH_LIST = BASEURL+"/services/jsonListSuggestSearch.do";
	public static final String SEARCH_SHOP_LIST_BY_KEY_WORDS = BASEURL+"/services/jsonSearchListShops.do";
	public static final String DETAILSHOPINFO =BASEURL+"/services/jsonDetailShopInfo.do";
	public static final String SHOPHOURS = BASEURL+"/services/jsonListShopHours.do";
	public static final String LISTFOODTYPES = BASEURL+"/services/jsonListFoodTypes.do";
	public static final String GET_SHOP_COUPONS = BASEURL+"/services/auth/addmemberCoupons.do";
	public static final String DETAILFOOD = BASEURL+"/services/jsonDetailFoods.do";
	public static final String LISTSHOPCOMMENTS = BASEURL+"/services/jsonListShopComments.do";
	
	public static final String DELETEORDER = BASEURL+"/services/auth/deleteOrder.do";
	public static final String CONCELORDER = BASEURL+"/services/auth/concelOrder.do";
	public static final String LISTORDERS = BASEURL+"/services/auth/jsonListOrders.do";
	public static final String ORDERDETAIL = BASEURL+"/services/auth/findOneOrder.do";
	public static final String ORDERCOMMENT = BASEURL+"/services/auth/orderComment.do";
	public static final String REPORT=BASEURL+"/services/auth/jsonReportMerchant.do";//举报商户
	public static final String USERREFUND=BASEURL+"/services/auth/userRefundOrder.do";//申请售后
	public static final String ADDCOLLECTION = BASEURL+"/services/auth/addMemberCollection.do";
	public static final String VALIDSYNCHRO = BASEURL+"/services/common/validSynchro.do";
	public static final String GETTYPEANDCOUNT = BASEURL+"/services/jsonShopTypeWithCounts.do";
	public static final String CHANGE_USER_INFOMEITION= BASEURL + "/services/auth/modifyMemberInfo.do";
	public static final String FROGET_PWD_URL= BASEURL + "/services/common/memberForgetPass.do";
	public static final String CHANGE_PASSWORD_GET_CODE = BASEURL + "/services/auth/sendModifyUserPassWidthSmsCode.do";
	public static final String CHANGE_PASSWORD_BY_MSG_CODE = BASEURL + "/services/auth/jsonModifyUserPassWidthSmsCode.do";
	public static final String UPDATITLE= BASEURL + "/services/auth/modifyMemberHeader.do";//上传用户头像 

	public static final String CHECK_IMAGE_CODE= BASEURL + "/services/verifyCode.do";
	public static final String CHANGE_NEW_PHONE_BY_MSG= BASEURL + "/services/auth/modifyMemberMobile.do";//输入新手机密码验证进行验证
	

	/**
	 * Submits to submitOrder.do, while PLACEANORDER below uses saveOrder.do; they are separate
	 * endpoints.
	 */
	public static final String ORDER_PAY= BASEURL + "/services/auth/submitOrder.do";//提交订单
	public static final String ORDER_PHONE_VALID= BASEURL + "/services/common/jsonSendLinkManValidCode.do";	//下单获取验证码
	//我的
	/** 关于我们  */
	public static final String ABOUTUSURL = BASEURL + "/article/aboutus";
	/** 登陆 */
	public static final String LOGINURL = BASEURL + "web/member/login";
	/** 获取短信验证码接口 */
	public static final String SENDSMSURL = BASEURL + "code/sendSMS";
	/** 获取具体地址 */
	public static final String GETADDRESS = BASEURL + "associator/toEditDistribution/";
	/** 获取配送地址列表 */
	public static final String GETDISTRIBUTION = BASEURL + "associator/getDistribution";
	/**  更换昵称 */
	public static final String UPDATENICK = BASEURL + "web/associator/updatenick";
	/** 更新密码 */
	public static final String UPDATEPASSWORD = BASEURL + "web/associator/updatePassword";
	/** 我的收藏列表  */
	public static final String COLLECTS = BASEURL + "web/associator/collects";
	/** 我的优惠券列表 */
	public static final String COUPONS = BASEURL + "associator/getMytCoupons";
	/** 下单 */
	public static final String PLACEANORDER = BASEURL + "/services/auth/saveOrder.do";
	/** 获取商品活动 */
	public static final String GETACTIVITYS = BASEURL + "/services/auth/jsonOrderActivities.do";
	/** 商户账单 */
	public static final String MERCHATBILLING = BASEURL + "web/order/merchantBilling";
	/** 注册 */
	public static final String REGISTER = BASEURL + "web/member/reg";
	/** 帮助中心 */
	public static final String HELP = BASEURL + "help";
	/** 帮助详细列表 */
	public static final String HELPDETAIL = BASEURL + "help/detail/72";
	/** 用户服务协议 */
	public static final String PROTOCAL = BASEURL + "article/protocal";
	/** 删除配送地址 */
	public static final String DELETEDISTRIBUTION = BASEURL + "web/associator/deleteDistribution/";
	/** 获取配送地址列表 */
	public static final String DISTRIBUTION = BASEURL + "web/associator/getDistribution";
	/** 检测是否有新版本地址 */
	public static final String CHECKVERSION = BASEURL + "/help/checkVersion";
	/** app详情 查询单个商户信息 */
	public static final String QUERYONEMERCHANT = BASEURL + "web/merchant/queryonemerchant";
	/** 获取所有相册图片类型 */
	public static final String QUERYALLPICTYPE = BASEURL + "web/merchant/queryAllPicType/";
	/** 获取图片 */
	public static final String QUERYPICBYTYPEID = BASEURL + "web/merchant/queryPicByTypeId/";
	/** 登录 */
	public static final String LOGIN = BASEURL + "web/member/login";
	/** 查询全部订单*/
	public static final String QUERYMERORDERALL = BASEURL + "/services/jsonListOrders.do";
	/** 菜品列表 */
	public static final String QUERYDISHES = BASEURL + "web/merchant/queryDishes";
	/**
	 * Same value as MERCHATBILLING declared above, just as LOGIN holds the same value as LOGINURL.
	 */
	public static final String MERCHANTBILLING = BASEURL + "web/order/merchantBilling";
	/**
	 * Ends with a slash, so any segment appended to it lands directly after associator/.
	 */
	public static final String ASSOCIATOR = BASEURL + "web/associator/";
	public static final String REG = BASEURL + "reg";
	public static final String GETPRODUCTBYCATEGORY = BASEURL + "web/common/getProductByCategory";
	public static final String ASSET = BASEURL + "web/associator/asset";
	public static final String QUERYMERSCORE = BASEURL + "web/merchant/queryMerScore";
	public static final String PAGINATECOMMENTBYMERID = BASEURL + "web/merchant/paginateCommentByMerId";
	/** 获取广告链接 */
	public static final String GETADS = BASEURL + "web/index/getAds";
	public static final String INDEXWEB = BASEURL + "web/index/web";
	public static final String GETCITY = BASEURL + "city/getcity";
	public static final String GETCIRCLE = BASEURL + "circle/getcircle";
	/**
	 * Like ASSOCIATOR, it ends with a slash, so an appended segment follows it directly.
	 */
	public static final String GETDISTRICTBUCITYID = BASEURL + "area/getDistrictByCityId/";
}
