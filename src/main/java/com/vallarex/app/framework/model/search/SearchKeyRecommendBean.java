/*
 * Serializable data holder for one search-keyword recommendation entry: where it is shown, for
 * which area, what kind of recommendation it is, the text to display, the id it links to and a
 * begin/end time window, plus two further display codes. The string constants give the table alias
 * and a readable label for each column. The accessors have no checks, so any value, including
 * null, is stored as given.
 */
package com.vallarex.app.framework.model.search;

import java.io.Serializable;

public class SearchKeyRecommendBean implements Serializable{
		
	/**
	 * Fixed version id; keep it unchanged so that previously serialized instances still
	 * deserialize.
	 */
	private static final long serialVersionUID = -7867504042162062387L;
	
	/**
	 * 数据表别名
	 * */
	public  static final String TABLE_ALIAS = "SysSearchKeyRecommend";
	/**
	 * id 字段别名
	 * */
	public  static final String ALIAS_ID = "id";
	/** 
	 * place_sys 字段别名
	 * 显示位置。
	 * 1 app 和 小程序,2 网站
	 * */
	public  static final String ALIAS_PLACE_SYS = "显示位置。1 app 和 小程序,2 网站";
	/** 
	 * area_id 字段别名
	 * 地区，0为通用。
	 * */
	public  static final String ALIAS_AREA_ID = "地区，0为通用。";
	/** 
	 * recommend_type 字段别名
	 * 推荐类型。
	 * 1 分类 2 类型 3 分类过滤列表 4 类型过滤列表 5 搜索
	 * */
	public  static final String ALIAS_RECOMMEND_TYPE = "推荐类型。1 分类 2 类型 3 分类过滤列表 4 类型过滤列表 5 搜索";
	/** 
	 * related_value 字段别名
	 * 显示中文
	 * */
	public  static final String ALIAS_RELATED_VALUE = "显示中文";
	/** 
	 * releatd_id 字段别名
	 * 根据recommend_type推荐类型关联对应表，搜索类型默认值0
	 * */
	public  static final String ALIAS_RELEATD_ID = "根据recommend_type推荐类型关联对应表，搜索类型默认值0";	
	/** 
	 * begin_time 字段别名
	 * 开始时间
	 * */
	public  static final String ALIAS_BEGIN_TIME = "开始时间";
	/** 
	 * end_time 字段别名
	 * 结束时间
	 * */
	public  static final String ALIAS_END_TIME = "结束时间";
	
	private Integer id;
	
	/**
	 * Display place code, taking the values listed in ALIAS_PLACE_SYS.
	 */
	private Integer placeSys;
	/**
	 * Area code; per ALIAS_AREA_ID, 0 means the entry applies to every area.
	 */
	private Integer areaId;
	private Integer recommendType;
	private String relatedValue;
	/**
	 * The table this id points into depends on recommendType, and for the search type it holds 0.
	 */
	private Integer releatdId;
	private Integer beginTime;
	private Integer endTime;
	/**
	 * dispType and showType have no alias constants, so no column label exists for them here.
	 */
	private Integer dispType;
	private Integer showType;
	
	
	public SearchKeyRecommendBean() {
	}

	/**
	 * Sets only the id; every other field stays null until its setter is called.
	 */
	public SearchKeyRecommendBean(
		Integer id
	) {
		this.id = id;
	}

	public void setId(Integer value) {
		this.id = value;
	}

	public Integer getId() {
		return this.id;
	}

	public void setPlaceSys(Integer value) {
		this.placeSys = value;
	}

	public Integer getPlaceSys() {
		return this.placeSys;
	}

	public void setAreaId(Integer value) {
		this.areaId = value;
	}

	public Integer getAreaId() {
		return this.areaId;
	}
	public void setRecommendType(Integer value) {
		this.recommendType = value;
	}

	public Integer getRecommendType() {
		return this.recommendType;
	}

	public void setRelatedValue(String value) {
		this.relatedValue = value;
	}

	public String getRelatedValue() {
		return this.relatedValue;
	}
	public void setReleatdId(Integer value) {
		this.releatdId = value;
	}

	public Integer getReleatdId() {
		return this.releatdId;
	}
	
	public void setBeginTime(Integer value) {
		this.beginTime = value;
	}

	public Integer getBeginTime() {
		return this.beginTime;
	}
	
	public void setEndTime(Integer value) {
		this.endTime = value;
	}

	public Integer getEndTime() {
		return this.endTime;
	}

	public Integer getDispType() {
		return dispType;
	}

	public void setDispType(Integer dispType) {
		this.dispType = dispType;
	}

	public Integer getShowType() {
		return showType;
	}

	public void setShowType(Integer showType) {
		this.showType = showType;
	}
}
