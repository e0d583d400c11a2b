/*
 * Holds one shop's cart as a row of the ORMLite table ShopCartTable, keyed by shopId, with price
 * totals, a count and the food lines. The lines exist in two forms: the persisted JSON string
 * foods and the in-memory list. updateFoodsListByFoods rebuilds the list after loading, and
 * updateFoodsByFoodsList has to run before saving, or the stored JSON keeps its old contents. The
 * lookup methods then search the in-memory list by food, norm and activity ids.
 */
package com.solririo.customer.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solririo.customer.util.ListUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "ShopCartTable")
public class ShopCartItem implements Serializable {

    /**
     * shopId is the primary key, so the table holds at most one row per shop.
     */
    @DatabaseField(id = true)
    private int shopId;
    @DatabaseField(columnName = "price")
    private BigDecimal price;
    @DatabaseField(columnName = "sellPrice")
    private BigDecimal sellPrice;
    @DatabaseField(columnName = "num")
    private int num;
    @DatabaseField(columnName = "foods")
    private String foods;
    /**
     * list, mDeskNum and isSchedule have no DatabaseField annotation, so they are not stored as
     * columns; list reaches the table only through the foods string.
     */
    private List<ShopCartFood> list = new ArrayList<>();
    private String mDeskNum;

    private int isSchedule;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public BigDecimal getPrice() {
        // A null price reads as a new zero, so callers can add to it without a null check, while
        // the field itself stays null.
        return price == null ? new BigDecimal(0) : price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getSellPrice() {
        return sellPrice == null ? new BigDecimal(0) : sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<ShopCartFood> getList() {
        return list;
    }

    public void setList(List<ShopCartFood> list) {
        this.list = list;
    }


    public String getDeskNum() {
        return mDeskNum;
    }

    public void setDeskNum(String deskNum) {
        this.mDeskNum = deskNum;
    }

    public int getIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(int isSchedule) {
        this.isSchedule = isSchedule;
    }

    /**
     * 从食物列表中取出已点的食物
     *
     * @return 点餐数量大于0的食物
     */
    public List<ShopCartFood> getOrderFoodList() {
        List<ShopCartFood> orderfoods = new ArrayList<>();
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                // Keeps only lines whose orderNum is above 0. Lines at 0 stay in list but are left
                // out of the result.
                if (list.get(i).getOrderNum() > 0) {
                    orderfoods.add(list.get(i));
                }
            }
        }

        return orderfoods;
    }


    /**
     * 从数据库中取的购物车中的foods 转换为 list
     */
    public void updateFoodsListByFoods() {
        if (TextUtils.isEmpty(foods)) {
            list = new ArrayList<>();
        } else {
            // Replaces list with a new list parsed from the JSON text, so any reference still held
            // to the old list no longer reflects the cart.
            list = JSONArray.parseArray(foods, ShopCartFood.class);
        }
    }

    /**
     * 将 列表处理的后的 数据转换成 String 保存到数据库中
     */
    public void updateFoodsByFoodsList() {
        if (ListUtils.isEmpty(list)) {
            // An empty list is stored as the empty string, which updateFoodsListByFoods reads back
            // as a new empty list, so a save and reload keep the cart empty.
            foods = "";
        } else {
            foods = JSON.toJSONString(list);
        }
    }


    /**
     * Returns the first line that matches all three ids, or null when none matches or ListUtils
     * reports the list empty.
     */
    public ShopCartFood getShopCartFood(int foodid, int foodNormId, int activityId) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        ShopCartFood shopCartFood = null;
        for (int i = 0; i < list.size(); i++) {
            shopCartFood = list.get(i);
            if (shopCartFood.isHaveFood(foodid, foodNormId, activityId)) {
                return shopCartFood;
            }
        }
        return null;
    }

    /**
     * Returns null when ListUtils reports the list empty, but an empty list when lines exist and
     * none match, so callers must handle both results.
     */
    public List<ShopCartFood> getShopCartFoodList(int foodid, int foodNormId) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        ShopCartFood shopCartFood = null;
        List<ShopCartFood> foodList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            shopCartFood = list.get(i);
            // Uses the two-id isHaveFood, so lines of the same food and norm under different
            // activities are all collected.
            if (shopCartFood.isHaveFood(foodid, foodNormId)) {
                foodList.add(shopCartFood);
            }
        }
        return foodList;
    }
}
