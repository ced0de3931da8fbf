/*
 * Serializable record of one store, with snake_case fields each reached through a matching getter
 * and setter. It covers the store's name, logo and header-image URLs, address parts, status,
 * business category and hours, contact numbers, coordinates, score, timestamps, QR code and door
 * images, plus a boolean isInvalidData flag. No serialVersionUID is declared, so Java
 * serialization derives one from the class structure. Adding, removing or renaming a field
 * therefore changes that id, and previously serialized instances can no longer be read back.
 */
package com.miviren.chejia.ui.personal.aftermarket.store;

import com.miviren.chejia.bean.DoorImgInfo;

import java.io.Serializable;
import java.util.List;

public class StoreInfo implements Serializable {

	/**
	 * Field names double as the Java serialization field names, so renaming one breaks reading
	 * older serialized data even if its accessors keep their names.
	 */
	private String store_name;

	private String logo_url;

	private String show_logo_url;

	private String cata_province;

	private String cata_city;

	private String cata_area;

	private String cata_address;

	private String complete_address;

	/**
	 * An int code kept beside a separate status_tip string; nothing in this class ties the two
	 * together.
	 */
	private int status;

	private String status_tip;

	private int user_id;

	private String rescue_project_tip;
	private String head_ad_url;

	private String show_head_ad_url;

	private int business_cate_id;

	private int business_cate_subid;

	private int business_type;

	/**
	 * Opening and closing times are kept as free-form strings; no format or order between them is
	 * checked.
	 */
	private String business_stime;

	private String business_etime;

	private String tel;
	private String tels;

	/**
	 * An unset coordinate reads 0.0, so a missing value cannot be told apart from a real zero
	 * coordinate.
	 */
	private double lng;

	private double lat;

	private int grade_score;

	/**
	 * Both timestamps are plain longs with no unit or zone applied in this class.
	 */
	private long close_time;

	private long created;

	private int id;

	private String store_qrcode;

	private String server_name;

	/**
	 * May be null when never set. The getter returns this same list reference, so changes made
	 * through it alter this object.
	 */
	private List<DoorImgInfo> door_urls;

	private String detail_address;
	private String geo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getShow_logo_url() {
		return show_logo_url;
	}

	public void setShow_logo_url(String show_logo_url) {
		this.show_logo_url = show_logo_url;
	}

	public String getCata_province() {
		return cata_province;
	}

	public void setCata_province(String cata_province) {
		this.cata_province = cata_province;
	}

	public String getCata_city() {
		return cata_city;
	}

	public void setCata_city(String cata_city) {
		this.cata_city = cata_city;
	}

	public String getCata_area() {
		return cata_area;
	}

	public void setCata_area(String cata_area) {
		this.cata_area = cata_area;
	}

	public String getCata_address() {
		return cata_address;
	}

	public void setCata_address(String cata_address) {
		this.cata_address = cata_address;
	}

	public String getComplete_address() {
		return complete_address;
	}

	public void setComplete_address(String complete_address) {
		this.complete_address = complete_address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_tip() {
		return status_tip;
	}

	public void setStatus_tip(String status_tip) {
		this.status_tip = status_tip;
	}

	public String getHead_ad_url() {
		return head_ad_url;
	}

	public void setHead_ad_url(String head_ad_url) {
		this.head_ad_url = head_ad_url;
	}

	public String getShow_head_ad_url() {
		return show_head_ad_url;
	}

	public void setShow_head_ad_url(String show_head_ad_url) {
		this.show_head_ad_url = show_head_ad_url;
	}

	public int getBusiness_cate_id() {
		return business_cate_id;
	}

	public void setBusiness_cate_id(int business_cate_id) {
		this.business_cate_id = business_cate_id;
	}

	public int getBusiness_cate_subid() {
		return business_cate_subid;
	}

	public void setBusiness_cate_subid(int business_cate_subid) {
		this.business_cate_subid = business_cate_subid;
	}

	public int getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(int business_type) {
		this.business_type = business_type;
	}

	public String getBusiness_stime() {
		return business_stime;
	}

	public void setBusiness_stime(String business_stime) {
		this.business_stime = business_stime;
	}

	public String getBusiness_etime() {
		return business_etime;
	}

	public void setBusiness_etime(String business_etime) {
		this.business_etime = business_etime;
	}

	public String getTels() {
		return tels;
	}

	public void setTels(String tels) {
		this.tels = tels;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public int getGrade_score() {
		return grade_score;
	}

	public void setGrade_score(int grade_score) {
		this.grade_score = grade_score;
	}

	public long getClose_time() {
		return close_time;
	}

	public void setClose_time(long close_time) {
		this.close_time = close_time;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public List<DoorImgInfo> getDoor_urls() {
		// Returns the stored reference, not a copy.
		return door_urls;
	}

	public void setDoor_urls(List<DoorImgInfo> door_urls) {
		this.door_urls = door_urls;
	}

	public String getDetail_address() {
		return detail_address;
	}

	public void setDetail_address(String detail_address) {
		this.detail_address = detail_address;
	}

	public String getGeo() {
		return geo;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	public String getStore_qrcode() {
		return store_qrcode;
	}

	public void setStore_qrcode(String store_qrcode) {
		this.store_qrcode = store_qrcode;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	public int getUser_id() {
		return user_id;
	}

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

	public String getRescue_project_tip() {
		return rescue_project_tip;
	}

	public void setRescue_project_tip(String rescue_project_tip) {
		this.rescue_project_tip = rescue_project_tip;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
        
	/**
	 * The getter follows the boolean "is" form, while the setter drops the prefix; the backing
	 * field is declared at the end of the class.
	 */
	public boolean isInvalidData() {
		return isInvalidData;
	}
        
	public void setInvalidData(boolean invalidData) {
		isInvalidData = invalidData;
	}

	/**
	 * Defaults to false and is not transient, so it is written and read by Java serialization
	 * together with the other fields.
	 */
	private boolean isInvalidData;

}
