/*
 * Keeps an in-memory shopping cart for each shop, keyed by shop id, with running item counts and
 * totals at discounted and original prices. It also keeps a per-shop log of add and decrease steps
 * so the last step can be undone. Adding, decreasing, reordering, stock-shortage and menu-sync
 * calls change a cart's food lines and totals, then post a ShopCartEvent on the default EventBus
 * so listeners can refresh. Carts are stored through a DBplayer table. The food list is turned
 * into JSON in the foods column before writing and parsed back after loading. The singleton loads
 * saved carts when first built, and callers write them back with cacheShopCarts or cacheShopCart.
 */
package com.solririo.customer.mgr;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solririo.customer.api.result.OrderCommitResult;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.event.ShopCartEvent;
import com.solririo.customer.pojo.ShopFoods;
import com.solririo.customer.pojo.ShopGoodsNorms;
import com.solririo.customer.pojo.dto.OrderGoodsDTO;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.pojo.dto.ShopFoodsDTO;
import com.solririo.customer.util.ArrayUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 管理用户下单过程中，商家里面的数据变化
 */

public class ShopCartMgr {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    protected static ShopCartMgr sShopCartMgr;

    //key shop id，map value
    private HashMap<Integer, ShopCartItem> mFoods = new HashMap<>();
    //记录用户当前购物车的操作，包括添加和删除操作，记录次数以及要添加和删除的商品信息等
    private HashMap<Integer, List<ShopCartRecord>> mCartRecord = new HashMap<>();

    /**
     * Reads and writes ShopCartItem rows. Each row holds one shop's cart, with its food lines as
     * JSON.
     */
    private DBplayer<ShopCartItem> mDBplayer;
    protected ShopCartMgr() {
        mDBplayer = new DBplayer<>(BasicApplication.getInstance(),ShopCartItem.class);
        // mFoods is still empty here, so every stored cart row is loaded into memory.
        loadCacheFormLocal();
    }

    public static synchronized ShopCartMgr getInstance() {
        if (sShopCartMgr == null) {
            sShopCartMgr = new ShopCartMgr();
        }
        return sShopCartMgr;
    }

    /**
     * Overload for a food without a norm; -1 means "no norm" throughout this class, matching the
     * default set by both ShopCartFood constructors.
     */
    public void addFood(Integer shopId, ShopFoodsDTO food,String tag){
        addFood(shopId.intValue(),food,-1,tag);
    }

    /**
     * Gets or creates the shop's cart and finds the line for this food and norm, creating it from
     * the DTO if absent. When a norm is given, that norm's name and prices replace the base food's
     * prices on the line. Then it adds one unit and one unit's prices to the totals, logs an add
     * step, and posts an event carrying the tag. Example: prices 8.5 discounted and 10 original on
     * an empty cart give num 1, price 8.5, sellPrice 10.
     */
    public void addFood(int shopId, ShopFoodsDTO food,int normId,String tag) {
        ShopCartItem item = createShopCart(shopId);
        ShopCartFood orderFoods = item.getShopCartFood(food.getId(),normId);

        if (orderFoods == null) {
            orderFoods = new ShopCartFood(food);
            item.list.add(orderFoods);
        }

        // The norm lookup runs even when the line already exists, so the line's prices are
        // refreshed before this unit is added to the totals.
        if(normId != -1){
            if(!ArrayUtils.isEmpty(food.getNorms())){
                for(int i = 0 ;i < food.getNorms().size() ;i++){
                    if(food.getNorms().get(i).getId() == normId){
                        orderFoods.setNormName(food.getNorms().get(i).getNormsName());
                        orderFoods.setDiscountPrice(food.getNorms().get(i).getDiscountPrice());
                        orderFoods.setSellPrice(food.getNorms().get(i).getSellPrice());
                        orderFoods.setDiscount(food.getNorms().get(i).getDiscount());
                        break;
                    }
                }
            }
        }
        // A new line starts with norm -1 from its constructor, so this ties it to the requested
        // norm and later lookups will find it.
        orderFoods.setNormsId(normId);
        orderFoods.changeOrderNum(1);
        item.num++;
        item.price += orderFoods.getDiscountPrice();
        item.sellPrice += orderFoods.getSellPrice();
        addShopCartRecord(shopId,food.getId(),normId,-1);
        EventBus.getDefault().post(new ShopCartEvent(tag));
    }

    /**
     * Public form always logs the step so it can be undone.
     */
    public void addFood(int shopId,int foodId,int normsId){
        addFood(shopId, foodId, normsId, true);
    }

    /**
     * Only adds to an existing line, since ids alone carry no prices to build a new one. Undo
     * passes record=false so undoing a step does not log a new one.
     */
    protected void addFood(int shopId,int foodId,int normsId,boolean record){
        ShopCartItem item = createShopCart(shopId);
        ShopCartFood orderFoods = item.getShopCartFood(foodId,normsId);
        if(orderFoods != null) {
            orderFoods.changeOrderNum(1);
            item.num++;
            item.price += orderFoods.getDiscountPrice();
            item.sellPrice += orderFoods.getSellPrice();
            EventBus.getDefault().post(new ShopCartEvent());
            if(record)
                addShopCartRecord(shopId,foodId,normsId,-1);
        }
    }

    public void decreaseFood(int shopId,int foodId){
        decreaseFood(shopId,foodId,-1);
    }

    public void decreaseFood(int shopId, int foodId,int normsId) {
        decreaseFood(shopId,foodId,normsId,true);
    }

    /**
     * Does nothing unless the shop has a cart and the line has a quantity above zero. A line that
     * drops to zero stays in the list; getOrderFoodList filters such lines out. One unit's prices
     * are taken off the totals, which are then clamped so they never go below zero. A decrease
     * step (1) is logged when record is true.
     */
    protected void decreaseFood(int shopId, int foodId,int normsId,boolean record) {
        if (mFoods.containsKey(shopId)) {
            ShopCartItem item = mFoods.get(shopId);
            ShopCartFood orderFoods = item.getShopCartFood(foodId,normsId);
            if(orderFoods != null && orderFoods.getOrderNum() > 0) {
                orderFoods.changeOrderNum(-1);
                if(orderFoods.getOrderNum() <= 0){
                }else{}
                item.num--;
                item.price -= orderFoods.getDiscountPrice();
                item.sellPrice -= orderFoods.getSellPrice();

                if (item.price <= 0)
                    item.price = 0;
                if (item.sellPrice <= 0)
                    item.sellPrice = 0;
                if (item.num <= 0)
                    item.num = 0;
                EventBus.getDefault().post(new ShopCartEvent());
                if(record)
                    addShopCartRecord(shopId,foodId,normsId,1);
            }
        }
    }

    /**
     * Rebuilds all three totals from the lines: num is the sum of quantities, and price and
     * sellPrice are the sums of quantity times unit price. Example: 2 × 8.5 plus 1 × 5 gives num 3
     * and price 22. It posts no event, so callers must post one.
     */
    protected void reflashShopCart(int shopId){
        if (mFoods.containsKey(shopId)) {
            ShopCartItem shopCartItem = mFoods.get(shopId);
            shopCartItem.num = 0;
            shopCartItem.price = 0;
            shopCartItem.sellPrice = 0;
            for(int i = 0 ; i < shopCartItem.getList().size(); i++){
                ShopCartFood shopCartFood = shopCartItem.getList().get(i);
                shopCartItem.num += shopCartFood.getOrderNum();
                shopCartItem.price += shopCartFood.getOrderNum() * shopCartFood.getDiscountPrice();
                shopCartItem.sellPrice += shopCartFood.getOrderNum() * shopCartFood.getSellPrice();
            }
        }
    }

    /**
     * Returns null when the shop has no cart.
     */
    public ShopCartItem getCartItem(int shopId){
        return mFoods.containsKey(shopId) ? mFoods.get(shopId) : null;
    }

    /**
     * Keeps the cart object in mFoods but empties its lines and totals and deletes its stored row.
     * The undo log is cleared even if the shop had no cart.
     */
    public void clearCartFoods(int shopId) {
        if (mFoods.containsKey(shopId)) {
            mFoods.get(shopId).list.clear();
            mFoods.get(shopId).num = 0;
            mFoods.get(shopId).price = 0;
            mFoods.get(shopId).sellPrice = 0;
            mDBplayer.deleteShopCartById(shopId);
            EventBus.getDefault().post(new ShopCartEvent());
        }
        clearShopCartRecord(shopId);
    }

    //得到购物车中的商品总数
    public int getCartNum(Integer shopId) {
        return !mFoods.containsKey(shopId) ? 0 : mFoods.get(shopId).num;
    }

    /**
     * Returns the discounted total, or 0 when there is no cart.
     */
    public float getCartPrice(int shopId) {
        return !mFoods.containsKey(shopId) ? 0 : mFoods.get(shopId).getPrice();
    }

    /**
     * Quantity of the food's no-norm line.
     */
    public int getCarFoodNum(int shopId, int foodid) {
        return getCarFoodNum(shopId,foodid,-1);
    }

    /**
     * Returns 0 when either the cart or the line for this food and norm is missing.
     */
    public int getCarFoodNum(int shopId,int foodId,int normId){
        if (!mFoods.containsKey(shopId)) {
            return 0;
        }
        ShopCartItem item = mFoods.get(shopId);
        ShopCartFood food = item.getShopCartFood(foodId,normId);
        return food == null ? 0 : food.getOrderNum();
    }

    /**
     * Rebuilds the cart from a past order. It clears the cart first, which also drops the stored
     * row and the undo log. It then adds one line per ordered item. The original price becomes
     * sellPrice, the actual price becomes discountPrice and the goods count becomes the quantity.
     * The rebuild logs no undo steps.
     */
    public void againOrder(OrdersDTO order) {
        if (order == null || order.getOrderGoodsDTO() == null || order.getOrderGoodsDTO().size() == 0)
            return;
        int shopId = order.getMerchantShop().getId();
        clearCartFoods(shopId);
        ShopCartItem shopCart = createShopCart(shopId);
        ShopCartFood food;
        OrderGoodsDTO goods;
        for (int i = 0; i < order.getOrderGoodsDTO().size(); i++) {
            food = new ShopCartFood();
            goods = order.getOrderGoodsDTO().get(i);
            food.setId(goods.getGoodsId());
            food.setSellPrice(goods.getOriginalPrice());
            food.setDiscountPrice(goods.getActualPrice());
            food.setName(goods.getGoodsName());
            // Without a norm id from the order, the line keeps the -1 default from its
            // constructor.
            if(goods.getNormsId() != null){
                food.setNormsId(goods.getNormsId());
            }
            food.setNormName(goods.getNormsName());
            food.setOrderNum(goods.getGoodsCount());
            shopCart.getList().add(food);
        }
        // Totals are recomputed from the new lines rather than added up step by step.
        reflashShopCart(shopId);
    }

    /**
     * Lowers line quantities by the shortage counts reported with an order commit. For each entry,
     * the first line with the same food and norm id has noHaveNumber subtracted, with a floor of
     * zero. Example: quantity 5 with 2 missing gives 3; with 7 missing it gives 0. Totals are then
     * rebuilt and an event is posted.
     */
    public void updateOrderNum(int shopId, List<OrderCommitResult.FoodStore> list) {
        if (mFoods.containsKey(shopId) && !ArrayUtils.isEmpty(list)) {
            ShopCartItem shopCart = mFoods.get(shopId);
            OrderCommitResult.FoodStore food;
            for (int i = 0; i < list.size(); i++) {
                food = list.get(i);
                ShopCartFood foodCart;
                for (int j = 0; j < shopCart.list.size(); j++) {
                    foodCart = shopCart.list.get(j);
                    if(food.id == foodCart.id && food.normsId == foodCart.normsId){
                        int canOrder = foodCart.orderNum - food.noHaveNumber;
                        foodCart.orderNum = canOrder > 0 ? canOrder : 0;
                        if(foodCart.orderNum <= 0)
                            foodCart.orderNum = 0;
                        break;
                    }
                }
            }
            reflashShopCart(shopId);
            EventBus.getDefault().post(new ShopCartEvent());
        }
    }

    //当前商家存在购物车时，删除购物车及其操作记录
    protected void checkAndRemoveShopFoods(int shopId) {
        // Unlike clearCartFoods, this removes the map entry itself and leaves the stored row
        // alone, with no event posted.
        if (mFoods.containsKey(shopId)) {
            mFoods.remove(shopId);
            clearShopCartRecord(shopId);
        }
    }

    /**
     * Get-or-create; a new cart starts with an empty line list and zero totals.
     */
    protected ShopCartItem createShopCart(int shopId) {
        ShopCartItem item = null;
        if (!mFoods.containsKey(shopId)) {
            item = new ShopCartItem();
            item.shopId = shopId;
            mFoods.put(shopId, item);
        } else {
            item = mFoods.get(shopId);
        }
        return item;
    }

    /**
     * Empties the whole table, then writes every in-memory cart. Each list is first serialized
     * into foods, because only annotated fields are stored. A cart with no lines or a count of
     * zero or less is deleted instead of inserted.
     */
    public void cacheShopCarts() {
        mDBplayer.clearTable(ShopCartItem.class);
        for (Map.Entry<Integer, ShopCartItem> entry : mFoods.entrySet()) {
            ShopCartItem val = entry.getValue();
            val.updateFoodsByFoodsList();
            if (ArrayUtils.isEmpty(val.list) || val.num <= 0) {
                mDBplayer.deleteShopCartById(val.shopId);
            } else {
                mDBplayer.insert(val);
            }
        }
    }

    /**
     * Writes a single shop's cart by scanning mFoods for the matching shopId, without clearing the
     * table first.
     */
    public void cacheShopCart(int shopId){
        for (Map.Entry<Integer, ShopCartItem> entry : mFoods.entrySet()) {
            ShopCartItem val = entry.getValue();
            if(val.shopId == shopId){
                val.updateFoodsByFoodsList();
                if (ArrayUtils.isEmpty(val.list) || val.num <= 0) {
                    mDBplayer.deleteShopCartById(val.shopId);
                } else {
                    mDBplayer.insert(val);
                }
            }
        }
    }

    /**
     * Rows for shops already in memory are skipped, so the in-memory carts win over stored ones.
     * Each loaded row parses its foods JSON into list before it is used.
     */
    public void loadCacheFormLocal() {
        List<ShopCartItem> list = mDBplayer.queryAll();
        if(!ArrayUtils.isEmpty(list)){
            for(int i = 0 ;i < list.size() ;i++){
                if(!mFoods.containsKey(list.get(i).shopId)){
                    list.get(i).updateFoodsListByFoods();
                    mFoods.put(list.get(i).shopId,list.get(i));
                }
            }
        }
    }


    /**
     * Refreshes line prices from the shop's latest food list. An empty or null list clears the
     * whole cart. For each line, the first menu food with the same id is used. If that food has no
     * norms, prices are copied only to a no-norm line; otherwise they come from the norm whose id
     * matches the line's norm. Lines with no match keep their prices. Totals are then rebuilt in
     * place and an event is posted.
     */
    public void syncFoodCart(int shopId, List<ShopFoodsDTO> foods) {
        if (mFoods.containsKey(shopId)) {
            if (ArrayUtils.isEmpty(foods)) {
                clearCartFoods(shopId);
                return;
            }
            ShopCartItem cartItem = mFoods.get(shopId);
            Iterator<ShopCartFood> it = cartItem.getList().iterator();
            ShopFoodsDTO xfood;
            boolean needDel;
            while (it.hasNext()) {
                needDel = false;
                ShopCartFood food = it.next();
                for (int i = 0; i < foods.size(); i++) {
                    xfood = foods.get(i);
                    if (food.getId() == xfood.getId()) {
                        if(ArrayUtils.isEmpty(xfood.getNorms())){
                            if(food.getNormsId() == -1){
                                food.setDiscount(xfood.getDiscount());
                                food.setDiscountPrice(xfood.getDiscountPrice());
                                food.setSellPrice(xfood.getSellPrice());
                            }
                            break;
                        }
                        // Norm ids are matched only within the food whose id already matched.
                        for(int j = 0 ;j < xfood.getNorms().size() ; j++){
                            ShopGoodsNorms norms = xfood.getNorms().get(j);
                            if(food.getNormsId() == norms.getId()){
                                food.setDiscount(norms.getDiscount());
                                food.setDiscountPrice(norms.getDiscountPrice());
                                food.setSellPrice(norms.getSellPrice());
                                break;
                            }
                        }
                        // Stops at the first menu food with this id, matched norm or not.
                        break;
                    }
                    if (needDel) {
                        cartItem.getList().remove(food);
                    }
                }
            }
            // Same rebuild as reflashShopCart, done inline before posting the event.
            cartItem.num = 0;
            cartItem.price = 0;
            cartItem.sellPrice = 0;
            for (int i = 0; i < cartItem.getList().size(); i++) {
                ShopCartFood cartFood = cartItem.getList().get(i);
                cartItem.num += cartFood.orderNum;
                cartItem.price += cartFood.orderNum * cartFood.getDiscountPrice();
                cartItem.sellPrice += cartFood.orderNum * cartFood.getSellPrice();
            }
            EventBus.getDefault().post(new ShopCartEvent());
        }
    }

    /**
     * Appends one step to the shop's log, creating the list on first use. Operate is -1 for an add
     * and 1 for a decrease, as noted on the record field.
     */
    private void addShopCartRecord(int shopId,int foodId,int normsId,int operate){
        List<ShopCartRecord> list;
        if(!mCartRecord.containsKey(shopId)) {
            list = new ArrayList<>();
            mCartRecord.put(shopId,list);
        }else{
            list = mCartRecord.get(shopId);
        }
        ShopCartRecord record = new ShopCartRecord(foodId,normsId,operate);
        list.add(record);
    }

    /**
     * Pops the latest step and applies its opposite without logging it. A logged decrease (1) is
     * undone by adding one unit, and a logged add (-1) by removing one. Example: add, add, undo
     * leaves the quantity at 1 and one step in the log. Undoing a decrease works because decreased
     * lines stay in the list.
     */
    public void undoShopCartRecord(int shopId){
        if(mCartRecord.containsKey(shopId)){
            List<ShopCartRecord> list = mCartRecord.get(shopId);
            if(!ArrayUtils.isEmpty(list)) {
                ShopCartRecord record = list.remove(list.size() - 1);
                if(record.operate > 0) {
                    addFood(shopId, record.foodId, record.normsId, false);
                }else{
                    decreaseFood(shopId,record.foodId,record.normsId,false);
                }
            }
        }
    }

    private void clearShopCartRecord(int shopId){
        if(mCartRecord.containsKey(shopId))
            mCartRecord.remove(shopId);
    }

    /**
     * True only when the shop's log holds at least one step.
     */
    public boolean haveCartHistoryRecord(int shopId){
        return mCartRecord.containsKey(shopId) ? !mCartRecord.get(shopId).isEmpty() : false;
    }

    /**
     * One stored row per shop, with shopId as the primary key. The line list is not a column; it
     * is mirrored through the foods JSON string by the two update methods.
     */
    @DatabaseTable(tableName = "ShopCartTable")
    public static class ShopCartItem implements Serializable {

        @DatabaseField(id = true)
        protected int shopId;

        @DatabaseField(columnName = "num")
        protected int num;

        @DatabaseField(columnName = "price")
        protected float price;

        @DatabaseField(columnName = "sellPrice")
        protected float sellPrice;

        @DatabaseField(columnName = "foods")
        protected String foods;

        /**
         * Not annotated, so it is stored only through foods.
         */
        protected List<ShopCartFood> list;

        public ShopCartItem() {
            super();
            list = new ArrayList<>();
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getSellPrice(){ return sellPrice;}

        public void setSellPrice(float sellPrice){ this.sellPrice = sellPrice;}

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

        /**
         * Builds a new list of lines with a quantity above zero, since decreases leave
         * zero-quantity lines in place.
         */
        public List<ShopCartFood> getOrderFoodList() {
            List<ShopCartFood> foods = new ArrayList<>();
            if (!ArrayUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getOrderNum() > 0)
                        foods.add(list.get(i));
                }
            }
            return foods;
        }

        /**
         * An empty or null foods string gives a fresh empty list instead of a parse.
         */
        public void updateFoodsListByFoods() {
            if (TextUtils.isEmpty(foods))
                list = new ArrayList<>();
            else {
                list = JSONArray.parseArray(foods, ShopCartFood.class);
            }
        }

        /**
         * An empty list is stored as an empty string, which the reverse method reads back as an
         * empty list.
         */
        public void updateFoodsByFoodsList() {
            if (ArrayUtils.isEmpty(list))
                foods = "";
            else
                foods = JSON.toJSONString(list);
        }

        /**
         * Both ids must match, so one food with different norms is held as separate lines.
         */
        public ShopCartFood getShopCartFood(int foodId,int normId){
            if(ArrayUtils.isEmpty(list)){
                return  null;
            }
            for(int i = 0 ;i < list.size(); i++){
                ShopCartFood food = list.get(i);
                if(food.getId() == foodId && food.getNormsId() == normId)
                    return food;
            }
            return null;
        }
    }

    /**
     * One cart line: a food, optionally one of its norms (-1 for none), its unit prices and its
     * quantity. It is turned to and from JSON by fastjson through its getters and setters.
     */
    public static class ShopCartFood implements Cloneable, Serializable {
        private int id;
        private int normsId;
        private int shopId;
        private String name;
        private float sellPrice;
        private float discountPrice;
        private int orderNum;
        private String normName;
        private int discount;

        public ShopCartFood(){
            normsId = -1;
        }

        /**
         * Copies the id, prices and name from the food; the quantity starts at 0 and callers add
         * to it. shopId is set only when the food carries one.
         */
        public ShopCartFood(ShopFoods food){
            id = food.getId();
            normsId = -1;
            discountPrice = food.getDiscountPrice();
            sellPrice = food.getSellPrice();
            name = food.getFoodName();
            if(food.getShopId() != null){
                shopId = food.getShopId();
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNormsId() {
            return normsId;
        }

        public void setNormsId(int normId) {
            this.normsId = normId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(float sellPrice) {
            this.sellPrice = sellPrice;
        }

        public float getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(float discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        /**
         * Quantity never drops below zero.
         */
        public void changeOrderNum(int num) {
            this.orderNum += num;
            if (this.orderNum < 0)
                this.orderNum = 0;
        }

        public String getNormName() {
            return normName;
        }

        public void setNormName(String normName) {
            this.normName = normName;
        }

        /**
         * Shallow field copy; it returns null if the copy throws.
         */
        @Override
        public ShopCartFood clone(){
            ShopCartFood o = null;
            try{
                o = (ShopCartFood)super.clone();
            } catch (CloneNotSupportedException e) {
                System.out.println(e.toString());
            }
            return o;
        }
        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }
    }

    /**
     * One logged cart step for a food and norm; an inner class, so each record is tied to a
     * ShopCartMgr instance.
     */
    public class ShopCartRecord{
        private int foodId;
        private int normsId;
        //操作类型 -1增加，1减少
        private int operate;

        public ShopCartRecord(int foodId,int normsId,int operate){
            this.foodId = foodId;
            this.normsId = normsId;
            this.operate = operate;
        }
        public int getFoodId() {
            return foodId;
        }

        public void setFoodId(int foodId) {
            this.foodId = foodId;
        }

        public int getNormsId() {
            return normsId;
        }

        public void setNormsId(int normsId) {
            this.normsId = normsId;
        }

        public int getOperate() {
            return operate;
        }

        public void setOperate(int operate) {
            this.operate = operate;
        }
    }
}
