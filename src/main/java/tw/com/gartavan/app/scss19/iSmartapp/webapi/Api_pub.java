package tw.com.gartavan.app.scss19.iSmartapp.webapi;

import java.util.Map;

import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Common_WebApi;

public class Api_pub extends Common_WebApi {
    public Api_pub(Callback_WebApi iCallback_WebApi) {
        super(iCallback_WebApi);
    }

    public void getConsumeList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getConsumeList");
        CallWebApiISmart("getConsumeList", webApi_Name, "App.ashx", keyMap);
    }


    public void getConsumeListOnline(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getConsumeList");
        CallWebApiISmart("getConsumeList",webApi_Name, "AppNew.ashx", keyMap);
    }

    public void getOrderList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getOrderList");
        CallWebApiISmart("getOrderList", webApi_Name, "AppNew.ashx", keyMap);
    }

    public void getOrderInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "GetOrderInfo");
        CallWebApiISmart("GetOrderInfo", webApi_Name, "AppNew.ashx", keyMap);
    }

    public void insertMsg(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "add");
        CallWebApiISmart("insertMsg", webApi_Name, "manageAPP/Contact.ashx", keyMap);
    }

    public void recuperateLog(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "add_1");
        CallWebApiISmart("recuperateLog", webApi_Name, "recuperateAPP/recuperate.ashx", keyMap);
    }

    public void physiotherapyLog(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "add_2");
        CallWebApiISmart("physiotherapyLog", webApi_Name, "recuperateAPP/recuperate.ashx", keyMap);
    }

    public void functionalTherapyLog(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "add_3");
        CallWebApiISmart("functionalTherapyLog", webApi_Name, "recuperateAPP/recuperate.ashx", keyMap);
    }

    public void languageTherapyLog(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "add_4");
        CallWebApiISmart("languageTherapyLog", webApi_Name, "recuperateAPP/recuperate.ashx", keyMap);
    }

    public void upLoadPhoto(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "upLoadPhoto");
        CallWebApiISmart("upLoadPhoto", webApi_Name, "App.ashx", keyMap);
    }

    // Sends a fixed ID number and birth date only when the caller gives none
    public void getSchedule(String webApi_Name, Map<String, String> keyMap) {
        if (!keyMap.containsKey("IDNO")) keyMap.put("IDNO", "A123456789");
        if (!keyMap.containsKey("BIRTHDT")) keyMap.put("BIRTHDT", "19560101");
        keyMap.put("type", "getSchedule");
        CallWebApiISmart("getSchedule", webApi_Name, "GetScheduleItem.ashx", keyMap);
    }

    public void getUser(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getUser");
        CallWebApiISmart("getUser", webApi_Name, "Hospital.ashx", keyMap);
    }

    public void getUserOrAccountFamily(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getUserOrAccountFamily");
        CallWebApiISmart("getUserOrAccountFamily", webApi_Name, "Hospital.ashx", keyMap);
    }

    public void getFamilyUser(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getUserFamily");
        CallWebApiISmart("getUserFamily", webApi_Name, "Hospital.ashx", keyMap);
    }

    public void getUserId(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getUserId");
        CallWebApiISmart("getUserId", webApi_Name, "App.ashx", keyMap);
    }

    public void registerApp(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "registr");
        CallWebApiISmart("register", webApi_Name, "careSystemAPP/zrBasicInformation.ashx", keyMap);
    }

    public void sendSmsCode(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "sendSmsCode");
        CallWebApiISmart("sendSmsCode", webApi_Name, "App.ashx", keyMap);
    }

    public void setUserPwd(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "setUserPwd");
        CallWebApiISmart("setUserPwd", webApi_Name, "App.ashx", keyMap);
    }

    public void getSheng(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getSheng");
        CallWebApiISmart("getSheng", webApi_Name, "App.ashx", keyMap);
    }

    public void getShi(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getShi");
        CallWebApiISmart("getShi", webApi_Name, "App.ashx", keyMap);
    }

    public void getQu(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getQu");
        CallWebApiISmart("getQu", webApi_Name, "App.ashx", keyMap);
    }

    public void getMarquee(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getMarquee");
        CallWebApiISmart("getMarquee", webApi_Name, "App.ashx", keyMap);
    }

    public void getMarquee2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "query");
        CallWebApiISmart("getMarquee2", webApi_Name, "manageAPP/marquee.ashx", keyMap);
    }

    public void getSlider(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getSlider");
        CallWebApiISmart("getSlider", webApi_Name, "App.ashx", keyMap);
    }

    public void queryPhysicalTypeList(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "queryPhysicalTypeList");
        CallWebApiISmart("queryPhysicalTypeList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryPhysicalList(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "queryPhysicalList");
        CallWebApiISmart("queryPhysicalList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void getShopBigClass(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getShopBigClass");
        CallWebApiISmart("getShopBigClass", webApi_Name, "ShopNew.ashx", keyMap);
    }

    public void getFilm(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "query");
        CallWebApiISmart("getFilm", webApi_Name, "manageAPP/film.ashx", keyMap);
    }

    public void getShopList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getShopList");
        CallWebApiISmart("getShopList", webApi_Name, "ShopNew.ashx", keyMap);
    }

    public void getShopList2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getShopList2");
        CallWebApiISmart("getShopList2", webApi_Name, "App.ashx", keyMap);
    }

    public void getShopListSearch(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getShopListSearch");
        CallWebApiISmart("getShopListSearch", webApi_Name, "ShopNew.ashx", keyMap);
    }

    public void getShopInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getShopInfo");
        CallWebApiISmart("getShopInfo", webApi_Name, "ShopNew.ashx", keyMap);
    }

    public void getLiveListByYueNaID(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiISmart("getLiveListByYueNaID", "http://live-service.example/api/getLiveListByYueNaID", "", keyMap);
    }

    public void getShopCustomType(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "GetShopCustomType");
        CallWebApiISmart("GetShopCustomType", webApi_Name, "ShopNew.ashx", keyMap);
    }

    public void getProductList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "GetProductList");
        CallWebApiISmart("GetProductList", webApi_Name, "ShopNew.ashx", keyMap);
    }


    public void getShopListArgi(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "getShopList3");
        keyMap.put("smallclass_id", "74");
        CallWebApiISmart("getShopListArgi", webApi_Name, "app.ashx", keyMap);
    }


    public void getShopProductList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "GetShopProductList");
        CallWebApiISmart("GetShopProductList", webApi_Name, "ShopNew.ashx", keyMap);
    }
    public void getShopTypeProductList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "GetShopTypeProductList");
        CallWebApiISmart("GetShopTypeProductList", webApi_Name, "ShopNew.ashx", keyMap);
    }
    public void shop(String api_name, String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "shop");
        CallWebApiISmart(api_name, webApi_Name, "tba-webapi/search", keyMap);
    }

    public void productcategory(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "productcategory");
        CallWebApiISmart("productcategory", webApi_Name, "tba-webapi/search", keyMap);
    }

    public void getproduct(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "getproduct");
        CallWebApiISmart("getproduct", webApi_Name, "tba-webapi/product", keyMap);
    }
    public void getProductInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "GetProductInfo");
        CallWebApiISmart("GetProductInfo", webApi_Name, "ShopNew.ashx", keyMap);
    }


    public void addshopcart(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "addshopcart");
        CallWebApiISmart("addshopcart", webApi_Name, "tba-webapi/product", keyMap);
    }

    public void shopCarSave(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "ShopCarSave");
        CallWebApiISmart("ShopCarSave", webApi_Name, "ShopNew.ashx", keyMap);
    }

    public void getshopcart(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "getshopcart");
        CallWebApiISmart("getshopcart", webApi_Name, "tba-webapi/product", keyMap);

    }
    public void getshopcart2(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "getshopcart");
        CallWebApiISmart("getshopcart", webApi_Name, "tba-webapi/product", keyMap);

    }
    public void getShopCar(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "GetShopCar");
        CallWebApiISmart("GetShopCar", webApi_Name, "ShopNew.ashx", keyMap);
    }


    public void changeshopcart(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "changeshopcart");
        CallWebApiISmart("changeshopcart", webApi_Name, "tba-webapi/product", keyMap);

    }

    public void getShop(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "shop");
        CallWebApiISmart("getShop", webApi_Name, "tba-webapi/shop", keyMap);
    }

    public void onlineConsume(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "onlineConsume");
        CallWebApiISmart("onlineConsume", webApi_Name, "AppNew.ashx", keyMap);
    }

    public void WXPayCompleted(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "WXPayCompleted");
        CallWebApiISmart("WXPayCompleted", webApi_Name, "AppNew.ashx", keyMap);
    }

    public void generateOrder(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "generateOrder");
        CallWebApiISmart("generateOrder", webApi_Name, "App.ashx", keyMap);
    }

    public void orderPayComplete(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "orderPayComplete");
        CallWebApiISmart("orderPayComplete", webApi_Name, "App.ashx", keyMap);
    }

    public void streetPay(Map<String, String> keyMap) {
        CallWebApiISmart("streetPay", "https://pay-gateway.example/", "jieKouZhiFu/EntryAPI.ashx", keyMap);
    }

    public void streetPayQuery(Map<String, String> keyMap) {
        CallWebApiISmart("streetPayQuery", "https://pay-gateway.example/jieKouZhiFu/InquiryAPI.ashx", "", keyMap);
    }

    public void linePay(Map<String, String> keyMap) {
        CallWebApiISmart("linePay", "https://pay-gateway.example/",
                "LIENPay/reserveAPI.ashx", keyMap);
    }

    public void linePayConfirm(Map<String, String> keyMap) {
        CallWebApiISmart("linePayConfirm", "https://pay-gateway.example/LIENPay/confirmAPI.ashx", "", keyMap);
    }

    public void add(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "add");
        CallWebApiISmart("add", webApi_Name, "careSystemAPP/user.ashx", keyMap);
    }

    public void deleteUser(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "delete");
        CallWebApiISmart("deleteUser", webApi_Name, "careSystemAPP/user.ashx", keyMap);
    }

    public void queryuser(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryInformation");
        CallWebApiISmart("queryuser", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryRecordList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryRecordList");
        CallWebApiISmart("queryRecordList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryfriend(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "query");
        CallWebApiISmart("queryfriend", webApi_Name, "careSystemAPP/friend.ashx", keyMap);
    }

    public void addfriend(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "add");
        CallWebApiISmart("addfriend", webApi_Name, "careSystemAPP/friend.ashx", keyMap);
    }

    public void deletefriend(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "delete");
        CallWebApiISmart("deletefriend", webApi_Name, "careSystemAPP/friend.ashx", keyMap);
    }

    public void insertMeasure(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiISmart("insertMeasure", webApi_Name, "careSystemAPP/healthInspection.ashx", keyMap);
    }

    public void getMeasure(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiISmart("getMeasure", webApi_Name, "careSystemAPP/healthInspection.ashx", keyMap);
    }

    public void addBlutdruck2(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiISmart("addBlutdruck2", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void getHealthyMovieLib(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryHealthVideoClassList");
        CallWebApiISmart("getHealthyMovieLib", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void getHealthyMovie(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryHealthVideoList");
        CallWebApiISmart("getHealthyMovie", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addEducationRecord(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addEducationRecord");
        CallWebApiISmart("addEducationRecord", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryPrescriptionList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryPrescriptionList");
        keyMap.put("queryType", "1");
        CallWebApiISmart("queryPrescriptionList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryMotionRecordList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryMotionRecordList");
        CallWebApiISmart("queryMotionRecordList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addMotionRecord(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addMotionRecord");
        CallWebApiISmart("addMotionRecord", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryMotionTypeList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryMotionTypeList");
        CallWebApiISmart("queryMotionTypeList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryMotionIntensityList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryMotionIntensityList");
        CallWebApiISmart("queryMotionIntensityList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryWoundList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryWoundList2");
        CallWebApiISmart("queryWoundList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addWound(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addWound2");
        CallWebApiISmart("addWound", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryWoundInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryWoundInfo");
        CallWebApiISmart("queryWoundInfo", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void deleteWound(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "deleteWound");
        CallWebApiISmart("deleteWound", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void querySurveySuggestsList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "querySurveySuggestsList");
        CallWebApiISmart("querySurveySuggestsList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addSuggestionList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addSuggestionList");
        CallWebApiISmart("addSuggestionList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addFood(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addFood");
        CallWebApiISmart("addFood", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryCureList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryCureList");
        CallWebApiISmart("queryCureList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void QueryScheduleItemCallBack(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "QueryScheduleItemCallBack");
        CallWebApiISmart("QueryScheduleItemCallBack", webApi_Name, "careSystemAPP/zrjk.ashx", keyMap);
    }

    public void QueryOPDReservationCallBack(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "QueryOPDReservationCallBack");
        CallWebApiISmart("QueryOPDReservationCallBack", webApi_Name, "careSystemAPP/zrjk.ashx", keyMap);
    }

    public void QueryDrugInfoCallBack(String webApi_Name, Map<String, String> keyMap) {

        keyMap.put("type", "QueryDrugInfoCallBack");
        CallWebApiISmart("QueryDrugInfoCallBack", webApi_Name, "careSystemAPP/zrjk.ashx", keyMap);
    }

    public void addRelationship(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addRelationship");
        CallWebApiISmart("addRelationship", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryRelationshipList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryRelationshipList");
        CallWebApiISmart("queryRelationshipList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void deleteRelationship(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "deleteRelationship");
        CallWebApiISmart("deleteRelationship", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addForward(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addForward");
        CallWebApiISmart("addForward", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void SmsSubscribe(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "SmsSubscribe");
        CallWebApiISmart("SmsSubscribe", webApi_Name, "Hospital.ashx", keyMap);
    }

    public void queryInsulinList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryInsulinList");
        CallWebApiISmart("queryInsulinList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryInsulinList2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryInsulinList2");
        CallWebApiISmart("queryInsulinList2", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryInsulinTypeList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryInsulinTypeList");
        CallWebApiISmart("queryInsulinTypeList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryBrandTypeList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryBrandTypeList");
        CallWebApiISmart("queryBrandTypeList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addInsulin(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addInsulin");
        CallWebApiISmart("addInsulin", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }
    public void addInsulin2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addInsulin2");
        CallWebApiISmart("addInsulin2", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void editInsulin2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "editInsulin2");
        CallWebApiISmart("editInsulin2", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }


    public void quertPeriodList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "quertPeriodList");
        CallWebApiISmart("quertPeriodList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryBloodSugar(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryBloodSugar");
        CallWebApiISmart("queryBloodSugar", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addPlasmaGlucose(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addPlasmaGlucose");
        CallWebApiISmart("addPlasmaGlucose", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addPlasmaGlucose2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addPlasmaGlucose2");
        CallWebApiISmart("addPlasmaGlucose2", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addPlasmaGlucose3(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addPlasmaGlucose3");
        CallWebApiISmart("addPlasmaGlucose3", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryPlasmaGlucoseList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryPlasmaGlucoseList");
        CallWebApiISmart("queryPlasmaGlucoseList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }


    public void queryPlasmaGlucoseList2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryPlasmaGlucoseList2");
        CallWebApiISmart("queryPlasmaGlucoseList2", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void deletePlasmaGlucose2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "deletePlasmaGlucose2");
        CallWebApiISmart("deletePlasmaGlucose2", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryDiningTimeList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryDiningTimeList");
        CallWebApiISmart("queryDiningTimeList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryDiningTimeList2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryDiningTimeList2");
        CallWebApiISmart("queryDiningTimeList2", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addDiningTime(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addDiningTime");
        CallWebApiISmart("addDiningTime", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addDiningTime2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addDiningTime2");
        CallWebApiISmart("addDiningTime2", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void editDiningTime(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "editDiningTime");
        CallWebApiISmart("editDiningTime", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void editDiningTime2(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "editDiningTime2");
        CallWebApiISmart("editDiningTime2", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addBlutdruck(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addBlutdruck");
        CallWebApiISmart("addBlutdruck", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryBlutdruckList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryBloodBlutdruck");
        CallWebApiISmart("queryBlutdruckList", webApi_Name, "careSystemAPP/healthInspection.ashx", keyMap);
    }

    public void addWeight(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addWeight");
        CallWebApiISmart("addWeight", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryWeightList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryWeightList");
        CallWebApiISmart("queryWeightList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryDoctorInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryDoctorInfo");
        CallWebApiISmart("queryDoctorInfo", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryDivisionList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryDivisionList");
        CallWebApiISmart("queryDivisionList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryMedicalInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryMedicalInfo");
        CallWebApiISmart("queryMedicalInfo", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void querySuggestList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "querySuggestList");
        CallWebApiISmart("querySuggestList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryQuestionAnswerList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryQuestionAnswerList");
        CallWebApiISmart("queryQuestionAnswerList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryQuestionAnswerInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryQuestionAnswerInfo");
        CallWebApiISmart("queryQuestionAnswerInfo", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void queryConsultList(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryConsultList");
        CallWebApiISmart("queryConsultList", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void addConsult(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "addConsult");
        CallWebApiISmart("addConsult", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void editConsultReadState(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "editConsultReadState");
        CallWebApiISmart("editConsultReadState", webApi_Name, "careSystemAPP/zrfj.ashx", keyMap);
    }

    public void getFeedingLib(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "query");
        CallWebApiISmart("getFeedingLib", webApi_Name, "careSystemAPP/feeding.ashx", keyMap);
    }

    public void getFeeding(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryList");
        CallWebApiISmart("getFeeding", webApi_Name, "careSystemAPP/feeding.ashx", keyMap);
    }

    public void getFeedingDetail(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryInfo");
        CallWebApiISmart("getFeedingDetail", webApi_Name, "careSystemAPP/feeding.ashx", keyMap);
    }

    public void getFeedingDetailAddClick(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryInfo2");
        CallWebApiISmart("getFeedingDetail", webApi_Name, "careSystemAPP/feeding.ashx", keyMap);
    }

    public void getTrainingCourse(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryList");
        CallWebApiISmart("getTrainingCourse", webApi_Name, "careSystemAPP/trainingcourse.ashx", keyMap);
    }

    public void getTrainingCourseInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryInfo");
        CallWebApiISmart("getTrainingCourseInfo", webApi_Name, "careSystemAPP/trainingcourse.ashx", keyMap);
    }

    public void updateAddress(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "updateAddress");
        CallWebApiISmart("updateAddress", webApi_Name, "App.ashx", keyMap);
    }

    public void healthRecordToTime(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "healthRecordToTime");
        CallWebApiISmart("healthRecordToTime", webApi_Name, "careSystemAPP/healthInspection.ashx", keyMap);
    }

    public void signlife(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "signlife");
        CallWebApiISmart("signlife", webApi_Name, "careSystemAPP/healthInspection.ashx", keyMap);
    }

    public void writeLog(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "writeLog");
        CallWebApiISmart("writeLog", webApi_Name, "/App.ashx", keyMap);
    }

    public void writeHomeServiceLog(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "writeHomeServiceLog");
        CallWebApiISmart("writeLog", webApi_Name, "/App.ashx", keyMap);
    }

    public void getAgriNews(String api_Name, Map<String, String> keyMap) {
        CallWebApiOpenData("getAgriNews", api_Name, "http://data.coa.gov.tw/Service/OpenData/Agriculturalnews_agriRss.aspx", keyMap);
    }

    public void getInstructions(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "menu");
        CallWebApiISmart("getInstructions", webApi_Name, "/careSystemAPP/Instructions.ashx", keyMap);
    }

    public void getInstructionsInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "info");
        CallWebApiISmart("getInstructionsInfo", webApi_Name, "/careSystemAPP/Instructions.ashx", keyMap);
    }

    public void getNy_hospital(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "menu");
        CallWebApiISmart("getNy_hospital", webApi_Name, "careSystemAPP/Ny_hospital.ashx", keyMap);
    }

    public void getNy_hospitalInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "info");
        CallWebApiISmart("getNy_hospitalInfo", webApi_Name, "careSystemAPP/Ny_hospital.ashx", keyMap);
    }

    public void getMenuQu(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "menuQu");
        CallWebApiISmart("getMenuQu", webApi_Name, "careSystemAPP/Ny_recruit.ashx", keyMap);
    }

    public void getMenuJobtype(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "menuJobtype");
        CallWebApiISmart("getMenuJobtype", webApi_Name, "careSystemAPP/Ny_recruit.ashx", keyMap);
    }

    public void getListJobtype(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "listJobtype");
        CallWebApiISmart("getListJobtype", webApi_Name, "careSystemAPP/Ny_recruit.ashx", keyMap);
    }

    public void getListQu(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "listQu");
        CallWebApiISmart("getListQu", webApi_Name, "careSystemAPP/Ny_recruit.ashx", keyMap);

    }

    public void getListAccount(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "listAccount");
        CallWebApiISmart("getListAccount", webApi_Name, "careSystemAPP/Ny_recruit.ashx", keyMap);

    }

    public void getInfo(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "info");
        CallWebApiISmart("getInfo", webApi_Name, "careSystemAPP/Ny_recruit.ashx", keyMap);
    }

    public void getNy_storyMenu(String webApi_Name, Map<String, String> keyMap){
        keyMap.put("type", "menu");
        CallWebApiISmart("getNy_storyMenu", webApi_Name, "careSystemAPP/Ny_story.ashx", keyMap);
    }
    public void getNy_storyList(String webApi_Name, Map<String, String> keyMap){
        keyMap.put("type", "list");
        CallWebApiISmart("getNy_storyList", webApi_Name, "careSystemAPP/Ny_story.ashx", keyMap);
    }

    public void getNy_storyInfo(String webApi_Name, Map<String, String> keyMap){
        keyMap.put("type", "info");
        CallWebApiISmart("getNy_storyInfo", webApi_Name, "careSystemAPP/Ny_story.ashx", keyMap);
    }

    public void getactivityRecord(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "activityRecord");
        CallWebApiISmart("getactivityRecord", webApi_Name, "careSystemAPP/jkgl.ashx", keyMap);
    }

    public void getqueryLS(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "queryLS");
        CallWebApiISmart("getqueryLS", webApi_Name, "careSystemAPP/jkgl.ashx", keyMap);
    }

    public void editTarget(String webApi_Name, Map<String, String> keyMap) {
        keyMap.put("type", "editTarget");
        CallWebApiISmart("editTarget", webApi_Name, "careSystemAPP/jkgl.ashx", keyMap);
    }
//==============KingMedicalAPI===========//

    public void getClinicInGroup(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("getClinicInGroup", "http://203.0.113.10:5001/api/ZMCMS/MGRowid/", webApi_Name, keyMap);
    }

    public void getDoctorList(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("getDoctorList", "http://203.0.113.10:5001/api/ZMCMS/HospDoctorList/", webApi_Name, keyMap);
    }

    public void getNumber(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("getNumber", "http://203.0.113.10:5001/api/ZMCMS/ClinicHospID/", webApi_Name, keyMap);
    }

    public void getTimeTableByClinic(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("getTimeTableByClinic", "http://203.0.113.10:5001/api/ZMCMS/ClinicShift/", webApi_Name, keyMap);
    }

    public void getTimeTable(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("getTimeTable", "http://203.0.113.10:5001/api/ZMCMS/HospDoctorTimeList/", webApi_Name, keyMap);
    }

    public void getTopScection(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("getTopScection", "http://203.0.113.10:5001/api/ZMCMS/", webApi_Name, keyMap);
    }

    public void getSubScection(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("getSubScection", "http://203.0.113.10:5001/api/ZMCMS/ClinicDepart/", webApi_Name, keyMap);
    }

    public void getDoctorListBySectioinId(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("getDoctorListBySectioinId", "http://203.0.113.10:5001/api/ZMCMS/DoctorClinicDeptCode/", webApi_Name, keyMap);
    }

    public void getDoctorDetail(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("getDoctorDetail", "http://203.0.113.10:5001/api/ZMCMS/DoctorID/", webApi_Name, keyMap);
    }

    public void getBookingNum(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("getBookingNum", "http://203.0.113.10:5001/api/ZMCMS/ReactNextNumber/", webApi_Name, keyMap);
    }

    public void ConfirmBooking(String webApi_Name, Map<String, String> keyMap) {
        CallWebApiKingMed("ConfirmBooking", "http://203.0.113.10:5001/api/ZMCMS/PutAppointment?", webApi_Name, keyMap);
    }
}
