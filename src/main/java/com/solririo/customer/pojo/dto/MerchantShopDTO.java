/*
 * Extends MerchantShop with what a shop view gathers around one shop: times, flags, distance and
 * counts, plus nested objects and lists for type, area, merchant, foods, notices, albums,
 * articles, activities, coupons and aptitudes. Each value is only stored and returned, and nothing
 * here loads, computes or cross-checks them. Because the class is Serializable, Java serialization
 * also writes every non-null object it references, so each of those types must be serializable
 * too.
 */
package com.solririo.customer.pojo.dto;

import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.Article;
import com.solririo.customer.pojo.Coupons;
import com.solririo.customer.pojo.Merchant;
import com.solririo.customer.pojo.MerchantAptitude;
import com.solririo.customer.pojo.MerchantShop;
import com.solririo.customer.pojo.MerchantShopExtention;
import com.solririo.customer.pojo.MerchantShopTime;
import com.solririo.customer.pojo.Notice;
import com.solririo.customer.pojo.ShopFoods;
import com.solririo.customer.pojo.ShopFoodsGroup;
import com.solririo.customer.pojo.ShopType;
import com.solririo.customer.pojo.SysArea;
import com.solririo.customer.pojo.SysCircle;

import java.io.Serializable;
import java.util.List;

/**
 * 门店信息
 * 
 * 
 */
public class MerchantShopDTO extends MerchantShop implements Serializable {

	/**
	 * Fixed at 1, so Java serialization still accepts older streams after fields change and gives
	 * added fields their default values.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as plain strings; nothing here parses them or checks them against shopTimes.
	 */
	private String beginTime;
	
	private String endTime;
	
	private String logo;
	
	/**
	 * The boxed Integer and Double fields start as null, unlike refund and status, which start at
	 * 0, so callers can tell an unset value from zero.
	 */
	private Integer hasGroup;
	
	private Integer hasBenefit;
	
	private Integer hasPay;
	
	/**
	 * Only stored; this class does not compute it from any position.
	 */
	private Double distance;
	
	private Integer orderCounts;
	
	private Integer isCollection;

	/**
	 * Independent of minDiscountFood; setting one does not update the other.
	 */
	private Integer minDiscount;
	
	private ShopType shopType;
	
	private SysCircle circle;
	
	/**
	 * Held apart from circle, so it is not derived from the SysCircle object.
	 */
	private String circleName;
	
	private String shareUrl;
	
	private SysArea area;
	
	/**
	 * A whole Merchant object rather than an id, so serializing or printing the shop also takes in
	 * the merchant.
	 */
	private Merchant merchant;
	
	private MerchantShopExtention merchantShopExtention;
	
	/**
	 * Every list getter returns this same reference and every list setter stores the caller's list
	 * as is, so changes through either side are shared.
	 */
	private List<ShopFoods> shopFoods;
	
	private List<ShopFoodsGroup> shopFoodsGroups;
	
	private List<Notice> notices;
	
	private List<AttachmentDTO> albums;
	
	private List<Article> articles;
	
	//门店营业时间
	private List<MerchantShopTime> shopTimes;
	
	/**
	 * A primitive int: a shop built without setRefund reports 0, not null.
	 */
	private int refund;
	
	//最低折扣食品
	private ShopFoods minDiscountFood;
	
	private List<Activity> activities;
	
	/**
	 * Kept apart from memberCoupons. Both hold Coupons objects, and the caller decides which list
	 * an entry goes into.
	 */
	private List<Coupons> coupons;
	
	private List<Coupons> memberCoupons;
	
	private List<MerchantAptitude> merchantAptitudes;
	
	/**
	 * status and statusInfo are set independently, and nothing here keeps the text in step with
	 * the code.
	 */
	private int status;
	private String statusInfo;
	
	/**
	 * Stored as given; this class neither parses it nor checks its format.
	 */
	private String withoutDay;

	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public String getStatusInfo() {
		return statusInfo;
	}


	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}


	public List<MerchantShopTime> getShopTimes() {
		return shopTimes;
	}

	public void setShopTimes(List<MerchantShopTime> shopTimes) {
		this.shopTimes = shopTimes;
	}

	public Integer getHasBenefit() {
		return hasBenefit;
	}

	public void setHasBenefit(Integer hasBenefit) {
		this.hasBenefit = hasBenefit;
	}
	public Integer getMinDiscount() {
		return minDiscount;
	}

	public void setMinDiscount(Integer minDiscount) {
		this.minDiscount = minDiscount;
	}
	
	public List<Notice> getNotices() {
		return notices;
	}

	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}

	public List<Coupons> getMemberCoupons() {
		return memberCoupons;
	}

	public void setMemberCoupons(List<Coupons> memberCoupons) {
		this.memberCoupons = memberCoupons;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public ShopType getShopType() {
		return shopType;
	}

	public void setShopType(ShopType shopType) {
		this.shopType = shopType;
	}

	public SysCircle getCircle() {
		return circle;
	}

	public void setCircle(SysCircle circle) {
		this.circle = circle;
	}	
	
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public SysArea getArea() {
		return area;
	}

	public void setArea(SysArea area) {
		this.area = area;
	}

	public Merchant getMerchant() {
		return merchant;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}

	public MerchantShopExtention getMerchantShopExtention() {
		return merchantShopExtention;
	}

	public void setMerchantShopExtention(MerchantShopExtention merchantShopExtention) {
		this.merchantShopExtention = merchantShopExtention;
	}

	public List<ShopFoods> getShopFoods() {
		return shopFoods;
	}

	public void setShopFoods(List<ShopFoods> shopFoods) {
		this.shopFoods = shopFoods;
	}
	
	public List<ShopFoodsGroup> getShopFoodsGroups() {
		return shopFoodsGroups;
	}

	public void setShopFoodsGroups(List<ShopFoodsGroup> shopFoodsGroups) {
		this.shopFoodsGroups = shopFoodsGroups;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}

	public ShopFoods getMinDiscountFood() {
		return minDiscountFood;
	}

	public void setMinDiscountFood(ShopFoods minDiscountFood) {
		this.minDiscountFood = minDiscountFood;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public void setActivities(List<Activity> activities) {
		this.activities = activities;
	}

	public List<Coupons> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupons> coupons) {
		this.coupons = coupons;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Integer getHasGroup() {
		return hasGroup;
	}

	public void setHasGroup(Integer hasGroup) {
		this.hasGroup = hasGroup;
	}

	public Integer getHasPay() {
		return hasPay;
	}

	public void setHasPay(Integer hasPay) {
		this.hasPay = hasPay;
	}

	public Integer getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(Integer isCollection) {
		this.isCollection = isCollection;
	}

	public Integer getOrderCounts() {
		return orderCounts;
	}

	public void setOrderCounts(Integer orderCounts) {
		this.orderCounts = orderCounts;
	}

	public List<AttachmentDTO> getAlbums() {
		return albums;
	}

	public void setAlbums(List<AttachmentDTO> albums) {
		this.albums = albums;
	}


	public int getRefund() {
		return refund;
	}


	public void setRefund(int refund) {
		this.refund = refund;
	}


	public List<MerchantAptitude> getMerchantAptitudes() {
		return merchantAptitudes;
	}


	public void setMerchantAptitudes(List<MerchantAptitude> merchantAptitudes) {
		this.merchantAptitudes = merchantAptitudes;
	}


	public String getWithoutDay() {
		return withoutDay;
	}


	public void setWithoutDay(String withoutDay) {
		this.withoutDay = withoutDay;
	}


	@Override
	public String toString() {
		// Leaves out refund, merchantAptitudes, status, statusInfo and withoutDay, and does not
		// call super.toString, so the inherited MerchantShop fields are not printed either. A new
		// field shows here only if added by hand, and each nested object and list is printed
		// through its own toString.
		return "MerchantShopDTO [beginTime=" + beginTime + ", endTime="
				+ endTime + ", logo=" + logo + ", hasGroup=" + hasGroup
				+ ", hasBenefit=" + hasBenefit + ", hasPay=" + hasPay
				+ ", distance=" + distance + ", orderCounts=" + orderCounts
				+ ", isCollection=" + isCollection + ", minDiscount="
				+ minDiscount + ", shopType=" + shopType + ", circle="
				+ circle + ", circleName=" + circleName + ", shareUrl="
				+ shareUrl + ", area=" + area + ", merchant=" + merchant
				+ ", merchantShopExtention="
				+ merchantShopExtention + ", shopFoods=" + shopFoods
				+ ", shopFoodsGroups=" + shopFoodsGroups + ", notices="
				+ notices + ", albums=" + albums + ", articles=" + articles
				+ ", minDiscountFood=" + minDiscountFood + ", activities="
				+ activities + ", coupons=" + coupons + ", memberCoupons="
				+ memberCoupons + ", shopTimes=" + shopTimes + "]";
	}

	
}
