/*
 * Wraps the ContentValues of one account row, keyed by daoAccount's column names. Getters read it
 * with a default of an empty string or 0. Setters write into the same ContentValues that getValues
 * returns, so daoAccount.updateItem(AccountData) saves whatever the setters changed.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.schema;

import android.content.ContentValues;

/**
 * 登入帳號資料 (daoAccount 的一列)
 */
public class AccountData {

    /**
     * Kept by reference, not copied: the caller's ContentValues and this object change together.
     */
    private final ContentValues values;

    public AccountData(ContentValues values) {
        this.values = values;
    }

    public ContentValues getValues() {
        return values;
    }

    private String get(String key) {
        String value = values.getAsString(key);
        // A missing key and a NULL column both read as an empty string, so callers cannot tell
        // them apart.
        return value == null ? "" : value;
    }

    public String getAccount() { return get("account"); }
    public String getPassword() { return get("password"); }
    public int getAccountType() {
        Integer type = values.getAsInteger("accountType");
        // A missing or null accountType reads as 0.
        return type == null ? 0 : type;
    }
    public String getUserid() { return get("userid"); }
    /**
     * Setters only change this object; nothing reaches the database until it is passed to
     * daoAccount.updateItem.
     */
    public void setUserid(String userid) { values.put("userid", userid); }
    public void setName(String name) { values.put("name", name); }
    public String getSchname() { return get("schname"); }
    public void setSchname(String schname) { values.put("schname", schname); }
    public String getTel() { return get("tel"); }
    public void setTel(String tel) { values.put("tel", tel); }
    public String getAddress() { return get("address"); }
    public void setAddress(String address) { values.put("address", address); }
    public String getSex() { return get("sex"); }
    public void setSex(String sex) { values.put("sex", sex); }
    public String getPic() { return get("pic"); }
    public String getMedical_user_name() { return get("medical_user_name"); }
    public String getMedical_record_sno() { return get("medical_record_sno"); }
    public String getMedical_identity_card() { return get("medical_identity_card"); }
    public String getMedical_user_age() { return get("medical_user_age"); }
    public String getMedical_sno() { return get("medical_sno"); }
    public String getDepartment_sno() { return get("department_sno"); }
    public String getInformation_sno() { return get("information_sno"); }
    public String getInformation_tel() { return get("information_tel"); }
    public String getUser_vip_level() { return get("user_vip_level"); }
    public String getUser_point() { return get("user_point"); }
    public String getUser_bonus() { return get("user_bonus"); }
}
