/*
 * Api_pub is a thin request layer over the inherited Common_WebApi dispatchers, with one void
 * method per remote operation. Most methods write a "type" command into the caller's keyMap and
 * then call CallWebApiISmart with four things: a label string, a base address, an endpoint path
 * and the map. A few methods instead use fixed addresses, or the two other dispatchers,
 * CallWebApiOpenData and a dispatcher for a block of fixed remote routes. Replies never come back
 * as return values, so handling depends on the Callback_WebApi given to the constructor. The class
 * keeps no state between calls, and the shown methods do not need to be called in any order.
 */
package tw.com.gartavan.app.scss19.iSmartapp.webapi;

import java.util.Map;

import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Common_WebApi;

/**
 * Declares no fields and only void methods, so every outcome of a request is left to the
 * superclass and the callback it was given.
 */
public class Api_pub extends Common_WebApi {
    /**
     * The callback goes straight to Common_WebApi and is not kept here, so one instance reports
     * every request it sends to that single callback. The first string each method passes, such as
     * "getUser", is the only tag this class attaches to tell those requests apart.
     */
    public Api_pub(Callback_WebApi iCallback_WebApi) {
        super(iCallback_WebApi);
    }

    /**
     * Map.put replaces any "type" the caller set and changes the caller's own map. For example,
     * {type=x, id=5} becomes {type=getConsumeList, id=5}. If the same map is reused for another
     * call, its keys carry over. keyMap must be non-null and mutable: an immutable map such as one
     * from Map.of throws UnsupportedOperationException here.
     */
    public void getConsumeList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getConsumeList");
        CallWebApiISmart("getConsumeList", baseUrl, "App.ashx", keyMap);
    }


    /**
     * Sends the same type and the same label as getConsumeList and differs only in the endpoint
     * path (AppNew.ashx instead of App.ashx), so the label alone does not show which of the two
     * requests produced a reply.
     */
    public void getConsumeListOnline(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getConsumeList");
        CallWebApiISmart("getConsumeList",baseUrl, "AppNew.ashx", keyMap);
    }

    /**
     * getOrderList, getOrderInfo, onlineConsume and WXPayCompleted all use the AppNew.ashx path,
     * and each is told apart only by its type string.
     */
    public void getOrderList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getOrderList");
        CallWebApiISmart("getOrderList", baseUrl, "AppNew.ashx", keyMap);
    }

    /**
     * Both the type and the label begin with a capital letter here, unlike getOrderList. Strings
     * are compared exactly in Java, so copy this form as it is when adding a handler that matches
     * on the label.
     */
    public void getOrderInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "GetOrderInfo");
        CallWebApiISmart("GetOrderInfo", baseUrl, "AppNew.ashx", keyMap);
    }

    /**
     * The plain type "add" is also sent by add() to careSystemAPP/user.ashx and by addfriend to
     * careSystemAPP/friend.ashx, so the endpoint path, not the type, decides which "add" this is.
     */
    public void insertMsg(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "add");
        CallWebApiISmart("insertMsg", baseUrl, "manageAPP/Contact.ashx", keyMap);
    }

    /**
     * This method and the three after it share the recuperate.ashx path and differ only by the
     * numbered type add_1 to add_4. That number is the only thing in the request that picks which
     * kind of record the call writes.
     */
    public void recuperateLog(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "add_1");
        CallWebApiISmart("recuperateLog", baseUrl, "recuperateAPP/recuperate.ashx", keyMap);
    }

    /**
     * Uses number 2 of the shared add_N series on recuperate.ashx, and its label is distinct from
     * the other three.
     */
    public void physiotherapyLog(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "add_2");
        CallWebApiISmart("physiotherapyLog", baseUrl, "recuperateAPP/recuperate.ashx", keyMap);
    }

    /**
     * Uses number 3 of the add_N series on the same path.
     */
    public void functionalTherapyLog(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "add_3");
        CallWebApiISmart("functionalTherapyLog", baseUrl, "recuperateAPP/recuperate.ashx", keyMap);
    }

    /**
     * Uses number 4. A fifth variant would need a new add_N string here and a new label, because
     * neither value is derived from anything.
     */
    public void languageTherapyLog(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "add_4");
        CallWebApiISmart("languageTherapyLog", baseUrl, "recuperateAPP/recuperate.ashx", keyMap);
    }

    /**
     * keyMap maps String to String, so any photo content has to be put into a string value by the
     * caller before this call.
     */
    public void upLoadPhoto(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "upLoadPhoto");
        CallWebApiISmart("upLoadPhoto", baseUrl, "App.ashx", keyMap);
    }

    // Sends a fixed ID number and birth date only when the caller gives none
    public void getSchedule(String baseUrl, Map<String, String> keyMap) {
        // containsKey, not a null check, decides this. A key already present with a null value
        // (allowed in a HashMap) is kept as null, so {IDNO=null} goes out unchanged and is not
        // filled with the fixed value.
        if (!keyMap.containsKey("IDNO")) keyMap.put("IDNO", "A123456789");
        if (!keyMap.containsKey("BIRTHDT")) keyMap.put("BIRTHDT", "19560101");
        // The type is set after the defaults and is never conditional, so the request always says
        // getSchedule whatever the caller put under "type".
        keyMap.put("type", "getSchedule");
        CallWebApiISmart("getSchedule", baseUrl, "GetScheduleItem.ashx", keyMap);
    }

    /**
     * getUser, getUserOrAccountFamily, getFamilyUser and SmsSubscribe are the methods shown that
     * target Hospital.ashx.
     */
    public void getUser(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getUser");
        CallWebApiISmart("getUser", baseUrl, "Hospital.ashx", keyMap);
    }

    public void getUserOrAccountFamily(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getUserOrAccountFamily");
        CallWebApiISmart("getUserOrAccountFamily", baseUrl, "Hospital.ashx", keyMap);
    }

    /**
     * The type and the label are both getUserFamily, not the method name, so a callback matching
     * on "getFamilyUser" would never see this request.
     */
    public void getFamilyUser(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getUserFamily");
        CallWebApiISmart("getUserFamily", baseUrl, "Hospital.ashx", keyMap);
    }

    /**
     * Goes to App.ashx, not Hospital.ashx like the getUser methods above, even though the names
     * are alike.
     */
    public void getUserId(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getUserId");
        CallWebApiISmart("getUserId", baseUrl, "App.ashx", keyMap);
    }

    /**
     * The type "registr" and the label "register" are separate literals. Changing the label does
     * not change what the server receives, and the reverse is also true.
     */
    public void registerApp(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "registr");
        CallWebApiISmart("register", baseUrl, "careSystemAPP/zrBasicInformation.ashx", keyMap);
    }

    /**
     * sendSmsCode and setUserPwd are independent calls. This class carries nothing from one reply
     * into the next request, so any value the second needs must already be in its keyMap.
     */
    public void sendSmsCode(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "sendSmsCode");
        CallWebApiISmart("sendSmsCode", baseUrl, "App.ashx", keyMap);
    }

    public void setUserPwd(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "setUserPwd");
        CallWebApiISmart("setUserPwd", baseUrl, "App.ashx", keyMap);
    }

    /**
     * getSheng, getShi and getQu are three independent lookups on App.ashx. Anything one needs
     * from another's reply has to be placed in keyMap by the caller.
     */
    public void getSheng(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getSheng");
        CallWebApiISmart("getSheng", baseUrl, "App.ashx", keyMap);
    }

    public void getShi(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getShi");
        CallWebApiISmart("getShi", baseUrl, "App.ashx", keyMap);
    }

    public void getQu(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getQu");
        CallWebApiISmart("getQu", baseUrl, "App.ashx", keyMap);
    }

    /**
     * getMarquee uses App.ashx with a specific type, while getMarquee2 below uses a different
     * endpoint with the plain type "query".
     */
    public void getMarquee(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getMarquee");
        CallWebApiISmart("getMarquee", baseUrl, "App.ashx", keyMap);
    }

    /**
     * The plain type "query" is also used by getFilm and queryfriend. Only the marquee.ashx path
     * separates this request from those.
     */
    public void getMarquee2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "query");
        CallWebApiISmart("getMarquee2", baseUrl, "manageAPP/marquee.ashx", keyMap);
    }

    /**
     * Uses App.ashx like getMarquee, with its own type and a label that matches it.
     */
    public void getSlider(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getSlider");
        CallWebApiISmart("getSlider", baseUrl, "App.ashx", keyMap);
    }

    /**
     * From here on, many methods share careSystemAPP/zrfj.ashx. There the type string alone
     * selects the action, so a wrong type reaches a valid endpoint and performs another operation.
     */
    public void queryPhysicalTypeList(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "queryPhysicalTypeList");
        CallWebApiISmart("queryPhysicalTypeList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Same zrfj.ashx path as queryPhysicalTypeList, and only the type changes.
     */
    public void queryPhysicalList(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "queryPhysicalList");
        CallWebApiISmart("queryPhysicalList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * ShopNew.ashx is the shared path for this method and several shop and product methods below.
     * Each method supplies its own type.
     */
    public void getShopBigClass(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getShopBigClass");
        CallWebApiISmart("getShopBigClass", baseUrl, "ShopNew.ashx", keyMap);
    }

    /**
     * The type is the generic "query". Only the film.ashx path tells it apart from other "query"
     * requests.
     */
    public void getFilm(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "query");
        CallWebApiISmart("getFilm", baseUrl, "manageAPP/film.ashx", keyMap);
    }

    /**
     * Same path as getShopBigClass. Its type and label both match the method name.
     */
    public void getShopList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getShopList");
        CallWebApiISmart("getShopList", baseUrl, "ShopNew.ashx", keyMap);
    }

    /**
     * Unlike getShopList, this goes to App.ashx, and its type ends in 2.
     */
    public void getShopList2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getShopList2");
        CallWebApiISmart("getShopList2", baseUrl, "App.ashx", keyMap);
    }

    /**
     * Uses ShopNew.ashx with a type of its own.
     */
    public void getShopListSearch(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getShopListSearch");
        CallWebApiISmart("getShopListSearch", baseUrl, "ShopNew.ashx", keyMap);
    }

    /**
     * Another ShopNew.ashx lookup, told apart only by its type.
     */
    public void getShopInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getShopInfo");
        CallWebApiISmart("getShopInfo", baseUrl, "ShopNew.ashx", keyMap);
    }

    /**
     * Sets no type and passes a complete fixed address as the base with an empty path. keyMap is
     * forwarded untouched, so only the keys the caller added are sent.
     */
    public void getLiveListByYueNaID(String baseUrl, Map<String, String> keyMap) {
        CallWebApiISmart("getLiveListByYueNaID", "http://live-service.example/api/getLiveListByYueNaID", "", keyMap);
    }

    /**
     * This type and the next one start with a capital letter, so callback labels for this group
     * differ in case from the lower-case shop methods.
     */
    public void getShopCustomType(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "GetShopCustomType");
        CallWebApiISmart("GetShopCustomType", baseUrl, "ShopNew.ashx", keyMap);
    }

    /**
     * Like GetShopCustomType, the type and the label are identical capitalised strings.
     */
    public void getProductList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "GetProductList");
        CallWebApiISmart("GetProductList", baseUrl, "ShopNew.ashx", keyMap);
    }


    /**
     * Forces smallclass_id to a fixed value, replacing whatever the caller set. The type
     * getShopList3 also differs from the label getShopListArgi, so a maintainer searching by
     * either string finds only one of them.
     */
    public void getShopListArgi(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "getShopList3");
        keyMap.put("smallclass_id", "74");
        CallWebApiISmart("getShopListArgi", baseUrl, "app.ashx", keyMap);
    }


    /**
     * Shares ShopNew.ashx with GetShopTypeProductList. Only the type tells them apart.
     */
    public void getShopProductList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "GetShopProductList");
        CallWebApiISmart("GetShopProductList", baseUrl, "ShopNew.ashx", keyMap);
    }
    /**
     * Capitalised type and label, in the same form as the method just above.
     */
    public void getShopTypeProductList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "GetShopTypeProductList");
        CallWebApiISmart("GetShopTypeProductList", baseUrl, "ShopNew.ashx", keyMap);
    }
    /**
     * The only ISmart method whose label comes from the caller. For example, shop("a", base, map)
     * sends type "shop" to the search path and reports under "a", so several screens can share
     * this request and still be told apart.
     */
    public void shop(String api_name, String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "shop");
        CallWebApiISmart(api_name, baseUrl, "tba-webapi/search", keyMap);
    }

    /**
     * Uses the same tba-webapi/search path as shop(), but a type of its own.
     */
    public void productcategory(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "productcategory");
        CallWebApiISmart("productcategory", baseUrl, "tba-webapi/search", keyMap);
    }

    /**
     * The tba-webapi/product path is shared with addshopcart, getshopcart and changeshopcart, and
     * the type picks the operation.
     */
    public void getproduct(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "getproduct");
        CallWebApiISmart("getproduct", baseUrl, "tba-webapi/product", keyMap);
    }
    /**
     * Uses ShopNew.ashx rather than the tba-webapi/product path that getproduct uses.
     */
    public void getProductInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "GetProductInfo");
        CallWebApiISmart("GetProductInfo", baseUrl, "ShopNew.ashx", keyMap);
    }


    /**
     * This method, getshopcart and changeshopcart form the cart family on tba-webapi/product.
     * ShopCarSave and GetShopCar below form a separate cart family on ShopNew.ashx.
     */
    public void addshopcart(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "addshopcart");
        CallWebApiISmart("addshopcart", baseUrl, "tba-webapi/product", keyMap);
    }

    /**
     * Capitalised type and label. The ShopNew.ashx counterpart for reading is GetShopCar.
     */
    public void shopCarSave(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "ShopCarSave");
        CallWebApiISmart("ShopCarSave", baseUrl, "ShopNew.ashx", keyMap);
    }

    /**
     * Reads from the tba-webapi/product cart family.
     */
    public void getshopcart(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "getshopcart");
        CallWebApiISmart("getshopcart", baseUrl, "tba-webapi/product", keyMap);

    }
    /**
     * Sends exactly the same type, label, path and map as getshopcart, so neither the server nor
     * the callback can tell which of the two methods was called.
     */
    public void getshopcart2(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "getshopcart");
        CallWebApiISmart("getshopcart", baseUrl, "tba-webapi/product", keyMap);

    }
    /**
     * The reading half of the ShopNew.ashx cart pair with ShopCarSave.
     */
    public void getShopCar(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "GetShopCar");
        CallWebApiISmart("GetShopCar", baseUrl, "ShopNew.ashx", keyMap);
    }


    /**
     * Changes entries in the tba-webapi/product cart family, with its own type.
     */
    public void changeshopcart(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "changeshopcart");
        CallWebApiISmart("changeshopcart", baseUrl, "tba-webapi/product", keyMap);

    }

    /**
     * Sends the same type "shop" as shop(), but to tba-webapi/shop instead of tba-webapi/search,
     * and with a fixed label.
     */
    public void getShop(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "shop");
        CallWebApiISmart("getShop", baseUrl, "tba-webapi/shop", keyMap);
    }

    /**
     * Uses AppNew.ashx like the order methods above.
     */
    public void onlineConsume(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "onlineConsume");
        CallWebApiISmart("onlineConsume", baseUrl, "AppNew.ashx", keyMap);
    }

    /**
     * Nothing here links this call to an earlier onlineConsume. Any value that ties the two
     * together must be in keyMap.
     */
    public void WXPayCompleted(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "WXPayCompleted");
        CallWebApiISmart("WXPayCompleted", baseUrl, "AppNew.ashx", keyMap);
    }

    /**
     * generateOrder and orderPayComplete both use App.ashx. This class does not make one wait for
     * the other.
     */
    public void generateOrder(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "generateOrder");
        CallWebApiISmart("generateOrder", baseUrl, "App.ashx", keyMap);
    }

    /**
     * The partner of generateOrder on the same path. Any link between them must be in keyMap.
     */
    public void orderPayComplete(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "orderPayComplete");
        CallWebApiISmart("orderPayComplete", baseUrl, "App.ashx", keyMap);
    }

    /**
     * Takes no baseUrl, and splits a fixed gateway address into a base and a path. No type is set,
     * so the request carries only the caller's keys.
     */
    public void streetPay(Map<String, String> keyMap) {
        CallWebApiISmart("streetPay", "https://pay-gateway.example/", "jieKouZhiFu/EntryAPI.ashx", keyMap);
    }

    /**
     * Unlike streetPay, the whole address is passed as the base and the path is empty. As with
     * streetPay, no type is added.
     */
    public void streetPayQuery(Map<String, String> keyMap) {
        CallWebApiISmart("streetPayQuery", "https://pay-gateway.example/jieKouZhiFu/InquiryAPI.ashx", "", keyMap);
    }

    /**
     * Uses the same base-plus-path split as streetPay, with a fixed gateway base. No type is
     * added.
     */
    public void linePay(Map<String, String> keyMap) {
        CallWebApiISmart("linePay", "https://pay-gateway.example/",
                "LIENPay/reserveAPI.ashx", keyMap);
    }

    /**
     * Like streetPayQuery, passes the full address as the base with an empty path, and forwards
     * keyMap untouched.
     */
    public void linePayConfirm(Map<String, String> keyMap) {
        CallWebApiISmart("linePayConfirm", "https://pay-gateway.example/LIENPay/confirmAPI.ashx", "", keyMap);
    }

    /**
     * add() and deleteUser share careSystemAPP/user.ashx with the generic types "add" and
     * "delete".
     */
    public void add(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "add");
        CallWebApiISmart("add", baseUrl, "careSystemAPP/user.ashx", keyMap);
    }

    /**
     * The label deleteUser differs from the type "delete".
     */
    public void deleteUser(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "delete");
        CallWebApiISmart("deleteUser", baseUrl, "careSystemAPP/user.ashx", keyMap);
    }

    /**
     * The type is queryInformation and goes to zrfj.ashx, although the label is queryuser.
     */
    public void queryuser(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryInformation");
        CallWebApiISmart("queryuser", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryRecordList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryRecordList");
        CallWebApiISmart("queryRecordList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * queryfriend, addfriend and deletefriend reuse the generic types query, add and delete. The
     * friend.ashx path is what gives them their meaning.
     */
    public void queryfriend(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "query");
        CallWebApiISmart("queryfriend", baseUrl, "careSystemAPP/friend.ashx", keyMap);
    }

    /**
     * Sends the generic "add" on the friend.ashx path.
     */
    public void addfriend(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "add");
        CallWebApiISmart("addfriend", baseUrl, "careSystemAPP/friend.ashx", keyMap);
    }

    /**
     * Sends the generic "delete" on the friend.ashx path.
     */
    public void deletefriend(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "delete");
        CallWebApiISmart("deletefriend", baseUrl, "careSystemAPP/friend.ashx", keyMap);
    }

    /**
     * Sets no type. Because insertMeasure and getMeasure share a path and forward keyMap
     * unchanged, only the keys the caller adds, a type among them if needed, separate the two
     * requests.
     */
    public void insertMeasure(String baseUrl, Map<String, String> keyMap) {
        CallWebApiISmart("insertMeasure", baseUrl, "careSystemAPP/healthInspection.ashx", keyMap);
    }

    /**
     * Same path as insertMeasure, and likewise sets no type.
     */
    public void getMeasure(String baseUrl, Map<String, String> keyMap) {
        CallWebApiISmart("getMeasure", baseUrl, "careSystemAPP/healthInspection.ashx", keyMap);
    }

    /**
     * Unlike addBlutdruck further down, this sets no type, so keyMap is sent exactly as the caller
     * built it.
     */
    public void addBlutdruck2(String baseUrl, Map<String, String> keyMap) {
        CallWebApiISmart("addBlutdruck2", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The type queryHealthVideoClassList and the label getHealthyMovieLib are unrelated strings,
     * so search for both when tracing this request.
     */
    public void getHealthyMovieLib(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryHealthVideoClassList");
        CallWebApiISmart("getHealthyMovieLib", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The same pattern as above: type queryHealthVideoList, label getHealthyMovie.
     */
    public void getHealthyMovie(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryHealthVideoList");
        CallWebApiISmart("getHealthyMovie", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Another zrfj.ashx write, with the type selecting the action.
     */
    public void addEducationRecord(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addEducationRecord");
        CallWebApiISmart("addEducationRecord", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Overwrites any queryType the caller set with "1", in the same way that getShopListArgi
     * overwrites smallclass_id.
     */
    public void queryPrescriptionList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryPrescriptionList");
        keyMap.put("queryType", "1");
        CallWebApiISmart("queryPrescriptionList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * This method and the next three form the motion group on zrfj.ashx, each with its own type.
     */
    public void queryMotionRecordList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryMotionRecordList");
        CallWebApiISmart("queryMotionRecordList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Writes to the motion group, with a type of its own.
     */
    public void addMotionRecord(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addMotionRecord");
        CallWebApiISmart("addMotionRecord", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Lists motion types on zrfj.ashx.
     */
    public void queryMotionTypeList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryMotionTypeList");
        CallWebApiISmart("queryMotionTypeList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Lists motion intensities on zrfj.ashx.
     */
    public void queryMotionIntensityList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryMotionIntensityList");
        CallWebApiISmart("queryMotionIntensityList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The type has the suffix 2 (queryWoundList2) but the label does not. addWound below follows
     * the same pattern.
     */
    public void queryWoundList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryWoundList2");
        CallWebApiISmart("queryWoundList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The type addWound2 goes out under the label addWound.
     */
    public void addWound(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addWound2");
        CallWebApiISmart("addWound", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * queryWoundInfo and deleteWound use the unsuffixed type names, unlike the list and add calls
     * above.
     */
    public void queryWoundInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryWoundInfo");
        CallWebApiISmart("queryWoundInfo", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Uses the unsuffixed type deleteWound on zrfj.ashx.
     */
    public void deleteWound(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "deleteWound");
        CallWebApiISmart("deleteWound", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * querySurveySuggestsList and addSuggestionList pair a read with a write on zrfj.ashx.
     */
    public void querySurveySuggestsList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "querySurveySuggestsList");
        CallWebApiISmart("querySurveySuggestsList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The write half of the survey pair.
     */
    public void addSuggestionList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addSuggestionList");
        CallWebApiISmart("addSuggestionList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * A zrfj.ashx write, with the type selecting the action.
     */
    public void addFood(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addFood");
        CallWebApiISmart("addFood", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * A zrfj.ashx read, with the type selecting the action.
     */
    public void queryCureList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryCureList");
        CallWebApiISmart("queryCureList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * This method and the next two are the only ones shown that use careSystemAPP/zrjk.ashx. Their
     * types end in CallBack.
     */
    public void QueryScheduleItemCallBack(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "QueryScheduleItemCallBack");
        CallWebApiISmart("QueryScheduleItemCallBack", baseUrl, "careSystemAPP/zrjk.ashx", keyMap);
    }

    /**
     * Shares zrjk.ashx, with a capitalised type.
     */
    public void QueryOPDReservationCallBack(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "QueryOPDReservationCallBack");
        CallWebApiISmart("QueryOPDReservationCallBack", baseUrl, "careSystemAPP/zrjk.ashx", keyMap);
    }

    /**
     * The last of the three zrjk.ashx methods.
     */
    public void QueryDrugInfoCallBack(String baseUrl, Map<String, String> keyMap) {

        keyMap.put("type", "QueryDrugInfoCallBack");
        CallWebApiISmart("QueryDrugInfoCallBack", baseUrl, "careSystemAPP/zrjk.ashx", keyMap);
    }

    /**
     * addRelationship, queryRelationshipList and deleteRelationship are an add, list and delete
     * set on zrfj.ashx.
     */
    public void addRelationship(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addRelationship");
        CallWebApiISmart("addRelationship", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Lists relationships, with a type of its own.
     */
    public void queryRelationshipList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryRelationshipList");
        CallWebApiISmart("queryRelationshipList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Deletes relationships, with a type of its own.
     */
    public void deleteRelationship(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "deleteRelationship");
        CallWebApiISmart("deleteRelationship", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * A zrfj.ashx write, with its own type.
     */
    public void addForward(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addForward");
        CallWebApiISmart("addForward", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Goes to Hospital.ashx along with the getUser methods, not to zrfj.ashx.
     */
    public void SmsSubscribe(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "SmsSubscribe");
        CallWebApiISmart("SmsSubscribe", baseUrl, "Hospital.ashx", keyMap);
    }

    /**
     * The insulin calls come in plain and 2-suffixed forms. Each is a separate type on zrfj.ashx,
     * and the label always equals the type.
     */
    public void queryInsulinList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryInsulinList");
        CallWebApiISmart("queryInsulinList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The 2-suffixed form of the insulin list.
     */
    public void queryInsulinList2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryInsulinList2");
        CallWebApiISmart("queryInsulinList2", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Lists insulin types on zrfj.ashx.
     */
    public void queryInsulinTypeList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryInsulinTypeList");
        CallWebApiISmart("queryInsulinTypeList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Lists brand types on zrfj.ashx.
     */
    public void queryBrandTypeList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryBrandTypeList");
        CallWebApiISmart("queryBrandTypeList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The plain add form. addInsulin2 is a separate type on the same path.
     */
    public void addInsulin(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addInsulin");
        CallWebApiISmart("addInsulin", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }
    /**
     * The 2-suffixed add form.
     */
    public void addInsulin2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addInsulin2");
        CallWebApiISmart("addInsulin2", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Edits exist only in the 2-suffixed form.
     */
    public void editInsulin2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "editInsulin2");
        CallWebApiISmart("editInsulin2", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }


    /**
     * The type and the label are the identical literal quertPeriodList, so copy it exactly when
     * matching the label.
     */
    public void quertPeriodList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "quertPeriodList");
        CallWebApiISmart("quertPeriodList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * A zrfj.ashx read, with its own type.
     */
    public void queryBloodSugar(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryBloodSugar");
        CallWebApiISmart("queryBloodSugar", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * addPlasmaGlucose, its 2 form and its 3 form are three distinct types. Callers pick the
     * variant by choosing the method.
     */
    public void addPlasmaGlucose(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addPlasmaGlucose");
        CallWebApiISmart("addPlasmaGlucose", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The 2 form of the glucose add.
     */
    public void addPlasmaGlucose2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addPlasmaGlucose2");
        CallWebApiISmart("addPlasmaGlucose2", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The 3 form of the glucose add.
     */
    public void addPlasmaGlucose3(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addPlasmaGlucose3");
        CallWebApiISmart("addPlasmaGlucose3", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The plain list form. A 2 form follows.
     */
    public void queryPlasmaGlucoseList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryPlasmaGlucoseList");
        CallWebApiISmart("queryPlasmaGlucoseList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }


    /**
     * The 2 form of the glucose list.
     */
    public void queryPlasmaGlucoseList2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryPlasmaGlucoseList2");
        CallWebApiISmart("queryPlasmaGlucoseList2", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Deleting exists only in the 2 form.
     */
    public void deletePlasmaGlucose2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "deletePlasmaGlucose2");
        CallWebApiISmart("deletePlasmaGlucose2", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The dining-time calls also come in plain and 2-suffixed pairs for list, add and edit.
     */
    public void queryDiningTimeList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryDiningTimeList");
        CallWebApiISmart("queryDiningTimeList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The 2 form of the dining-time list.
     */
    public void queryDiningTimeList2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryDiningTimeList2");
        CallWebApiISmart("queryDiningTimeList2", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The plain dining-time add.
     */
    public void addDiningTime(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addDiningTime");
        CallWebApiISmart("addDiningTime", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The 2 form of the dining-time add.
     */
    public void addDiningTime2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addDiningTime2");
        CallWebApiISmart("addDiningTime2", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The plain dining-time edit.
     */
    public void editDiningTime(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "editDiningTime");
        CallWebApiISmart("editDiningTime", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The 2 form of the dining-time edit.
     */
    public void editDiningTime2(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "editDiningTime2");
        CallWebApiISmart("editDiningTime2", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Writes go to zrfj.ashx, but queryBlutdruckList reads from healthInspection.ashx, so the
     * writing and reading requests use different endpoints.
     */
    public void addBlutdruck(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addBlutdruck");
        CallWebApiISmart("addBlutdruck", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The type queryBloodBlutdruck differs from the label queryBlutdruckList.
     */
    public void queryBlutdruckList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryBloodBlutdruck");
        CallWebApiISmart("queryBlutdruckList", baseUrl, "careSystemAPP/healthInspection.ashx", keyMap);
    }

    /**
     * addWeight and queryWeightList pair a write with a read on zrfj.ashx.
     */
    public void addWeight(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addWeight");
        CallWebApiISmart("addWeight", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The read half of the weight pair.
     */
    public void queryWeightList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryWeightList");
        CallWebApiISmart("queryWeightList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * queryDoctorInfo, queryDivisionList and queryMedicalInfo are plain zrfj.ashx reads.
     */
    public void queryDoctorInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryDoctorInfo");
        CallWebApiISmart("queryDoctorInfo", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * A plain zrfj.ashx read.
     */
    public void queryDivisionList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryDivisionList");
        CallWebApiISmart("queryDivisionList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * A plain zrfj.ashx read.
     */
    public void queryMedicalInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryMedicalInfo");
        CallWebApiISmart("queryMedicalInfo", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * A plain zrfj.ashx read.
     */
    public void querySuggestList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "querySuggestList");
        CallWebApiISmart("querySuggestList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * A list read, then the detail read in queryQuestionAnswerInfo, both on zrfj.ashx.
     */
    public void queryQuestionAnswerList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryQuestionAnswerList");
        CallWebApiISmart("queryQuestionAnswerList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The detail read of the question-and-answer pair.
     */
    public void queryQuestionAnswerInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryQuestionAnswerInfo");
        CallWebApiISmart("queryQuestionAnswerInfo", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * queryConsultList, addConsult and editConsultReadState cover listing, adding and read-state
     * updates on zrfj.ashx.
     */
    public void queryConsultList(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryConsultList");
        CallWebApiISmart("queryConsultList", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Adds a consult, with its own type.
     */
    public void addConsult(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "addConsult");
        CallWebApiISmart("addConsult", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * Updates read state, with its own type.
     */
    public void editConsultReadState(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "editConsultReadState");
        CallWebApiISmart("editConsultReadState", baseUrl, "careSystemAPP/zrfj.ashx", keyMap);
    }

    /**
     * The feeding calls use the generic types query, queryList and queryInfo. Only the
     * feeding.ashx path separates them from the same types used by trainingcourse.ashx.
     */
    public void getFeedingLib(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "query");
        CallWebApiISmart("getFeedingLib", baseUrl, "careSystemAPP/feeding.ashx", keyMap);
    }

    /**
     * Sends queryList on feeding.ashx.
     */
    public void getFeeding(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryList");
        CallWebApiISmart("getFeeding", baseUrl, "careSystemAPP/feeding.ashx", keyMap);
    }

    /**
     * Sends queryInfo on feeding.ashx.
     */
    public void getFeedingDetail(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryInfo");
        CallWebApiISmart("getFeedingDetail", baseUrl, "careSystemAPP/feeding.ashx", keyMap);
    }

    /**
     * Sends type queryInfo2 but reuses the label getFeedingDetail, so its reply carries the same
     * tag as getFeedingDetail's.
     */
    public void getFeedingDetailAddClick(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryInfo2");
        CallWebApiISmart("getFeedingDetail", baseUrl, "careSystemAPP/feeding.ashx", keyMap);
    }

    /**
     * Reuses the types queryList and queryInfo from the feeding calls. The trainingcourse.ashx
     * path decides the meaning.
     */
    public void getTrainingCourse(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryList");
        CallWebApiISmart("getTrainingCourse", baseUrl, "careSystemAPP/trainingcourse.ashx", keyMap);
    }

    /**
     * Sends queryInfo on trainingcourse.ashx.
     */
    public void getTrainingCourseInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryInfo");
        CallWebApiISmart("getTrainingCourseInfo", baseUrl, "careSystemAPP/trainingcourse.ashx", keyMap);
    }

    /**
     * An App.ashx request, with its own type.
     */
    public void updateAddress(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "updateAddress");
        CallWebApiISmart("updateAddress", baseUrl, "App.ashx", keyMap);
    }

    /**
     * healthRecordToTime and signlife share careSystemAPP/healthInspection.ashx with insertMeasure
     * and getMeasure, but unlike those two they set a type.
     */
    public void healthRecordToTime(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "healthRecordToTime");
        CallWebApiISmart("healthRecordToTime", baseUrl, "careSystemAPP/healthInspection.ashx", keyMap);
    }

    /**
     * A healthInspection.ashx request, with its own type.
     */
    public void signlife(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "signlife");
        CallWebApiISmart("signlife", baseUrl, "careSystemAPP/healthInspection.ashx", keyMap);
    }

    /**
     * The path starts with a slash, while most paths here do not.
     */
    public void writeLog(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "writeLog");
        CallWebApiISmart("writeLog", baseUrl, "/App.ashx", keyMap);
    }

    /**
     * The type is writeHomeServiceLog, but the label is writeLog, the same label writeLog uses.
     * The two calls share their tag and their path.
     */
    public void writeHomeServiceLog(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "writeHomeServiceLog");
        CallWebApiISmart("writeLog", baseUrl, "/App.ashx", keyMap);
    }

    /**
     * Uses CallWebApiOpenData, where the caller's api_Name is the second argument and a fixed feed
     * address is the third, the reverse of the base-then-path order used in the ISmart calls. No
     * type is set.
     */
    public void getAgriNews(String api_Name, Map<String, String> keyMap) {
        CallWebApiOpenData("getAgriNews", api_Name, "http://data.coa.gov.tw/Service/OpenData/Agriculturalnews_agriRss.aspx", keyMap);
    }

    /**
     * getInstructions and getInstructionsInfo share Instructions.ashx with the types menu and
     * info. The path starts with a slash.
     */
    public void getInstructions(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "menu");
        CallWebApiISmart("getInstructions", baseUrl, "/careSystemAPP/Instructions.ashx", keyMap);
    }

    /**
     * Sends the type info on Instructions.ashx.
     */
    public void getInstructionsInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "info");
        CallWebApiISmart("getInstructionsInfo", baseUrl, "/careSystemAPP/Instructions.ashx", keyMap);
    }

    /**
     * Uses the same menu and info types as the Instructions calls, on Ny_hospital.ashx.
     */
    public void getNy_hospital(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "menu");
        CallWebApiISmart("getNy_hospital", baseUrl, "careSystemAPP/Ny_hospital.ashx", keyMap);
    }

    /**
     * Sends the type info on Ny_hospital.ashx.
     */
    public void getNy_hospitalInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "info");
        CallWebApiISmart("getNy_hospitalInfo", baseUrl, "careSystemAPP/Ny_hospital.ashx", keyMap);
    }

    /**
     * Six methods share Ny_recruit.ashx with the menu, list and info types that follow.
     */
    public void getMenuQu(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "menuQu");
        CallWebApiISmart("getMenuQu", baseUrl, "careSystemAPP/Ny_recruit.ashx", keyMap);
    }

    /**
     * A menu type on Ny_recruit.ashx.
     */
    public void getMenuJobtype(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "menuJobtype");
        CallWebApiISmart("getMenuJobtype", baseUrl, "careSystemAPP/Ny_recruit.ashx", keyMap);
    }

    /**
     * A list type on Ny_recruit.ashx.
     */
    public void getListJobtype(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "listJobtype");
        CallWebApiISmart("getListJobtype", baseUrl, "careSystemAPP/Ny_recruit.ashx", keyMap);
    }

    /**
     * A list type on Ny_recruit.ashx.
     */
    public void getListQu(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "listQu");
        CallWebApiISmart("getListQu", baseUrl, "careSystemAPP/Ny_recruit.ashx", keyMap);

    }

    /**
     * A list type on Ny_recruit.ashx.
     */
    public void getListAccount(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "listAccount");
        CallWebApiISmart("getListAccount", baseUrl, "careSystemAPP/Ny_recruit.ashx", keyMap);

    }

    /**
     * The plain type info is also used by three other endpoints. Only the Ny_recruit.ashx path
     * separates them.
     */
    public void getInfo(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "info");
        CallWebApiISmart("getInfo", baseUrl, "careSystemAPP/Ny_recruit.ashx", keyMap);
    }

    /**
     * The menu, list and info types repeat here on Ny_story.ashx.
     */
    public void getNy_storyMenu(String baseUrl, Map<String, String> keyMap){
        keyMap.put("type", "menu");
        CallWebApiISmart("getNy_storyMenu", baseUrl, "careSystemAPP/Ny_story.ashx", keyMap);
    }
    /**
     * Sends the type list on Ny_story.ashx.
     */
    public void getNy_storyList(String baseUrl, Map<String, String> keyMap){
        keyMap.put("type", "list");
        CallWebApiISmart("getNy_storyList", baseUrl, "careSystemAPP/Ny_story.ashx", keyMap);
    }

    /**
     * Sends the type info on Ny_story.ashx.
     */
    public void getNy_storyInfo(String baseUrl, Map<String, String> keyMap){
        keyMap.put("type", "info");
        CallWebApiISmart("getNy_storyInfo", baseUrl, "careSystemAPP/Ny_story.ashx", keyMap);
    }

    /**
     * getactivityRecord, getqueryLS and editTarget share careSystemAPP/jkgl.ashx.
     */
    public void getactivityRecord(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "activityRecord");
        CallWebApiISmart("getactivityRecord", baseUrl, "careSystemAPP/jkgl.ashx", keyMap);
    }

    /**
     * Sends the type queryLS on jkgl.ashx.
     */
    public void getqueryLS(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "queryLS");
        CallWebApiISmart("getqueryLS", baseUrl, "careSystemAPP/jkgl.ashx", keyMap);
    }

    /**
     * The write call of the jkgl.ashx group.
     */
    public void editTarget(String baseUrl, Map<String, String> keyMap) {
        keyMap.put("type", "editTarget");
        CallWebApiISmart("editTarget", baseUrl, "careSystemAPP/jkgl.ashx", keyMap);
    }
//==============KingMedicalAPI===========//

    public void getClinicInGroup(String webApi_Name, Map<String, String> keyMap) {
        // From here on, each method uses CallWebApiKingMed with a fixed route as the second
        // argument and the caller's webApi_Name as the third. No type is added, and keyMap is
        // forwarded as given.
        CallWebApiKingMed("getClinicInGroup", "http://203.0.113.10:5001/api/ZMCMS/MGRowid/", webApi_Name, keyMap);
    }

    public void getDoctorList(String webApi_Name, Map<String, String> keyMap) {
        // The fixed route differs per method, and the caller's webApi_Name follows it.
        CallWebApiKingMed("getDoctorList", "http://203.0.113.10:5001/api/ZMCMS/HospDoctorList/", webApi_Name, keyMap);
    }

    public void getNumber(String webApi_Name, Map<String, String> keyMap) {
        // The same pattern, with a different fixed route.
        CallWebApiKingMed("getNumber", "http://203.0.113.10:5001/api/ZMCMS/ClinicHospID/", webApi_Name, keyMap);
    }

    public void getTimeTableByClinic(String webApi_Name, Map<String, String> keyMap) {
        // The same pattern, with a different fixed route.
        CallWebApiKingMed("getTimeTableByClinic", "http://203.0.113.10:5001/api/ZMCMS/ClinicShift/", webApi_Name, keyMap);
    }

    public void getTimeTable(String webApi_Name, Map<String, String> keyMap) {
        // The same pattern, with a different fixed route.
        CallWebApiKingMed("getTimeTable", "http://203.0.113.10:5001/api/ZMCMS/HospDoctorTimeList/", webApi_Name, keyMap);
    }

    public void getTopScection(String webApi_Name, Map<String, String> keyMap) {
        // The fixed route here is only the shared prefix with no sub-route, unlike the sibling
        // calls.
        CallWebApiKingMed("getTopScection", "http://203.0.113.10:5001/api/ZMCMS/", webApi_Name, keyMap);
    }

    public void getSubScection(String webApi_Name, Map<String, String> keyMap) {
        // The same pattern, with a different fixed route.
        CallWebApiKingMed("getSubScection", "http://203.0.113.10:5001/api/ZMCMS/ClinicDepart/", webApi_Name, keyMap);
    }

    public void getDoctorListBySectioinId(String webApi_Name, Map<String, String> keyMap) {
        // The same pattern, with a different fixed route.
        CallWebApiKingMed("getDoctorListBySectioinId", "http://203.0.113.10:5001/api/ZMCMS/DoctorClinicDeptCode/", webApi_Name, keyMap);
    }

    public void getDoctorDetail(String webApi_Name, Map<String, String> keyMap) {
        // The same pattern, with a different fixed route.
        CallWebApiKingMed("getDoctorDetail", "http://203.0.113.10:5001/api/ZMCMS/DoctorID/", webApi_Name, keyMap);
    }

    public void getBookingNum(String webApi_Name, Map<String, String> keyMap) {
        // The same pattern, with a different fixed route.
        CallWebApiKingMed("getBookingNum", "http://203.0.113.10:5001/api/ZMCMS/ReactNextNumber/", webApi_Name, keyMap);
    }

    public void ConfirmBooking(String webApi_Name, Map<String, String> keyMap) {
        // The fixed route ends in a question mark instead of a slash, unlike all the other routes
        // in this group.
        CallWebApiKingMed("ConfirmBooking", "http://203.0.113.10:5001/api/ZMCMS/PutAppointment?", webApi_Name, keyMap);
    }
}
